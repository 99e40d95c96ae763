/*
 * Gives drawer rows default behaviour so subclasses only build their view: each row is enabled,
 * selectable and not a header, reports layout id 0, and returns its tag as its value whatever
 * shouldLocalize says.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.drawer.items.RemoteItem;

/**
 * Id and tag shared by the drawer rows; the adapter finds and removes rows by them.
 */
public abstract class BaseRemoteItem implements RemoteItem {
    /**
     * Stays -1 until withId sets it; withId returns this so the call can be chained after
     * construction.
     */
    protected long identifier = -1;
    protected Object tag;

    public BaseRemoteItem withId(long identifier) {
        this.identifier = identifier;
        return this;
    }

    public long getIdentifier() {
        return identifier;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public Object getValue(boolean shouldLocalize) {
        return tag;
    }

    @Override
    public abstract View createView(Context activity, ViewGroup root);
}
