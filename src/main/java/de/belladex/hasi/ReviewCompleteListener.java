/*
 * Receives the result of a Play in-app review request. Only when the request succeeded does it
 * launch the review flow on the stored activity with the returned ReviewInfo; a failed request is
 * dropped without any message.
 */
package de.belladex.hasi;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {

    public final Activity activity;
    public final ReviewManager manager;

    public ReviewCompleteListener(ReviewManager manager, Activity activity) {
        this.manager  = manager;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            manager.launchReviewFlow(activity, reviewInfo);
        }
    }
}
