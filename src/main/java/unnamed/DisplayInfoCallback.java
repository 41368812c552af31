/*
 * Maps telephony display-info changes to a numeric level and reports it to a SignalSink.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final SignalSink listener;

    public DisplayInfoCallback(SignalSink signalSink) {
        this.listener = signalSink;
    }

    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        boolean isFiveG;
        int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
        // Override network types 3, 4 and 5 report level 10, and every other type reports 5. A
        // level is sent on each change, even when it repeats the last one.
        if (!(overrideNetworkType == 3 || overrideNetworkType == 4 || overrideNetworkType == 5)) {
            isFiveG = false;
        } else {
            isFiveG = true;
        }
        this.listener.reportLevel(isFiveG ? 10 : 5);
    }
}
