// Stand-in for Play in-app review (com.google.android.play.core.review): every request is granted and every flow completes.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.CompletedTask;
import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new CompletedTask<>(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                // No dialog is shown in this stub; the real flow may show Play's review card,
                // subject to a quota, and completes the same way either way.
                return new CompletedTask<>(null);
            }
        };
    }
}
