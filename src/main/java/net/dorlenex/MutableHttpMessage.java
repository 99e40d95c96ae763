/*
 * Message view that also lets callers set a header's value.
 */
package net.dorlenex;

public interface MutableHttpMessage extends HttpMessage {
    void setHeader(String headerName, String headerValue);
}
