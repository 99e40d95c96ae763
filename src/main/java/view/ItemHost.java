package view;

import packet.RemoteItem;

/**
 * The view that shows a list's entries.
 */
public interface ItemHost {
    void insert(int position, RemoteItem item);
}
