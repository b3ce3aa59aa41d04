// Stand-in for the Play In-App Review API's ReviewManagerFactory. The review service is not rebuilt: the
// flow is a plain dialog over the activity, and the launch completes when it is closed. A ReviewInfo
// serves one flow, as with the API.
package com.google.android.play.core.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
                // The ReviewInfo is granted here at once and always, while the Play API's
                // requestReviewFlow can fail, for instance when the Play Store is missing.
                source.setResult(new ReviewInfo());
                return source.getTask();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                TaskCompletionSource<Void> source = new TaskCompletionSource<>();
                if (reviewInfo.used) {
                    source.setResult(null);
                    return source.getTask();
                }
                reviewInfo.used = true;
                new AlertDialog.Builder(activity)
                        .setTitle("Review")
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(d -> source.setResult(null))
                        .show();
                return source.getTask();
            }
        };
    }
}
