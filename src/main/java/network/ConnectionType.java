/*
 * Sorts the active network into one of three int codes. NOT_CONNECTED covers a missing network and
 * one that is not connected, WIFI covers a Wi-Fi network, and MOBILE covers every other connected
 * type.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active network connection.
 */
public class ConnectionType {

    public static final int WIFI = 1;
    public static final int MOBILE = 2;
    public static final int NOT_CONNECTED = 0;

    public static int getConnectionState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected())
            return NOT_CONNECTED;
        if (active.getType() == ConnectivityManager.TYPE_WIFI)
            return WIFI;
        // Any connected type that is not Wi-Fi, Ethernet included, ends here.
        return MOBILE;
    }
}
