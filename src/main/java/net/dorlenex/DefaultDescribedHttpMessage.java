/*
 * Message whose descriptor starts as "*". setDescriptor rejects null with
 * IllegalArgumentException, so getDescriptor never returns null.
 */
package net.dorlenex;

public class DefaultDescribedHttpMessage extends AbstractHttpMessage implements MutableDescribedHttpMessage {
    private String descriptor = "*";

    public String getDescriptor() {
        return this.descriptor;
    }

    public void setDescriptor(String description) {
        if (description == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        }

        this.descriptor = description;
    }
}
