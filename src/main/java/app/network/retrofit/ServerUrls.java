/*
 * Base addresses used by every client. The fields are mutable: RetrofitClient reads them each time
 * it creates a service, while GcUrls copies them once.
 */
package app.network.retrofit;

/**
 * 服务器地址
 */
public class ServerUrls {
    public static String jgUrl="https://api.example/jgmclo/";
    public static String hjUrl="https://api.example/hjtowa/";
    public static String lqUrl="https://api.example/lqwpna/";
    public static String hsUrl ="https://api.example/hsemqr/";
    //客服地址
    public static String gcUrl="https://api.example/giemng/";
    //资源cdn服务器地址
    public static String cdnUrl="https://cdn.example/";
}
