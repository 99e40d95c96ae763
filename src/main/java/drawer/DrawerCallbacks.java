/*
 * Callbacks the drawer host implements. RemoteHost forwards drawer open, close and slide events
 * and menu, TV, vibrate and external IR choices here, and reports when the drawer has been built.
 */
package drawer;

import com.welvazo.generalremotelib.remotes.RemoteObj;

public interface DrawerCallbacks {
    void onDrawerBuilt();

    void onVibrateClicked(boolean vibrate);

    void callMainMenu();

    void callMissingTV();

    void loadActualRemoteFromDrawer(RemoteObj remoteObj);

    void onDrawerSlide();

    void onDrawerOpen();

    void onDrawerClose();

    void onTvSelected(String friendlyTvName);

    String getCurrentFrag();

    void externalIrToggled(boolean isChecked);

    void callAboutActivity();
}
