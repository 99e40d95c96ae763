package elements;

/**
 * An account shown in a drawer header.
 */
public interface ProfileElement {
}
