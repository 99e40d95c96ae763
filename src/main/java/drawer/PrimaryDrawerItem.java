/*
 * Each with-method sets one inherited field and returns this, so calls chain into one expression;
 * nothing is checked, and the last call for a field wins.
 */
package drawer;

import android.graphics.drawable.Drawable;

import app.list.RemoteListAdapter;

/**
 * The drawer's primary row, built step by step.
 */
public class PrimaryDrawerItem extends NamedDrawerItem {

    public PrimaryDrawerItem withNameRes(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    public PrimaryDrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    public PrimaryDrawerItem withIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public PrimaryDrawerItem withTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Overridden only to narrow the return type, so a chain can keep calling these setters
     * afterwards.
     */
    @Override
    public PrimaryDrawerItem withClickListener(RemoteListAdapter.OnItemClickListener clickListener) {
        super.withClickListener(clickListener);
        return this;
    }
}
