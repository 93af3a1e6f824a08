package app.network.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 网络请求
 */
public class ApiRequest {
    public final String[] params;
    public final JsonCallback callback;
    public final Call<ResponseBody> call;

    public ApiRequest(RequestBuilder builder) {
        this.params = builder.params;
        this.callback = builder.callback;
        this.call = RequestBuilder.callOf(builder);
    }

    public String[] getParams() {
        return params;
    }

    public JsonCallback getCallback() {
        return callback;
    }

    /**
     * A null callback throws NullPointerException here. The codes are set on the callback before
     * enqueue so that onResponse sees them.
     */
    public void execute() {
        getParams();
        JsonCallback callback = getCallback();
        callback.setParams(getParams());
        call.enqueue(callback);
    }

    public static final class RequestBuilder {
        public String[] params;
        public JsonCallback callback;
        public Call<ResponseBody> call;

        public static Call callOf(RequestBuilder builder) {
            return builder.call;
        }

        /**
         * Replaces any previous codes; passing nothing stores an empty array, which accepts all
         * codes.
         */
        public RequestBuilder setParams(String... params) {
            this.params = params;
            return this;
        }

        public RequestBuilder setCallback(JsonCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestBuilder getCall(Call<ResponseBody> call) {
            this.call = call;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
