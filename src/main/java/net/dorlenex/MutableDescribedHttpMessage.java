/*
 * Joins header mutation with the descriptor view and adds a setter for the descriptor.
 */
package net.dorlenex;

public interface MutableDescribedHttpMessage extends MutableHttpMessage, DescribedHttpMessage {
    void setDescriptor(String description);
}
