package app.list.base;

import java.util.List;

/**
 * The list operations of an item adapter; positions are global across the host's adapters.
 */
public interface ItemAdapterContract {
    /**
     * Turns a position within this adapter into the host-wide position the other methods use.
     */
    int getGlobalPosition(int localPos);

    int getItemCount();

    int getOrder();

    List getItems();

    Item getItem(int position);

    /**
     * Mutators return an ItemAdapterContract, so calls can be chained.
     */
    ItemAdapterContract addAllAt(int atPosition, List items);

    ItemAdapterContract addAllAt(int atPosition, Item... items);

    ItemAdapterContract addAllItems(Item... items);

    ItemAdapterContract clear();

    ItemAdapterContract remove(int index);

    ItemAdapterContract removeRange(int positionStart, int numberOfElements);

    ItemAdapterContract setItem(int position, Item item);

    ItemAdapterContract setItems(List items);
}
