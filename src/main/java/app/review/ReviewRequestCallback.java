/*
 * Handles the server reply to InAppReview's request. Only when its "status" field equals "1" does
 * it create a ReviewManager for the activity and request review info, handing completion to
 * ReviewFlowListener. Any other status and any error are ignored.
 */
package app.review;

import android.app.Activity;

import app.network.retrofit.JsonCallback;
import app.util.JsonUtil;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class ReviewRequestCallback extends JsonCallback {

    public final InAppReview review;

    public final Activity activity;

    public ReviewRequestCallback(InAppReview review, Activity activity) {
        this.review = review;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {

        String status = JsonUtil.extractField(message, "status");

        // A missing status (null) also fails this check, so no review is shown.
        if ("1".equals(status)) {

            //弹出

            ReviewManager manager = ReviewManagerFactory.create(activity);

            Task<ReviewInfo> request = manager.requestReviewFlow();

            request.addOnCompleteListener(new ReviewFlowListener(this, manager));
        }
    }

    @Override
    public void onError(String message) {

    }

}
