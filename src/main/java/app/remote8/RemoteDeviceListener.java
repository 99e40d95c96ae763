/*
 * Callbacks for smart-device search and connection events. DefaultArgs fills the default arguments
 * of onConnectionAttemptFailed from a bit mask. The no-argument overload passes mask 3, which sets
 * both bits, so it reports the connection-failed string id with a null device name.
 */
package app.remote8;

import android.content.Context;

import app.instructions.DialogActions;
import com.welvazo.generalremotelib.remotes.ElvoViaItem;

import app.res.StringIds;

public interface RemoteDeviceListener {

	abstract class DefaultArgs {

		// bit 1 of argsMask selects the default error code, bit 2 the default device name
		public static void onConnectionAttemptFailed(RemoteDeviceListener listener, Integer errorCode, String deviceName, int argsMask, Object async) {
			// A non-null async argument is always rejected.
			if (async != null)
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onConnectionAttemptFailed");

			// Bit 1 set replaces any given code, so mask 1 with code 7 still passes the default
			// id.
			if ((argsMask & 1) != 0) {
				errorCode = StringIds.connectionAttemptFailed;
			}

			if ((argsMask & 2) != 0) {
				deviceName = null;
			}

			listener.onConnectionAttemptFailed(errorCode, deviceName);
		}
	}

	void onConnectionLost();

	void onDeviceFound(ElvoViaItem remote);

	void onConnectionAttemptFailed(Integer errorCode, String deviceName);

	default void onConnectionAttemptFailed() {
		DefaultArgs.onConnectionAttemptFailed(this, null, null, 3, null);
	}

	Context getContext();

	void onDisconnected();

	void onEvent(DialogActions actions);

	void onSearchFinished();

	void onCancel();
	void onDeviceConnected(String message);
}
