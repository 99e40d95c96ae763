package app.remote6;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.valderen.remotemanager.ui.RemoteController;

import app.connect.ButtonPressListener;
import app.remote.catalog.RemoteLayout;
import ixvadex.IrHandler;

/**
 * Routes the remote's pressed buttons: to the connected smart device through the listener, and to
 * IR (IrHandler ignores codes while a smart device is connected). The view itself hit-tests the
 * touches; touchListener only marks a new touch.
 */
public class RemoteTouchHandler {

    public interface RemoteCallback {
        void onKeyPressed();
    }

    /**
     * Receives onKeyPressed calls forwarded from this handler.
     */
    private final RemoteCallback callback;
    private final Activity activity;
    private final RemoteLayout config;
    private RemoteSnackbarController controller;
    private ButtonPressListener listener;
    /**
     * Null until a press arrives, and reset by each new touch.
     */
    private String selectedButton;

    /**
     * Lets the view handle the touch (it finds the button); a new touch clears the selection.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) selectedButton = null;
            // Returning false leaves the touch to the view, which finds the pressed button.
            return false;
        }
    };

    public RemoteTouchHandler(RemoteCallback callback, Activity activity, RemoteLayout config) {
        this.callback = callback;
        this.activity = activity;
        this.config = config;
    }

    /**
     * A press sends the button's key to the smart device (when one is connected) and its IR code,
     * the label the layout maps the name to, to IrHandler.
     */
    public void setSelectedButton(boolean pressed, RemoteController.ButtonPress press) {
        // Releases and null presses are ignored, so each press is sent once.
        if (!pressed || press == null) return;
        selectedButton = press.name;
        // The smart-device path gets the button name, not the IR code.
        if (listener != null) listener.onButtonPressed(press.name);
        // A label on the press wins; otherwise the layout maps the name; with neither, the code is
        // null.
        String irCode = press.label != null ? press.label : config != null ? config.mapKey(press.name) : null;
        // The IR call happens whether or not a listener is set.
        IrHandler.getInstance().onIrCommand(press.name, irCode, activity);
    }

    public String getSelectedButton() {
        return selectedButton;
    }

    public void onKeyPressed() {
        callback.onKeyPressed();
    }

    public void setController(RemoteSnackbarController controller) {
        this.controller = controller;
    }

    public void setListener(ButtonPressListener listener) {
        this.listener = listener;
    }
}
