/*
 * Builds Retrofit ApiService proxies over a freshly configured OkHttpClient. The four create
 * methods differ only in which ServerUrls base they pass, so one ApiService interface is bound to
 * four hosts, and the relative paths it declares resolve against the chosen base. Nothing is
 * cached: every call builds a new client and Retrofit instance and reads ServerUrls and the
 * logging flags at that moment, so callers should keep the returned service.
 */
package app.network.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.logging.HttpLogger;
import app.log.Logger;
import lq.util.AppHelper;

/**
 * http请求实现类
 */
public class RetrofitClient {
    /**
     * volatile makes the double-checked null test in getInstance publish a fully constructed
     * instance.
     */
    public volatile static RetrofitClient instance;
    public static final Class<ApiService> serviceClass = ApiService.class;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to ServerUrls.jgUrl, which is read at call time, so a changed base applies only to
     * services created afterwards.
     */
    public ApiService createService() {
        return createJgRetrofit(createHttpClientBuilder(), getServiceClass());
    }

    public ApiService createHjApiService() {
        return createHjRetrofit(createHttpClientBuilder(), getServiceClass());
    }

    public ApiService createLqApiService() {
        return createLqRetrofit(createHttpClientBuilder(), getServiceClass());
    }

    public ApiService createHsApiService() {
        return createHsRetrofit(createHttpClientBuilder(), getServiceClass());
    }


    /**
     * Retrofit requires a base URL ending in a slash; paths such as login/userLogin.do are then
     * appended under it.
     */
    public <T> T createJgRetrofit(OkHttpClient.Builder okHttpClientBuilder, final Class<T> service) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrls.jgUrl)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }

    public <T> T createHjRetrofit(OkHttpClient.Builder okHttpClientBuilder, final Class<T> service) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrls.hjUrl)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }

    public <T> T createLqRetrofit(OkHttpClient.Builder okHttpClientBuilder, final Class<T> service) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrls.lqUrl)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }

    public <T> T createHsRetrofit(OkHttpClient.Builder okHttpClientBuilder, final Class<T> service) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrls.hsUrl)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * 构建okHttpClient
     *
     * @return OkHttpClient.Builder
     */
    public OkHttpClient.Builder createHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger(AppHelper.getAppContext()));
        // Body logging turns on when either flag is set at the moment the builder is made;
        // otherwise nothing is logged.
        loggingInterceptor.setLevel(HttpLogger.isLogEnabled() || Logger.isEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //网络通讯LOG输出
        builder.addInterceptor(loggingInterceptor);
        return builder;
    }

    public final Class<ApiService> getServiceClass() {
        return serviceClass;
    }
}
