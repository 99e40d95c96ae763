/*
 * Read-only message view that also exposes a descriptor string.
 */
package net.dorlenex;

public interface DescribedHttpMessage extends HttpMessage {
    String getDescriptor();
}
