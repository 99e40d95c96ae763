package packet;

/**
 * A list entry with an id that can be pinned and completed.
 */
public interface RemoteItem extends ListEntry {
    /**
     * ItemView forwards all three of these to the ItemData it wraps.
     */
    boolean isCompleted();

    long getIdentifier();

    boolean isPinned();
}
