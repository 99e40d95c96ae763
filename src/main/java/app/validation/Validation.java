/*
 * Static checks that throw IllegalArgumentException at the first null element; an element that is
 * no Item throws ClassCastException at the cast instead.
 */
package app.validation;

import java.util.List;

import app.list.base.Item;

/**
 * Rejects null rows before they reach an adapter.
 */
public final class Validation {
    private Validation() {
    }

    public static void validateItems(List items) {
        for (Object item : items) {
            validateItem((Item) item);
        }
    }

    public static void validateItem(Item item) {
        if (item == null) throw new IllegalArgumentException("null item");
    }
}
