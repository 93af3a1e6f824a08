/*
 * Pairs a Retrofit call with a JsonCallback and the codes that count as success; execute stores
 * the codes on the callback and enqueues the call.
 */
package app.network.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 网络请求
 */
public class ApiRequest {
    public final String[] successCodes;
    public final JsonCallback callback;
    public final Call<ResponseBody> call;

    public ApiRequest(RequestBuilder builder) {
        this.successCodes = builder.successCodes;
        this.callback = builder.callback;
        this.call = builder.call;
    }

    public void execute() {
        // The codes live on the callback object, so a JsonCallback reused across requests holds
        // the codes of the last one executed.
        callback.setSuccessCodes(successCodes);
        // A Retrofit call can be enqueued only once, so executing the same ApiRequest twice throws
        // IllegalStateException.
        call.enqueue(callback);
    }

    public static final class RequestBuilder {
        public String[] successCodes;
        public JsonCallback callback;
        public Call<ResponseBody> call;

        public RequestBuilder setSuccessCodes(String... successCodes) {
            this.successCodes = successCodes;
            return this;
        }

        public RequestBuilder setCallback(JsonCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestBuilder setCall(Call<ResponseBody> call) {
            this.call = call;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
