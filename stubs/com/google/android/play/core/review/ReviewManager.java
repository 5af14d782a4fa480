// Stand-in for Play in-app review (com.google.android.play.core.review): requests and launches the review flow.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {

    Task<ReviewInfo> requestReviewFlow();

    /**
     * The task completes once the flow is over; it does not tell whether a review was shown.
     */
    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
