package items;

import packet.RemoteItem;

/**
 * Shows an ItemData in the list; withLoaded marks whether it is shown as loaded.
 */
public class ItemView implements RemoteItem {
    private final ItemData data;
    private boolean loaded;

    /**
     * data is not checked for null; the three getters below delegate to it.
     */
    public ItemView(ItemData data) {
        this.data = data;
    }

    /**
     * Sets the flag on this same view and returns it, so every holder of this ItemView sees the
     * change.
     */
    public ItemView withLoaded(boolean loaded) {
        this.loaded = loaded;
        return this;
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isCompleted() {
        return data.isCompleted();
    }

    @Override
    public long getIdentifier() {
        return data.getIdentifier();
    }

    @Override
    public boolean isPinned() {
        return data.isPinned();
    }
}
