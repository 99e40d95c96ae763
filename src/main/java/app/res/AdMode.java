/*
 * Lists three ad modes: always, adaptive and never.
 */
package app.res;

public enum AdMode {
    ALWAYS,
    ADAPTIVE,
    NEVER
}
