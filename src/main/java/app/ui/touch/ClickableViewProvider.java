/*
 * Base for item click handlers: both view lookups return null by default, and subclasses implement
 * onItemClick, which receives the clicked view, its position, the adapter host and the item.
 */
package app.ui.touch;

import app.list.base.AdapterHost;
import app.list.base.Item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ClickableViewProvider implements ItemViewProvider {

    @Override
    public View getItemView(RecyclerView.ViewHolder holder) {
        return null;
    }

    @Override
    public List getItemViews(RecyclerView.ViewHolder holder) {
        return null;
    }

    public abstract void onItemClick(View v, int pos, AdapterHost adapter, Item item);
}
