/*
 * Base for item touch handlers: both view lookups return null by default, and subclasses implement
 * onTouch, which receives the motion event together with the view, position, adapter host and item
 * and returns a boolean.
 */
package app.ui.touch;

import app.list.base.AdapterHost;
import app.list.base.Item;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class TouchHandler implements ItemViewProvider {

    @Override
    public View getItemView(RecyclerView.ViewHolder holder) {
        return null;
    }

    @Override
    public List getItemViews(RecyclerView.ViewHolder holder) {
        return null;
    }

    public abstract boolean onTouch(View v, MotionEvent eve, int pos, AdapterHost adapter, Item item);
}
