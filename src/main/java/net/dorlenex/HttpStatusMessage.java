/*
 * Status message holding a numeric status code as a short plus a reason phrase. The reason stays
 * null until setReason runs.
 */
package net.dorlenex;

public class HttpStatusMessage extends AbstractHttpMessage implements MutableHttpStatusMessage {
    private short statusCode;
    private String reason;

    public String getReason() {
        return this.reason;
    }

    public void setStatusCode(short statusCode) {
        this.statusCode = statusCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
