/*
 * Pairs each unit with its TypedValue complex-unit constant, kept in value.
 */
package app.util

import android.util.TypedValue

enum class DimensionUnit(val value:Int) {
    DP(TypedValue.COMPLEX_UNIT_DIP),
    PX(TypedValue.COMPLEX_UNIT_PX),
    SP(TypedValue.COMPLEX_UNIT_SP)
}
