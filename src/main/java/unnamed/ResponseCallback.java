/*
 * Plays two roles, chosen by kind. As an OkHttp Callback it forwards a photo search's body and
 * rate-limit header to the OnlinePhotosListActivity target. As a Runnable it hides the banner
 * shimmer of the MainActivityAction target. Each method casts target without checking kind, so an
 * instance must be used only in the role that matches its target.
 */
package unnamed;

import android.view.View;

import com.galnonia.philosophy.activities.OnlinePhotosListActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Kind 14: run by AdsHelper.loadBanner when the dashboard banner has loaded (target: the
 * MainActivityAction that asked for it); the banner's shimmer placeholder is hidden. Kind 16: the
 * HTTP answer of an online photo search (target: OnlinePhotosListActivity); the body goes to
 * parsePhotos with the remaining rate limit (null when the request failed).
 */
public final class ResponseCallback implements Runnable, Callback {
    public final int kind;
    public final Object target;

    public ResponseCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On a network failure the activity is still called, with a null body and 0 remaining.
        Utils.logException(e);
        ((OnlinePhotosListActivity) target).parsePhotos(null, 0);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A missing header becomes 1; " 12 " becomes 12 after trim. A non-numeric value throws
        // NumberFormatException out of onResponse.
        String remaining = response.header("X-Ratelimit-Remaining");
        // string() reads the whole body on OkHttp's callback thread, so the activity receives
        // plain text or null.
        String body = response.body() != null ? response.body().string() : null;
        ((OnlinePhotosListActivity) target).parsePhotos(body, remaining != null ? Integer.parseInt(remaining.trim()) : 1);
    }

    @Override
    public void run() {
        // The screen may have no shimmer view, in which case nothing is hidden.
        View shimmer = ((MainActivityAction) target).activity.shimmerView;
        if (shimmer != null) {
            shimmer.setVisibility(View.GONE);
        }
    }
}
