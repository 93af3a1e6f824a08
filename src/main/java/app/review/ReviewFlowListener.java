/*
 * Receives the result of asking Play for review info. On success it stores the ReviewInfo on the
 * originating InAppReview, launches the review flow on the callback's activity, and attaches a
 * ReviewLogListener to that flow. A failed request does nothing.
 */
package app.review;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {

    public final ReviewRequestCallback requestCallback;

    public final ReviewManager reviewManager;

    public ReviewFlowListener(ReviewRequestCallback requestCallback, ReviewManager reviewManager) {
        this.requestCallback = requestCallback;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            requestCallback.review.reviewInfo = task.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(requestCallback.activity, requestCallback.review.reviewInfo);
            flow.addOnCompleteListener(new ReviewLogListener(this));
        }
    }
}
