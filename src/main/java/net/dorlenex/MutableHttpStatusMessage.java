/*
 * Mutable message that adds setters for a status code and a reason phrase.
 */
package net.dorlenex;

public interface MutableHttpStatusMessage extends MutableHttpMessage, NamedHttpMessage {
    void setStatusCode(short statusCode);

    void setReason(String reason);
}
