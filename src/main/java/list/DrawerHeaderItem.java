/*
 * Builds the drawer's top row in code: a TextView showing the given title over the given
 * background resource. It reports itself as a header and as not selectable, so the list treats it
 * apart from the clickable rows that follow.
 */
package list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.list.BaseRemoteItem;

/**
 * The drawer's header: the app name on a background picked by DrawerHeaderFactory.
 */
public class DrawerHeaderItem extends BaseRemoteItem {
    private final String title;
    private final int backgroundRes;

    public DrawerHeaderItem(String title, int backgroundRes) {
        this.title = title;
        this.backgroundRes = backgroundRes;
        this.tag = "Header default";
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public View createView(Context activity, ViewGroup root) {
        TextView header = new TextView(activity);
        // Turns 24 dp into pixels with the screen density; at density 2.0 this gives 48 px, and
        // the top padding is double that (96 px), so the bottom-aligned title sits low over the
        // background.
        int pad = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad * 2, pad, pad);
        header.setGravity(Gravity.BOTTOM);
        header.setTextSize(20);
        header.setTextColor(0xFFFFFFFF);
        header.setText(title);
        header.setBackgroundResource(backgroundRes);
        return header;
    }
}
