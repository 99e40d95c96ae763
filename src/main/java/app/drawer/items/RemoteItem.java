/*
 * Contract for a row of the drawer list. It names its layout resource and builds its own view for
 * a parent. It reports header, enabled and selectable flags, and gives a tag and a value.
 */
package app.drawer.items;

import elements.ListElement;
import elements.StatefulElement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface RemoteItem extends ListElement, StatefulElement {
    int getLayoutId();

    View createView(Context activity, ViewGroup root);

    @Override
    boolean isHeader();

    @Override
    boolean isEnabled();

    @Override
    boolean isSelectable();

    Object getTag();

    @Override
    Object getValue(boolean shouldLocalize);
}
