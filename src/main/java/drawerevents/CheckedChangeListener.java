package drawerevents;

import android.widget.CompoundButton;

import app.drawer.items.RemoteItem;

/**
 * Told when the switch of a drawer row is flipped.
 */
public interface CheckedChangeListener {
    /**
     * item is the row, button its switch, isChecked the new state.
     */
    void onCheckedChanged(RemoteItem item, CompoundButton button, boolean isChecked);
}
