/*
 * Tells whether Android's Build.MANUFACTURER equals a brand name, ignoring case. LG devices match
 * either "LG" or "LGE".
 */
package app.device2;

import android.os.Build;

public abstract class DeviceBrand {
    private static boolean matchesManufacturer(String brand) {
        return Build.MANUFACTURER.equalsIgnoreCase(brand);
    }

    public static boolean isHtc() {
        return matchesManufacturer("HTC");
    }

    public static boolean isLg() {
        return matchesManufacturer("LG") || matchesManufacturer("LGE");
    }

    public static boolean isSamsung() {
        return matchesManufacturer("SAMSUNG");
    }
}
