/*
 * Read-only message view offering header lookup, header names and the raw content bytes.
 */
package net.dorlenex;

import java.util.Iterator;

public interface HttpMessage {
    boolean containsHeader(String headerName);

    Iterator headerNames();

    byte[] getContent();

    String getHeader(String headerName);
}
