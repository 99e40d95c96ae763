/*
 * Services a remote screen needs from its host: the container view group, activity and context,
 * model and names, UI helper objects, and toggles for loading and enabled state. It also lets the
 * screen send a raw code and report when a button press has been handled.
 */
package app.remote8;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import touchpad.TouchpadController.ActivityProvider;
import com.valderen.remotemanager.ui.RemoteController;
import app.prirevik.RemoteScreen;
import app.remote6.RemoteSnackbarController;
import app.remoteui.RemoteUiHandler;

public interface RemoteHost extends ActivityProvider {

	ViewGroup getContainer();

	void onReady();

	String getModel();

	/**
	 * Redeclared from the touchpad's ActivityProvider, which this interface extends, so touchpad
	 * code can reach the host activity.
	 */
	@Override
	Activity getActivity();

	Context getHostContext();

	String getRemoteName();

	String getDeviceName();

	RemoteUiHandler getState();

	RemoteScreen getRemoteManager();

	RemoteSnackbarController getScreen();

	void setLoading(boolean loading);

	void refresh();

	void setEnabled(boolean enabled);

	void reset();

	// The connected smart device, for the touchpad's keys (RemoteKeyHandler).
	boolean isConnected();

	void onRemoteActionDone(boolean hasActed, RemoteController.ButtonPress press);

	void sendCode(int code);

}
