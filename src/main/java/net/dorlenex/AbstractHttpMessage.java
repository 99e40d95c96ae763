/*
 * Base message that keeps headers in a TreeMap ordered case-insensitively, so "Content-Type" and
 * "content-type" are one key. Names iterate in alphabetical order. getHeader returns "" for a
 * missing header, and headerNames gives a read-only iterator.
 */
package net.dorlenex;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public abstract class AbstractHttpMessage implements MutableHttpMessage {
    private byte[] content;
    private TreeMap headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);

    public void setHeader(String key, String value) {
        this.headers.put(key, value);
    }

    public boolean containsHeader(String key) {
        return this.headers.containsKey(key);
    }

    public Iterator headerNames() {
        return Collections.unmodifiableSet(this.headers.keySet()).iterator();
    }

    public byte[] getContent() {
        return this.content;
    }

    public String getHeader(String key) {
        String value = (String) this.headers.get(key);
        return value == null ? "" : value;
    }
}
