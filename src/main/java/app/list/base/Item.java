package app.list.base;

/**
 * A row held by an item adapter.
 */
public interface Item {
}
