package app.common;

/**
 * Open and closed state are exposed as two separate queries.
 */
public interface FeedbackSender {
    void open();
    boolean isOpen();
    void close();
    boolean isClosed();
}
