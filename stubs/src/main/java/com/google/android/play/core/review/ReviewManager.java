// Stand-in for the Play In-App Review API's ReviewManager (com.google.android.play:review is served only
// as an AAR, and the Play Store's review service is not rebuilt).
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
