/*
 * Posts the common request parameters to the evaluation endpoint; ReviewRequestCallback then
 * decides from the reply whether to start the Play in-app review, whose ReviewInfo ends up in
 * reviewInfo.
 */
package app.review;

import android.app.Activity;

import app.network.base.BaseRequest;
import app.network.retrofit.RetrofitClient;

import com.google.android.play.core.review.ReviewInfo;

import java.util.HashMap;

public class InAppReview extends BaseRequest {

    public ReviewInfo reviewInfo;

    public void requestReview(Activity activity) {

        HashMap<String, String> params = buildCommonParams();

        execute(RetrofitClient.getInstance().createService().goEvaluation(params), new ReviewRequestCallback(this, activity), "1000");
    }
}
