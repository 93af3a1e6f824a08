/*
 * Turns a Retrofit reply into onSuccess or onError. A 2xx body is parsed as JSON and its code
 * field checked against successCodes; transport failures, non-2xx replies, parse errors and
 * unmatched codes all go to onError. Subclasses implement the two abstract methods and may
 * override handleSuccess or handleError to intercept either path.
 */
package app.network.retrofit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class JsonCallback implements Callback<ResponseBody> {
    public String[] successCodes;

    public String[] getSuccessCodes() {
        return successCodes;
    }

    public void handleSuccess(String responseString) {
        onSuccess(responseString);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // t.getMessage() may be null, so onError can receive null.
        handleError(t.getMessage());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String responseString = response.body().string();
                // Every JsonCallback locks the same class object, so parsing and the
                // onSuccess/onError calls of concurrent replies never overlap.
                synchronized (ApiRequest.class) {
                    JSONObject json = new JSONObject(responseString);
                    // A missing or JSON-null code counts as success whatever successCodes holds.
                    if (json.isNull("code")) {
                        handleSuccess(responseString);
                        return;
                    }
                    // getString turns a numeric code into text, so a reply code of 1000 matches
                    // the success code "1000".
                    String code = json.getString("code");
                    String[] successCodes = getSuccessCodes();
                    if (successCodes != null && successCodes.length > 0) {
                        boolean isSuccess = false;
                        // Matching is exact string equality; a null entry in the codes throws and
                        // becomes an error through the catch.
                        for (int i = 0, length = successCodes.length; i < length; i++) {
                            String value = successCodes[i];
                            if (value.equals(code)) {
                                isSuccess = true;
                                break;
                            }
                        }
                        if (isSuccess) {
                            handleSuccess(responseString);
                        } else {
                            // If msg is absent, getString throws and the catch reports the
                            // JSONException text instead.
                            handleError(json.getString("msg"));
                        }
                    } else {
                        handleSuccess(responseString);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleError(e.toString());
            }
        } else {
            // Uses the HTTP reason phrase; the error body is not read.
            handleError(response.message());
        }
    }

    public void setSuccessCodes(String... successCodes) {
        this.successCodes = successCodes;
    }

    public void handleError(String error) {
        onError(error);
    }

    public abstract void onError(String errMsg);

    public abstract void onSuccess(String responseString);
}
