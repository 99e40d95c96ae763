/*
 * Chainable with-methods set the label, description, icon, tag, identifier, starting state and
 * listener, and createView builds an android Switch from them. The item keeps its own checked
 * flag, updated from the switch's callback, so isChecked reflects the last flip and a view built
 * again starts from it.
 */
package drawer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import app.list.BaseRemoteItem;
import drawerevents.CheckedChangeListener;

/**
 * A drawer row with a switch; flipping it tells the listener.
 */
public class SwitchItem extends BaseRemoteItem {
    private int nameRes;
    private String description;
    private int iconRes;
    private boolean checked;
    private CheckedChangeListener listener;

    public SwitchItem withName(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    public SwitchItem withDescription(String description) {
        this.description = description;
        return this;
    }

    public SwitchItem withIdentifier(long identifier) {
        this.identifier = identifier;
        return this;
    }

    public SwitchItem withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public SwitchItem withIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public SwitchItem withOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public SwitchItem withChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isSelectable() {
        // Tapping flips the switch, and the row always reports itself as not selectable.
        return false;
    }

    @Override
    public View createView(Context activity, ViewGroup root) {
        Switch row = new Switch(activity);
        // 14 dp in pixels, rounded: at density 2.625 this is 36.75, so 37.
        int pad = Math.round(14 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(16);
        // A nonzero name resource wins over the description; with neither set the text is null,
        // which shows as empty.
        row.setText(nameRes != 0 ? activity.getString(nameRes) : description);
        if (iconRes != 0) {
            row.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, iconRes), null, null, null);
        }
        row.setChecked(checked);
        row.setTag(tag);
        // The flag is stored before the listener runs, so a listener calling isChecked already
        // sees the new state.
        row.setOnCheckedChangeListener((button, isChecked) -> {
            checked = isChecked;
            if (listener != null) listener.onCheckedChanged(SwitchItem.this, button, isChecked);
        });
        return row;
    }
}
