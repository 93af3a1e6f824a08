/*
 * Logs under the tag "XP" when the launched review flow completes successfully; the constructor
 * argument is not kept.
 */
package app.review;

import android.util.Log;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewLogListener implements OnCompleteListener<Void> {

    public ReviewLogListener(ReviewFlowListener reviewFlowListener) {

    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d("XP", "onComplete:isSuccessful");
        }
    }
}
