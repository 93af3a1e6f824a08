/*
 * Base for request classes: execute sends a Retrofit call through ApiRequest so that a
 * JsonCallback judges the reply by its code, while enqueue hands a raw callback straight to the
 * call.
 */
package app.network.base;

import app.network.retrofit.ApiRequest;
import app.network.retrofit.JsonCallback;

import java.util.HashMap;

import lq.util.AppHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 网络接口请求基类
 */
public abstract class BaseRequest {

    /**
     * With no successCodes the varargs array is empty, and JsonCallback then treats any code as
     * success.
     */
    public void execute(Call<ResponseBody> call, JsonCallback jsonCallback, String... successCodes) {
        new ApiRequest.RequestBuilder()
                .setCallback(jsonCallback)
                .setSuccessCodes(successCodes)
                .setCall(call).build().execute();
    }

    public void enqueue(Call<ResponseBody> call, Callback<ResponseBody> callback) {
        call.enqueue(callback);
    }

    /**
     * 构造公共参数
     *
     * @return 公共参数
     */
    public HashMap<String, String> buildCommonParams() {
        // A fresh map is built on each call, so callers can add request-specific fields without
        // affecting other requests.
        HashMap<String, String> params = new HashMap<>();
        //游戏代码
        params.put("gameCode", AppHelper.getGameCode());
        //siteCode
        params.put("siteCode", AppHelper.getAppKey());
        //操作系统
        params.put("os", AppHelper.getPlatform());
        //语言编码
        params.put("language", AppHelper.getLanguage());
        //包名
        params.put("packageName", AppHelper.getPackageName());
        //版本号
        params.put("packageVersion", AppHelper.getAppVersionCode());
        return params;
    }
}
