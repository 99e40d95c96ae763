/*
 * Checks SearchStateHandler against a RemoteHost built from dynamic proxies. The host returns a
 * container, a help button, drawer rows and the activity, and says it is connected. Every other
 * call it gets is recorded in a list. One test loads the handler, opens and closes the help
 * dialog, sets remotes, applies the menu margin, clicks the keyboard and touchpad buttons, then
 * clears the menu. host is public and static so WifiDialogTest can reuse it.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.obbenia.philips_remote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.drawerlayout.widget.DrawerLayout;
import app.list.RemoteListAdapter;
import app.prirevik.RemoteScreen;
import app.remote.keys.RemoteKey;
import com.valderen.remotemanager.ui.RemoteController;
import app.remote8.RemoteHost;
import app.remoteui.RemoteUiHandler;
import items.EmptyItem;
import touchpad.TopButtonList;
import touchpad.TouchpadButton;

@RunWith(RobolectricTestRunner.class)
public class SearchStateHandlerTest {

    @Test
    public void connectedDeviceGetsTheActionMenuHelpButtonAndSmartModeRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        List<String> calls = new ArrayList<>();
        RemoteHost host = host(activity, container, calls);
        ImageView helpButton = host.getRemoteManager().getHelpButton();
        RemoteListAdapter drawerRows = host.getState().getListAdapter();
        // The listener adds to the same list as the host, so the final check shows calls from both
        // in one order.
        SearchStateHandler handler = new SearchStateHandler(new SearchStateHandler.Listener() {
            @Override public void showTouchPad() { calls.add("keyboard"); }
            @Override public void openTouchPad() { calls.add("touchpad"); }
            @Override public void updateTouchPadMargin() { calls.add("margin"); }
        }, host);

        handler.load();
        // Loading adds the smart-mode row to the drawer adapter under this fixed id.
        assertTrue(drawerRows.indexOf(78654334534222L) >= 0);
        helpButton.performClick();
        // The help button opens a dialog, which is closed here through its close button.
        ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
        handler.setRemotes(new RemoteKey[]{new EmptyItem(), new TopButtonList(Collections.singletonList(new TouchpadButton("home", "Home", 0)))});
        // Once remotes are set, the floating action menu is the container's first child.
        FloatingActionMenu menu = (FloatingActionMenu) container.getChildAt(0);
        // setIndex is static, and refresh applies it as the menu's bottom margin: 137 set, 137
        // read back.
        SearchStateHandler.setIndex(137);
        handler.refresh();
        assertEquals(137, ((FrameLayout.LayoutParams) menu.getLayoutParams()).bottomMargin);

        View keyboardButton = null, touchpadButton = null;
        // Buttons are found by label text because the menu also holds children that are not
        // FloatingActionButton.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (!(menu.getChildAt(i) instanceof FloatingActionButton)) continue;
            FloatingActionButton fab = (FloatingActionButton) menu.getChildAt(i);
            if (activity.getString(R.string.fab_main).equals(fab.getLabelText())) keyboardButton = fab;
            if (activity.getString(R.string.fab_secondary).equals(fab.getLabelText())) touchpadButton = fab;
        }
        // The keyboard button hides the whole menu; onTouchPadRemoved brings it back.
        keyboardButton.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        handler.onTouchPadRemoved();
        assertEquals(View.VISIBLE, menu.getVisibility());
        touchpadButton.performClick();

        // clear takes the menu out of the container, leaving no children.
        handler.clear();
        assertEquals(0, container.getChildCount());
        // onReady has no arguments, so the host proxy records only its name; the other entries
        // come from the listener, in call order.
        assertEquals("[onReady, margin, keyboard, touchpad]", calls.toString());
    }
    /** The remote screen around the search: its container, help button and drawer rows; other calls are recorded. */
    public static RemoteHost host(Activity activity, FrameLayout container, List<String> calls) {
        ImageView helpButton = new ImageView(activity);
        RemoteListAdapter drawerRows = new RemoteListAdapter(activity, new DrawerLayout(activity), new FrameLayout(activity));
        ClassLoader loader = SearchStateHandlerTest.class.getClassLoader();
        // Each of these proxies answers one method and returns null for all others. A method with
        // a primitive return type would then throw NullPointerException.
        RemoteScreen screen = (RemoteScreen) Proxy.newProxyInstance(loader, new Class[]{RemoteScreen.class},
                (p, m, a) -> m.getName().equals("getHelpButton") ? helpButton : null);
        RemoteUiHandler drawer = (RemoteUiHandler) Proxy.newProxyInstance(loader, new Class[]{RemoteUiHandler.class},
                (p, m, a) -> m.getName().equals("getListAdapter") ? drawerRows : null);
        // isConnected returns true, so the handler always sees a connected device.
        return (RemoteHost) Proxy.newProxyInstance(loader, new Class[]{RemoteHost.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getContainer": return container;
                case "getHostContext": case "getActivity": return activity;
                case "getRemoteManager": return screen;
                case "getState": return drawer;
                case "getModel": return "model";
                case "isConnected": return true;
                // The second argument must be a ButtonPress; only its name is recorded.
                case "onRemoteActionDone": calls.add(((RemoteController.ButtonPress) a[1]).name); return null;
                case "sendCode": calls.add("code " + a[0]); return null;
                // Other calls record the method name, followed by the first argument when there is
                // one.
                default: calls.add(m.getName() + (a == null ? "" : " " + a[0])); return null;
            }
        });
    }
}
