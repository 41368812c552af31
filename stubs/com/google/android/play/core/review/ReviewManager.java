// Stand-in for com.google.android.play.core.review.ReviewManager (Play In-App Review, not served here):
// a review flow is granted at once and ends at once without showing anything, as the real one may.
package com.google.android.play.core.review;

import android.app.Activity;

import unnamed.Task;
import unnamed.TaskCompletionSource;

public class ReviewManager {
    /**
     * Succeeds at once; the library's task completes later and can fail.
     */
    public Task<ReviewInfo> requestReviewFlow() {
        TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
        source.setResult(new ReviewInfo());
        return source.task;
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.task;
    }
}
