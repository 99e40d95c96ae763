package adapter;

/**
 * The adapter behind a list: its rows and in-place removal.
 */
public interface ListAdapter {
    int getItemCount();

    Object getItem(int position);

    void beginUpdate();

    void removeAt(int position);
}
