package packet;

/**
 * An entry a list callback can report as current.
 */
public interface ListEntry {
}
