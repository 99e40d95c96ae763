package drawer;

import android.graphics.drawable.Drawable;

import app.list.RemoteListAdapter;

/**
 * The drawer's primary row, built step by step.
 */
public class DeviceScanner extends DeviceItem {

    public DeviceScanner withNameRes(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    public DeviceScanner withName(String name) {
        this.name = name;
        return this;
    }

    public DeviceScanner withIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public DeviceScanner withTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public DeviceScanner withClickListener(RemoteListAdapter.OnItemClickListener clickListener) {
        super.withClickListener(clickListener);
        return this;
    }
}
