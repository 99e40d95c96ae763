/*
 * Holds one section of items inside a list shared with other adapters, converting between its own
 * local indexes and global positions and sending change notices through the external notifier. The
 * section's start is found with getItemCountBeforeOrder(getOrder()), so subclasses move the
 * section by overriding getOrder. Adds, sets and replacements validate items when validateEnabled
 * is set, register them and may re-sort with sortComparator, then report the narrowest change they
 * can. An ItemFilter tied to this adapter can swap the item list, and replaceAll and
 * setItemsInternal reset or reapply its constraint around a replacement.
 */
package app.list.adapter;

import app.list.base.BaseItemAdapter;
import app.list.base.Item;
import app.list.base.ItemAdapterContract;
import app.validation.Validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("unchecked")
public class ItemAdapter extends BaseItemAdapter implements ItemAdapterContract {
    /**
     * Checked by every add, set and replace method before the list changes; remove and clear do
     * not validate.
     */
    private boolean validateEnabled = true;
    /**
     * When non-null, bulk inserts and replacements re-sort the whole list, and addAllItems then
     * reports a full data-set change because the inserted range no longer matches where the items
     * ended up.
     */
    protected Comparator sortComparator;

    private java.util.List items = new ArrayList();
    private ItemFilter filter = new ItemFilter(this);


    public ItemAdapter replaceAll(List items, boolean retainFilter) {
        if (validateEnabled) {
            Validation.validateItems(items);
        }

        // An active constraint is saved, and performFiltering(null) drops the filter's saved
        // snapshot when one exists, so that old snapshot is not brought back over the new items.
        CharSequence constraint = null;
        if (getFilter() != null && getFilter().getConstraint() != null) {
            constraint = getFilter().getConstraint();
            getFilter().performFiltering(null);
        }

        // Copies the argument, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList(items);
        registerItems(this.items);
        if (sortComparator != null) {
            Collections.sort(this.items, sortComparator);
        }

        // With retainFilter the saved constraint is applied to the new items, and the filter's
        // publish step sends the notices; otherwise a single full data-set change is sent.
        if (constraint != null && retainFilter) {
            getFilter().filter(constraint);
        } else {
            getExternalNotifier().notifyAdapterDataSetChanged();
        }

        return this;
    }

    @Override
    public int getGlobalPosition(int localPos) {
        // Example: with 3 items in the sections placed before this one, local position 2 maps to
        // global position 5.
        return localPos + getExternalNotifier().getItemCountBeforeOrder(getOrder());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getOrder() {
        // Sort key for this section among the adapters; LowOrderedItemAdapter uses 100 and
        // TopOrderedItemAdapter uses 1000, and this default lies between them.
        return 500;
    }

    @Override
    public java.util.List getItems() {
        // Returns the live list, not a copy; ItemFilter both snapshots it and passes it back as
        // its results.
        return items;
    }

    @Override
    public Item getItem(int position) {
        return (Item) items.get(position);
    }

    @Override
    public ItemAdapter addAllAt(int atPosition, List items) {
        if (validateEnabled) {
            Validation.validateItems(items);
        }


        // Null or empty input changes nothing and sends no notice.
        if (items != null && items.size() > 0) {
            // atPosition is global, so the section offset is subtracted to get the list index,
            // while the notice uses the global position as given. Example: offset 4 and atPosition
            // 6 insert at index 2.
            this.items.addAll(atPosition - getExternalNotifier().getItemCountBeforeOrder(getOrder()), items);
            registerItems(items);
            getExternalNotifier().notifyAdapterItemRangeInserted(atPosition, items.size());
        }

        return this;
    }

    @Override
    public final ItemAdapter addAllAt(int atPosition, Item... items) {
        return addAllAt(atPosition, Arrays.asList(items));
    }

    public ItemAdapter addAllItems(List items) {
        if (validateEnabled) {
        Validation.validateItems(items);
        }


        // New items go to the end of the section; start is read before addAll, so it marks the
        // first new item.
        int start = this.items.size();
        this.items.addAll(items);

        registerItems(items);

        if (sortComparator == null) {
            // Example: 5 items here and 3 before the section report an insertion at global
            // position 8.
            getExternalNotifier().notifyAdapterItemRangeInserted(start + getExternalNotifier().getItemCountBeforeOrder(getOrder()), items.size());
        } else {
            Collections.sort(this.items, sortComparator);
            getExternalNotifier().notifyAdapterDataSetChanged();
        }

        return this;
    }

    @Override
    public final ItemAdapter addAllItems(Item... items) {
        return addAllItems(Arrays.asList(items));
    }

    @Override
    public ItemAdapter clear() {
        int size = items.size();
        items.clear();

        // The removal is reported at the section's first global position and covers every item
        // that was present; an empty adapter reports a range of length zero.
        getExternalNotifier().notifyAdapterItemRangeRemoved(getExternalNotifier().getItemCountBeforeOrder(getOrder()), size);

        return this;
    }

    public ItemFilter getFilter() {
        return filter;
    }

    @Override
    public ItemAdapter remove(int index) {
        // index is global and is converted with getItemCountBeforePosition, unlike the insert
        // paths, which use the order-based offset.
        this.items.remove(index - getExternalNotifier().getItemCountBeforePosition(index));
        getExternalNotifier().notifyAdapterItemRemoved(index);

        return this;
    }

    @Override
    public ItemAdapter removeRange(int positionStart, int numberOfElements) {
        int len = this.items.size();
        int globalOffset = getExternalNotifier().getItemCountBeforePosition(positionStart);

        // Clamps the count to the items left from the local start. Example: 10 items, globalOffset
        // 5 and positionStart 12 give local start 7, so at most 3 items are removed.
        numberOfElements = Math.min(numberOfElements, len - positionStart + globalOffset);

        for (int i = 0; i < numberOfElements; i++) {

            // Removing at the same local index each time works because the later items shift down
            // after every removal.
            this.items.remove(positionStart - globalOffset);
        }

        getExternalNotifier().notifyAdapterItemRangeRemoved(positionStart, numberOfElements);

        return this;
    }

    @Override
    public ItemAdapter setItem(int position, Item item) {
        if (validateEnabled) {
        Validation.validateItem(item);
        }


        // Same global-to-local conversion as remove; the new item is registered before the change
        // notice goes out.
        items.set(position - getExternalNotifier().getItemCountBeforePosition(position), item);

        registerItem(item);
        getExternalNotifier().notifyAdapterItemChanged(position);

        return this;
    }

    /**
     * Called by ItemFilter to publish results; unlike replaceAll it keeps the same list object and
     * copies the contents into it, and it reports the change as ranges.
     */
    protected ItemAdapter setItemsInternal(List items, boolean retainFilter) {
        if (validateEnabled) {
        Validation.validateItems(items);
        }


        if (retainFilter && getFilter() != null && getFilter().getConstraint() != null) getFilter().performFiltering(null);
        // collapse(false) is called before the counts are read, as ItemFilter does before
        // filtering.
        getExternalNotifier().collapse(false);

        // Both counts are taken before the list changes; together they decide which notices
        // describe the swap.
        int weWant = items.size();
        int weHave = this.items.size();
        int globalOffset = getExternalNotifier().getItemCountBeforeOrder(getOrder());

        // ItemFilter can pass back this.items itself, and clearing it would then also empty the
        // source, so the contents are replaced only when the list is a different one.
        if (items != this.items) {
            if (!this.items.isEmpty()) this.items.clear();

            this.items.addAll(items);
        }

        registerItems(items);
        if (sortComparator != null) {
            Collections.sort(this.items, sortComparator);
        }

        // Example: with 3 items now and 5 wanted at offset 10, rows 10 to 12 are reported changed
        // and 2 rows are reported inserted at 13.
        if (weWant > weHave) {
            if (weHave > 0) getExternalNotifier().notifyAdapterItemRangeChanged(globalOffset, weHave);
            getExternalNotifier().notifyAdapterItemRangeInserted(globalOffset + weHave, weWant - weHave);
        } else if (weWant > 0 && weWant < weHave) {
            getExternalNotifier().notifyAdapterItemRangeChanged(globalOffset, weWant);
            getExternalNotifier().notifyAdapterItemRangeRemoved(globalOffset + weWant, weHave - weWant);
        } else if (weWant == 0) {
            getExternalNotifier().notifyAdapterItemRangeRemoved(globalOffset, weHave);
        } else {
            // Reached only when both counts are equal and above zero.
            getExternalNotifier().notifyAdapterDataSetChanged();
        }

        return this;
    }

    @Override
    public ItemAdapter setItems(List items) {
        // Goes through replaceAll without retainFilter, so an active constraint is not applied to
        // the new items and a full data-set change is sent.
        return replaceAll(items, false);
    }



}
