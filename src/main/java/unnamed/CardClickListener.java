/*
 * Handles the four action buttons of DetailArticleActivity, each a separate instance whose kind
 * picks the branch. It reads the open article from MainActivity.currentArticle at tap time and
 * logs an analytics event after the source, speech and share actions.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.ArticleSourceActivity;
import com.galnonia.philosophy.activities.DetailArticleActivity;
import com.galnonia.philosophy.activities.MainActivity;

/**
 * Clicks in the article reader: kind 0 "View Source", kind 1 read aloud / stop, kind 2 share,
 * kind 3 open or close the disclaimer.
 */
public class CardClickListener implements View.OnClickListener {
    public final DetailArticleActivity activity;
    public final int kind;

    public CardClickListener(DetailArticleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            // Read at tap time, so the actions follow whatever article is open now.
            ArticleItem article = MainActivity.currentArticle;
            switch (kind) {
                case 0:
                    // Without a non-empty source URL the tap does nothing and logs no event.
                    if (article != null && article.getSrc() != null && !article.getSrc().isEmpty()) {
                        Intent intent = new Intent(activity, ArticleSourceActivity.class);
                        intent.putExtra("SOURCE_URL", article.getSrc());
                        intent.putExtra("SOURCE_TITLE", article.getTitle());
                        intent.putExtra("SHOW_SOURCE", true);
                        activity.startActivity(intent);
                        Utils.logAnalyticsEventAsync(activity.analytics, activity.tag, "DETAIL_ARTICLE", "VIEW_SOURCE");
                    }
                    break;
                case 1:
                    if (activity.isSpeaking) {
                        if (activity.tts != null) {
                            activity.tts.stop();
                        }
                        activity.isSpeaking = false;
                        activity.ttsImage.setImageResource(R.drawable.speaker_on);
                    } else {
                        // isSpeaking follows ttsSupported, so where speech is unsupported the icon
                        // stays as it is and the next tap calls speakArticle again.
                        activity.speakArticle();
                        activity.isSpeaking = activity.ttsSupported;
                        if (activity.isSpeaking) {
                            activity.ttsImage.setImageResource(R.drawable.speaker_off);
                        }
                    }
                    // The event names the state after the tap: TTS_SPEAK when speaking started,
                    // otherwise TTS_STOP.
                    Utils.logAnalyticsEventAsync(activity.analytics, activity.tag, "DETAIL_ARTICLE", activity.isSpeaking ? "TTS_SPEAK" : "TTS_STOP");
                    break;
                case 2:
                    if (article != null) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        // The shared text is the title, a newline, then the source URL.
                        send.putExtra(Intent.EXTRA_TEXT, article.getTitle() + "\n" + article.getSrc());
                        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_via)));
                        Utils.logAnalyticsEventAsync(activity.analytics, activity.tag, "DETAIL_ARTICLE", "SHARE");
                    }
                    break;
                // Default covers kind 3 and any other kind.
                default:
                    // Visibility decides the toggle; the arrow points up while the disclaimer is
                    // shown and down while it is hidden.
                    if (activity.disclaimerTextView.getVisibility() == View.VISIBLE) {
                        activity.disclaimerTextView.setVisibility(View.GONE);
                        activity.disclaimerHeadingImage.setBackgroundResource(R.drawable.ic_arrow_down_24);
                    } else {
                        activity.disclaimerTextView.setVisibility(View.VISIBLE);
                        activity.disclaimerHeadingImage.setBackgroundResource(R.drawable.ic_arrow_up_24);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception from a branch is logged here, so it does not leave onClick.
            Utils.logException(e);
        }
    }
}
