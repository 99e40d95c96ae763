package feedback;

/**
 * One feedback form: setUp wires it, isFilled checks its fields, send starts the upload (true if it
 * started) and release frees it.
 */
public interface FeedbackSender {
    void setUp();
    boolean isFilled();
    void release();
    boolean send();
}
