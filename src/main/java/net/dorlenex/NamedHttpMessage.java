/*
 * Message view that exposes a reason phrase alongside the headers.
 */
package net.dorlenex;

public interface NamedHttpMessage extends HttpMessage {
    String getReason();
}
