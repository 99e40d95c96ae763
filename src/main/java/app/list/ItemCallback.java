package app.list;

import packet.ListEntry;

/**
 * Supplies the list's current entry.
 */
public interface ItemCallback {
    ListEntry getCurrent();
}
