package app.remote8;

import android.content.Context;

import app.remote.devices.DeviceListItem;
import app.remote.keys.RemoteKey;

public interface RemoteDevice {

	abstract class DefaultsHelper {

		public static boolean isSmartRequired(RemoteDevice ref) {
			return false;
		}

		public static String getNotSmartMessage(RemoteDevice ref) {
			return "my device is not smart. let me use infra-red remote";
		}

		public static String getSmartPrompt(RemoteDevice ref) {
			return "Do you have a smart device?";
		}

		public static RemoteKey[] getEmptyRemotes(RemoteDevice ref) {
			return new RemoteKey[0];
		}

		public static void onResume(RemoteDevice ref) {}

		public static void onPause(RemoteDevice ref) {}
	}

	void startScan();

	void stop();

	boolean isSmart();

	void registerListener(ConnectionListener listener);

	void refreshState();

	void connect(Context context);

	void disconnect();

	boolean isConnected();

	void showItem(DeviceListItem deviceItem, boolean showSmart);

	void showPrompt();

	long getLastSeen();

	String getStatus();

	String getDeviceName();

	void setDeviceName(String deviceName);

	RemoteKey[] getRemotes();

	void clearRemotes();
}
