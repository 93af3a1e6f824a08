/*
 * Describes one form POST for OkHttpManager: the builder collects url, form fields and a
 * requestType, and build copies them into public fields. OkHttpManager.post reads bodyMap and url
 * to make the request and hands requestType back to the listener with the result, so one listener
 * can tell its requests apart.
 */
package app.network.gc;

import java.util.Map;

public class HttpRequestBody {
    public final Map<String, String> bodyMap;
    public final Map<String, Object> dataMap;
    public final Map<String, String> headerMap;
    public final int requestType;
    public final String url;
    public boolean enabled;

    /**
     * The maps are assigned by reference, not copied, so editing a map after build changes this
     * request too.
     */
    public HttpRequestBody(HttpBodyBuilder builder) {
        this.bodyMap = builder.bodyMap;
        this.dataMap = builder.dataMap;
        this.headerMap = builder.headerMap;
        this.enabled = builder.enabled;
        this.requestType = builder.requestType;
        this.url = builder.url;
    }


    /**
     * Unset fields keep Java defaults: null maps and url, requestType 0, enabled false. One
     * builder can build several bodies, each taking the builder's current values.
     */
    public static final class HttpBodyBuilder {
        public Map<String, String> bodyMap;
        public Map<String, Object> dataMap;
        public Map<String, String> headerMap;
        public int requestType;
        public boolean enabled;
        public boolean extra;
        public String url;

        public HttpBodyBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public HttpBodyBuilder setDataMap(Map<String, Object> dataMap) {
            this.dataMap = dataMap;
            return this;
        }

        public HttpBodyBuilder setBodyMap(Map<String, String> bodyMap) {
            this.bodyMap = bodyMap;
            return this;
        }

        public HttpBodyBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpBodyBuilder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }


        public HttpRequestBody build() {
            return new HttpRequestBody(this);
        }
    }

    public Map<String, String> getBodyMap() {
        return bodyMap;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }


    /**
     * Prints the maps and url for logs; enabled is left out.
     */
    @Override
    public String toString() {
        return "LPHttpBody{" +
                "bodyMap=" + bodyMap +
                ", dataMap=" + dataMap +
                ", headerMap=" + headerMap +
                ", requestType=" + requestType +
                ", url='" + url + '\'' +
                '}';
    }
}
