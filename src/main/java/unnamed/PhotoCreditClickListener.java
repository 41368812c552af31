/*
 * Opens a web page when a photo credit is tapped. Kind 0 takes the URL from the item. Every other
 * kind picks a fixed site from the activity's photoSource, which needs the activity to be an
 * OnlinePhotosListActivity. Failures are logged and not thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galnonia.philosophy.activities.OnlinePhotosListActivity;

/**
 * Kind 0: the credit icon of the source screen opens the page in the browser. Kind 3: the
 * source name in a photo credit opens Unsplash or Pixabay.
 */
public class PhotoCreditClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;
    public final Object item;

    public PhotoCreditClickListener(int kind, Activity activity, Object item) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        try {
            String url;
            if (kind == 0) {
                url = (String) item;
            } else {
                // Any photoSource other than "unsplash" leads to Pixabay. A failed cast, or no app
                // to handle the view intent, ends in the catch below.
                url = ((OnlinePhotosListActivity) activity).photoSource.equals("unsplash") ? "https://unsplash.com/" : "https://pixabay.com/";
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
