/*
 * Contract for a controllable remote device. Implementations connect, disconnect, cancel
 * connection attempts and register a listener, while default methods supply fallbacks. Several
 * defaults forward to static methods in DefaultsHelper, which ignore the device passed in and
 * return fixed answers: no smart device required, fixed English prompt texts, an empty key array,
 * and no-op resume and pause. By default isConnected returns whatever isSmart returns.
 */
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

	void disconnectDevice();

	void stop();

	boolean isSmart();

	void registerListener(RemoteDeviceListener listener);

	void cancelConnectionAttempt();

	void connect(Context context);

	void disconnect();

	default boolean isConnected() {
		return isSmart();
	}

	void connectTo(DeviceListItem deviceItem, boolean showSmart);

	default void showPrompt() {}

	long getAttemptTimeoutSeconds();

	default String getStatus() {
		return "";
	}

	/**
	 * This default is null rather than empty like getStatus, so callers that use the name must
	 * handle null.
	 */
	default String getDeviceName() {
		return null;
	}

	default void pressKey(String keyName) {}

	default RemoteKey[] getRemotes() {
		return DefaultsHelper.getEmptyRemotes(this);
	}

	default void registerDiscovery() {}

	default boolean isSmartRequired() {
		return DefaultsHelper.isSmartRequired(this);
	}

	default String getNotSmartMessage() {
		return DefaultsHelper.getNotSmartMessage(this);
	}

	default String getSmartPrompt() {
		return DefaultsHelper.getSmartPrompt(this);
	}

	default void onResume() {
		DefaultsHelper.onResume(this);
	}

	default void onPause() {
		DefaultsHelper.onPause(this);
	}
}
