/*
 * Subclasses fill name, nameRes and icon, and createView turns them into one padded TextView with
 * the icon on its left. The adapter reads the row's own listener through getClickListener.
 */
package drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.list.BaseRemoteItem;
import app.list.RemoteListAdapter;

/**
 * A plain drawer row: icon, name and an optional click listener of its own.
 */
public abstract class NamedDrawerItem extends BaseRemoteItem implements RemoteListAdapter.DrawerRow {
    protected String name;
    protected int nameRes;
    protected Drawable icon;
    protected RemoteListAdapter.OnItemClickListener clickListener;

    public NamedDrawerItem withClickListener(RemoteListAdapter.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public RemoteListAdapter.OnItemClickListener getClickListener() {
        return clickListener;
    }

    public String getName(Context context) {
        // A literal name wins over a resource id; with neither set (nameRes 0) the row shows empty
        // text.
        return name != null ? name : nameRes != 0 ? context.getString(nameRes) : "";
    }

    @Override
    public View createView(Context activity, ViewGroup root) {
        TextView row = new TextView(activity);
        // 14 dp converted to pixels for this screen, used for the padding, the gap to the icon and
        // half the icon's side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(16);
        row.setTextColor(0xFF212121);
        row.setText(getName(activity));
        if (icon != null) {
            // setCompoundDrawables needs explicit bounds, so the icon is drawn as a square twice
            // the padding, e.g. 84 px at density 3.
            icon.setBounds(0, 0, pad * 2, pad * 2);
            row.setCompoundDrawables(icon, null, null, null);
            row.setCompoundDrawablePadding(pad);
        }
        row.setTag(tag);
        return row;
    }
}
