/*
 * Holds content-provider URIs for a device table and its NoRoom subpath, along with the
 * BaseColumns column names.
 */
package app.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public interface DeviceSettingsContract extends BaseColumns {

    public static final Uri noRoomDevicesUri = Uri.parse("content://com.lge.qremote.settings.provider/tblDevices/NoRoom");

    public static final Uri devicesUri = Uri.parse("content://com.lge.qremote.settings.provider/tblDevices");

}
