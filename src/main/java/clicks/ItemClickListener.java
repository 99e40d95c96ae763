package clicks;

import app.drawer.items.RemoteItem;

/**
 * Drawer row clicks and the menu actions the rows lead to.
 */
public interface ItemClickListener {
    void onItemClick(RemoteItem item, int index);

    void callAboutActivity();

    void callMainMenu();

    /**
     * isChecked is the switch state after the toggle.
     */
    void externalIrToggled(boolean isChecked);

    void onVibrateClicked(boolean isChecked);

    void closeDrawer();

    void onRemoteNotWorking();
}
