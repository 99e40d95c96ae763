package elements;

/**
 * A row of a list: whether it is a header, can be used and can be selected.
 */
public interface ListElement {
    boolean isHeader();

    boolean isEnabled();

    /**
     * Enabled and selectable are independent; an enabled row may still be unselectable.
     */
    boolean isSelectable();
}
