/*
 * Writes a battery reading into a Bundle, nested first under "device" and then under "battery".
 * Each level comes from BundleUtils.getOrCreateBundle before the charging flag and level are
 * stored in the innermost bundle.
 */
package unnamed;

import android.os.Bundle;

public final class BatteryInfoWriter implements BundleWriter {
    public final double batteryLevel;
    public final boolean isCharging;

    public BatteryInfoWriter(
            double batteryLevel, boolean isCharging) {
        this.batteryLevel = batteryLevel;
        this.isCharging = isCharging;
    }

    @Override
    public final void accept(Object obj) {
        Bundle bundle = (Bundle) obj;
        String str = "device";
        Bundle orCreateBundle = BundleUtils.getOrCreateBundle(str, bundle);
        // Stores the level in its parent, so a bundle built by getOrCreateBundle is reachable from
        // the outer bundle.
        bundle.putBundle(str, orCreateBundle);
        String str2 = "battery";
        Bundle orCreateBundle2 = BundleUtils.getOrCreateBundle(str2, orCreateBundle);
        orCreateBundle.putBundle(str2, orCreateBundle2);
        orCreateBundle2.putBoolean("is_charging", this.isCharging);
        orCreateBundle2.putDouble("battery_level", this.batteryLevel);
    }
}
