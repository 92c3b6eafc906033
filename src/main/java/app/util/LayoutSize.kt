/*
 * NONE (0) makes LayoutParamsFactory use the caller's default size instead.
 */
package app.util

import android.view.ViewGroup

enum class LayoutSize(val value: Int) {
    FILL(ViewGroup.LayoutParams.MATCH_PARENT),
    WRAP(ViewGroup.LayoutParams.WRAP_CONTENT),
    NONE(0)
}
