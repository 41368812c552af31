/*
 * Describes a view that handles its own clicks and touches and gives callers the ad's
 * configuration, JSON data, identifiers, keyed maps and container views, plus lookup of child
 * views by name and tagging of views.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import org.json.JSONObject;

public interface AdHostView extends View.OnClickListener, View.OnTouchListener {
    AdSlotConfig getSlotConfig();

    JSONObject getJsonPayload();

    JSONObject getJsonRecord();

    String getAdUnitId();

    AdFormat getAdFormat();

    Map getExtraMap();

    Map getTagMap();

    Map getTrackingMap();

    FrameLayout getAdContainer();

    View getRootView();

    View findViewByName(String name);

    void setTagView(View view, String tag);
}
