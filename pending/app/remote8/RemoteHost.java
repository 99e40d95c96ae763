package app.remote8;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.remote.keys.ActivityProvider;
import app.prirevik.RemoteManager;
import app.remote6.RemoteSnackbarController;
import app.state.RemoteState;

public interface RemoteHost extends ActivityProvider {

	ViewGroup getContainer();

	void onReady();

	String getModel();

	@Override
	Activity getActivity();

	Context getHostContext();

	String getRemoteName();

	String getDeviceName();

	RemoteState getState();

	RemoteManager getRemoteManager();

	RemoteSnackbarController getScreen();

	void setLoading(boolean loading);

	void refresh();

	void setEnabled(boolean enabled);

	void reset();

}
