package app.list.base;

/**
 * The list that item adapters feed: it counts the rows before each adapter and is told of every
 * change, with global positions.
 */
public interface AdapterHost {
    int getItemCountBeforeOrder(int order);

    int getItemCountBeforePosition(int position);

    void notifyAdapterDataSetChanged();

    /**
     * Positions here are global; an adapter must shift its local positions by the rows before it.
     */
    void notifyAdapterItemRangeInserted(int position, int count);

    void notifyAdapterItemRangeRemoved(int position, int count);

    void notifyAdapterItemRangeChanged(int position, int count);

    void notifyAdapterItemRemoved(int position);

    void notifyAdapterItemChanged(int position);

    void collapse(boolean notify);

    boolean hasSelection();

    void clearSelection();

    void registerItem(Item item);
}
