/*
 * WebView client that, after the default finished-page handling, closes the loading dialog held by
 * the article source activity.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnonia.philosophy.activities.ArticleSourceActivity;

/**
 * Kind 0: the web page of the source screen; the loading dialog closes once the page has loaded.
 */
public class SourceWebViewClient extends WebViewClient {
    public final int kind;
    public final ArticleSourceActivity activity;

    public SourceWebViewClient(int kind, ArticleSourceActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every page that finishes, so later loads call dismissSafely again on a dialog
        // that may already be closed.
        Utils.dismissSafely(activity.loadingDialog);
    }
}
