package app.list;

import adapter.ListAdapter;
import items.ItemData;
import items.ItemView;
import packet.ListEntry;
import packet.RemoteItem;
import view.ItemHost;

/**
 * Helper that keeps a ListAdapter's items in step with a callback's current entry. Setters return
 * this so calls can be chained.
 */
public class ItemListHelper {
    private boolean pendingRemoval = false;
    private boolean inProgress = false;
    private boolean dirty = false;
    private boolean loaded = false;
    protected boolean enabled = true;
    private boolean visible = true;
    /**
     * The adapter that manages the list's data model.
     */
    protected ListAdapter adapter;
    /**
     * The view that hosts the remote item list.
     */
    protected ItemHost listView;
    /**
     * The callback that provides list entries.
     */
    private ItemCallback callback;
    /**
     * The registered handler.
     */
    private RemoteListAdapter handler;

    /**
     * Wrap a remote item in a view.
     */
    public RemoteItem wrapItem(RemoteItem item) {
        // Only ItemData can be wrapped. Any other RemoteItem, and null, gives null, which callers
        // such as updateHeader pass on as is.
        if (item instanceof ItemData) {
            ItemData data = (ItemData)item;

            // The loaded flag is passed through as the position argument, so the wrapped view
            // reflects whether the list counts as loaded.
            return new ItemView(data).withLoaded(loaded);
        }

        return null;
    }

    /**
     * Remove an item if it has been completed.
     */
    public boolean removeCompleted(RemoteItem item) {
        // The return value means "keep": false when the item was completed and removal was
        // requested, true when it stays.
        if (item.isCompleted()) {
            // Removal is by identifier, so every unpinned entry sharing this id is targeted, not
            // just this instance.
            removeItemById(item.getIdentifier());

            return false;
        }

        return true;
    }

    /**
     * Update the start of this list with details of the current item.
     */
    public void updateHeader() {
        // With no callback set this is a no-op. It is not an error.
        if (callback != null) {
            ListEntry state = callback.getCurrent();

            // Only entries that are RemoteItems become the header. Other entry types, and a null
            // current entry, leave the list unchanged.
            if (state instanceof RemoteItem) {
                RemoteItem item = (RemoteItem)state;

                // Position 0 keeps the current item at the start of the list, ahead of existing
                // entries.
                listView.insert(0, wrapItem(item));
            }
        }
    }

    /**
     * Remove list items by their ID.
     */
    public void removeItemById(long identifier) {
        // The count is read once before the loop; each removal shifts the later entries down, so
        // the index and the bound step back with it.
        int size = adapter.getItemCount();

        for (int ii = 0; ii < size; ii++) {
            RemoteItem item = (RemoteItem)adapter.getItem(ii);

            // Pinned entries survive even when their identifier matches.
            if (item.getIdentifier() == identifier && !item.isPinned()) {
                // beginUpdate is issued before each removeAt, once per matching entry.
                adapter.beginUpdate();
                adapter.removeAt(ii--);
                size--;
            }
        }
    }

    /** Configuration. */

    public ItemListHelper setCallback(ItemCallback callback) {
        // Passing null disables updateHeader.
        this.callback = callback;

        return this;
    }

    public ItemListHelper setHandler(RemoteListAdapter handler) {
        this.handler = handler;

        return this;
    }

    public ItemListHelper setEnabled(boolean enabled) {
        this.enabled = enabled;

        return this;
    }
}
