package elements;

/**
 * A row that carries a value, optionally localized.
 */
public interface StatefulElement {
    /**
     * true asks for the localized value, false for the raw one.
     */
    Object getValue(boolean shouldLocalize);
}
