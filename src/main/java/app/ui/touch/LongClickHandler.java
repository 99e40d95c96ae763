/*
 * Base for item long-click handlers: both view lookups return null by default, and onLongClick
 * receives the view, position, adapter host and item and returns a boolean.
 */
package app.ui.touch;

import app.list.base.AdapterHost;
import app.list.base.Item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class LongClickHandler implements ItemViewProvider {

    @Override
    public View getItemView(RecyclerView.ViewHolder holder) {
        return null;
    }

    @Override
    public List getItemViews(RecyclerView.ViewHolder holder) {
        return null;
    }

    public abstract boolean onLongClick(View v, int pos, AdapterHost adapter, Item item);

}
