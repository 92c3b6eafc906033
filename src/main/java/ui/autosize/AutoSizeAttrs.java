/*
 * Holds one shared static array of three integer attribute constants.
 */
package ui.autosize;

public final class AutoSizeAttrs {
    public static final int[] attributes = {2130969415, 2130969521, 2130969663};
}
