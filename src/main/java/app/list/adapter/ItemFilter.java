/*
 * Swaps an ItemAdapter's items for a filtered view and back, keeping a snapshot of the unfiltered
 * items while a constraint is active. performFiltering takes the snapshot at the first non-empty
 * constraint, and when the constraint becomes empty it returns the snapshot and forgets it.
 * publishResults hands the returned list to setItemsInternal.
 */
package app.list.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class ItemFilter extends Filter {

    private ItemAdapter adapter;

    /**
     * Null while no filter is active; it is set by the first filtering call and cleared when the
     * constraint becomes empty.
     */
    private List originalItems;

    private CharSequence filterText;

    public ItemFilter(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    public CharSequence getConstraint() {
        return this.filterText;
    }

    @Override
    public FilterResults performFiltering(CharSequence filterText) {
        FilterResults results = new FilterResults();
        // With no snapshot and no constraint there is nothing to undo, so empty results are
        // returned and filterText keeps its old value.
        if (originalItems == null && (filterText == null || filterText.length() == 0)) return results;

        // The selection is cleared and items are collapsed before the list changes.
        if (adapter.getExternalNotifier().hasSelection()) adapter.getExternalNotifier().clearSelection();
        adapter.getExternalNotifier().collapse(false);

        this.filterText = filterText;
        if (originalItems == null) {
            originalItems = new ArrayList(adapter.getItems());
        }

        if (filterText == null || filterText.length() == 0) {
            results.values = originalItems;
            results.count = originalItems.size();
            // The snapshot is dropped after use, so the next constraint takes a fresh copy.
            originalItems = null;
        } else {
            // no predicate is applied: the current items are returned as they are
            List newItems = new ArrayList();
            newItems = adapter.getItems();
            results.values = newItems;
            results.count = newItems.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // The empty results from the early return have null values, so they change nothing.
        if (results.values != null) adapter.setItemsInternal((List) results.values, false);
    }

}
