/*
 * Enum with exactly two constants, Vertical and Horizontal, in that declaration order.
 */
package app.prefs

enum class Orientation {
    Vertical,
    Horizontal
}
