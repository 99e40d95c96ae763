package items;

import packet.RemoteItem;

/**
 * A list entry whose data can be shown by an ItemView.
 */
public interface ItemData extends RemoteItem {
}
