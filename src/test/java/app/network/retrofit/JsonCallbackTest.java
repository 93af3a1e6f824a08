/*
 * Checks how JsonCallback turns a Retrofit response into onSuccess or onError. Bodies are fed
 * straight to onResponse, and each outcome is recorded as text in heard, in call order.
 */
package app.network.retrofit;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {
    final List<String> heard = new ArrayList<>();

    JsonCallback callback(String... codes) {
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onError(String errMsg) {
                heard.add("error:" + errMsg);
            }

            @Override
            public void onSuccess(String responseString) {
                heard.add("ok:" + responseString);
            }
        };
        callback.setSuccessCodes(codes);
        return callback;
    }

    void answer(JsonCallback callback, String json) {
        // The call argument is passed as null; only the response is supplied.
        callback.onResponse(null, Response.success(ResponseBody.create(MediaType.get("application/json"), json)));
    }

    @Test
    public void successOnlyForTheExpectedCodes() {
        answer(callback("1", "1000"), "{\"code\":\"1000\"}");
        answer(callback("1"), "{\"code\":\"2\",\"msg\":\"wrong password\"}");
        // Across these four cases, a listed code succeeds, an unlisted code fails with the msg
        // text, with no codes set code 2 still succeeds, and a body without a code succeeds.
        answer(callback(), "{\"code\":\"2\"}");
        answer(callback("1"), "{\"msg\":\"no code\"}");
        assertEquals(List.of("ok:{\"code\":\"1000\"}", "error:wrong password", "ok:{\"code\":\"2\"}",
                "ok:{\"msg\":\"no code\"}"), heard);
    }

    @Test
    public void unreadableAnswersAndHttpErrorsAreErrors() {
        answer(callback("1"), "not json");
        callback("1").onResponse(null, Response.error(500, ResponseBody.create(MediaType.get("text/plain"), "boom")));
        assertEquals(2, heard.size());
        // A body that is not JSON fails with the parser's exception text, and an HTTP 500 response
        // fails as well.
        assertEquals(true, heard.get(0).startsWith("error:org.json.JSONException"));
        assertEquals(true, heard.get(1).startsWith("error:"));
    }
}
