/*
 * Lets a handler return a single view or a list of views taken from a view holder.
 */
package app.ui.touch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface ItemViewProvider {

    View getItemView(RecyclerView.ViewHolder holder);
    List getItemViews(RecyclerView.ViewHolder holder);

}
