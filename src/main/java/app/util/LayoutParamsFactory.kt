/*
 * Builds LinearLayout, FrameLayout and ConstraintLayout params, reads the screen size, and rewires
 * one edge of a child inside a ConstraintLayout. The three create methods share one size rule: a
 * LayoutSize other than NONE wins, otherwise the matching default Int is used, so a call with no
 * arguments gives 0 by 0. connectConstraint clones the layout's current constraints into a
 * ConstraintSet and edits one anchor on the view's entry, clearing the competing anchor on the
 * same edge. It then applies the set back and requests layout. sideToString only feeds its error
 * messages.
 */
package app.util

import android.app.Activity
import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

object LayoutParamsFactory {

    fun createLinearParams(
        width: LayoutSize = LayoutSize.NONE,
        height: LayoutSize = LayoutSize.NONE,
        defaultWidth: Int = 0,
        defaultHeight: Int = 0,
        weight: Float = 0f
    ): LinearLayout.LayoutParams {
        // Example: width FILL, height NONE and defaultHeight 48 give MATCH_PARENT by 48 px, with
        // weight passed through unchanged.
        val widthValue= if (width!=LayoutSize.NONE) width.value else defaultWidth
        val heightValue= if (height != LayoutSize.NONE) height.value else defaultHeight
        return LinearLayout.LayoutParams(widthValue, heightValue, weight)
    }


    /**
     * Same size rule as createLinearParams; with the default NO_GRAVITY the frame places the child
     * in its own default position.
     */
    fun createFrameParams(
        width: LayoutSize = LayoutSize.NONE,
        height: LayoutSize = LayoutSize.NONE,
        defaultWidth: Int = 0,
        defaultHeight: Int = 0,
        gravity:Int=Gravity.NO_GRAVITY
    ): FrameLayout.LayoutParams {

        val widthValue= if (width!=LayoutSize.NONE) width.value else defaultWidth
        val heightValue= if (height != LayoutSize.NONE) height.value else defaultHeight

        return FrameLayout.LayoutParams(widthValue, heightValue, gravity)
    }

    /**
     * Same size rule; the params start with no constraints, which connectConstraint can add.
     */
    fun createConstraintParams(
        width: LayoutSize = LayoutSize.NONE,
        height: LayoutSize = LayoutSize.NONE,
        defaultWidth: Int = 0,
        defaultHeight: Int = 0
    ): ConstraintLayout.LayoutParams {

        val widthValue= if (width!=LayoutSize.NONE) width.value else defaultWidth
        val heightValue= if (height != LayoutSize.NONE) height.value else defaultHeight

        return ConstraintLayout.LayoutParams(widthValue, heightValue)
    }

    /**
     * The pair is (height, width), not (width, height), both in pixels from the default display's
     * metrics.
     */
    fun getScreenSize(activity: Activity):Pair<Int,Int>{
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        return Pair(height,width)
    }

    /**
     * side is the edge of viewId to anchor and connectionSide is the edge of targetId it attaches
     * to, both ConstraintSet constants; margin is in pixels. Example: START to END places the view
     * after the target and clears startToStart. An unsupported pair throws
     * IllegalArgumentException before applyTo runs, which leaves the layout unchanged.
     */
    fun connectConstraint(
        mainConstraintLayout: ConstraintLayout,
        viewId: Int,
        targetId: Int,
        side: Int,
        connectionSide: Int,
        margin: Int = 0,
    ){
        // A fresh ConstraintSet is made on each call, so nothing carries over between calls.
        val constraintSet = ConstraintSet()
        // clone copies every child's current constraints, so only the edited anchor changes; each
        // child needs an id or clone throws.
        constraintSet.clone(mainConstraintLayout)
        // A view with no entry yet gets one from setVisibilityMode, so the getConstraint call
        // below finds it.
        if (constraintSet.getConstraint(viewId) == null) {
            constraintSet.setVisibilityMode(viewId, ConstraintSet.VISIBILITY_MODE_NORMAL)
        }
        val constraint = constraintSet.getConstraint(viewId)
        // The null branch skips all edits; the set is still applied unchanged below.
        if (constraint != null) {
            // Each branch sets one anchor and clears the other anchor on that edge, because one
            // edge links to one target; the margin then goes on that edge.
            when (side) {
                ConstraintSet.LEFT -> {
                    when (connectionSide) {
                        ConstraintSet.LEFT -> {
                            val constraintDetail = constraint.layout
                            // leftToLeft aligns the view's left edge with the target's left edge;
                            // leftToRight below would place the view right after the target
                            // instead.
                            constraintDetail.leftToLeft = targetId
                            constraintDetail.leftToRight = ConstraintSet.UNSET
                        }
                        ConstraintSet.RIGHT -> {
                            val constraintDetail = constraint.layout
                            constraintDetail.leftToRight = targetId
                            constraintDetail.leftToLeft = ConstraintSet.UNSET
                        }
                        else -> throw IllegalArgumentException("Left to " + sideToString(connectionSide) + " undefined")
                    }
                    // This margin is set whichever target edge was chosen, so the default margin
                    // of 0 wipes any margin this edge had.
                    constraint.layout.leftMargin = margin
                }
                ConstraintSet.RIGHT -> {
                    when (connectionSide) {
                        ConstraintSet.LEFT -> {
                            val constraintDetail = constraint.layout
                            constraintDetail.rightToLeft = targetId
                            constraintDetail.rightToRight = ConstraintSet.UNSET
                        }
                        ConstraintSet.RIGHT -> {
                            val constraintDetail = constraint.layout
                            constraintDetail.rightToRight = targetId
                            constraintDetail.rightToLeft = ConstraintSet.UNSET
                        }
                        else -> throw IllegalArgumentException("right to " + sideToString(connectionSide) + " undefined")
                    }
                    constraint.layout.rightMargin = margin
                }
                // Top and bottom links also clear baselineToBaseline, so the view is not held by a
                // baseline link and an edge link at once.
                ConstraintSet.TOP -> {
                    when (connectionSide) {
                        ConstraintSet.TOP -> {
                            val constraintDetail = constraint.layout
                            constraintDetail.topToTop = targetId
                            constraintDetail.topToBottom = ConstraintSet.UNSET
                            constraintDetail.baselineToBaseline = ConstraintSet.UNSET
                        }
                        ConstraintSet.BOTTOM -> {
                            val constraintDetail = constraint.layout
                            constraintDetail.topToBottom = targetId
                            constraintDetail.topToTop = ConstraintSet.UNSET
                            constraintDetail.baselineToBaseline = ConstraintSet.UNSET
                        }
                        else -> throw IllegalArgumentException("right to " + sideToString(connectionSide) + " undefined")
                    }
                    // topMargin is set for both top-to-top and top-to-bottom links; e.g. margin 16
                    // with BOTTOM puts the view 16 px below the target.
                    constraint.layout.topMargin = margin
                }
                ConstraintSet.BOTTOM -> {
                    when (connectionSide) {
                        ConstraintSet.BOTTOM -> {
                            val constraintDetail = constraint.layout
                            constraintDetail.bottomToBottom = targetId
                            constraintDetail.bottomToTop = ConstraintSet.UNSET
                            constraintDetail.baselineToBaseline = ConstraintSet.UNSET
                        }
                        ConstraintSet.TOP -> {
                            val constraintDetail = constraint.layout
                            constraintDetail.bottomToTop = targetId
                            constraintDetail.bottomToBottom = ConstraintSet.UNSET
                            constraintDetail.baselineToBaseline = ConstraintSet.UNSET
                        }
                        else -> throw IllegalArgumentException("right to " + sideToString(connectionSide) + " undefined")
                    }
                    constraint.layout.bottomMargin = margin
                }
                // A baseline link clears all four top and bottom anchors, so only the target's
                // baseline positions the view vertically; this side sets no margin.
                ConstraintSet.BASELINE -> {
                    when (connectionSide) {
                        ConstraintSet.BASELINE -> {
                            val constraintDetail = constraint.layout
                            constraintDetail.baselineToBaseline = targetId
                            constraintDetail.bottomToBottom = ConstraintSet.UNSET
                            constraintDetail.bottomToTop = ConstraintSet.UNSET
                            constraintDetail.topToTop = ConstraintSet.UNSET
                            constraintDetail.topToBottom = ConstraintSet.UNSET
                        }
                        // Baseline to top or bottom always throws IllegalArgumentException, naming
                        // ConstraintLayout 2.1 as required.
                        ConstraintSet.TOP -> {
                            val constraintDetail = constraint.layout
                            throw IllegalArgumentException("baseline to top needs constraintlayout 2.1")
                            constraintDetail.bottomToBottom = ConstraintSet.UNSET
                            constraintDetail.bottomToTop = ConstraintSet.UNSET
                            constraintDetail.topToTop = ConstraintSet.UNSET
                            constraintDetail.topToBottom = ConstraintSet.UNSET
                        }
                        ConstraintSet.BOTTOM -> {
                            val constraintDetail = constraint.layout
                            throw IllegalArgumentException("baseline to bottom needs constraintlayout 2.1")
                            constraintDetail.bottomToBottom = ConstraintSet.UNSET
                            constraintDetail.bottomToTop = ConstraintSet.UNSET
                            constraintDetail.topToTop = ConstraintSet.UNSET
                            constraintDetail.topToBottom = ConstraintSet.UNSET
                        }
                        else -> throw IllegalArgumentException("right to " + sideToString(connectionSide) + " undefined")
                    }
                }
                // START and END mirror LEFT and RIGHT but follow the layout direction, and they
                // use startMargin and endMargin.
                ConstraintSet.START -> {
                    when (connectionSide) {
                        ConstraintSet.START -> {
                            val constraintDetail = constraint.layout
                            constraintDetail.startToStart = targetId
                            constraintDetail.startToEnd = ConstraintSet.UNSET
                        }
                        ConstraintSet.END -> {
                            val constraintDetail = constraint.layout
                            constraintDetail.startToEnd = targetId
                            constraintDetail.startToStart = ConstraintSet.UNSET
                        }
                        else -> throw IllegalArgumentException("right to " + sideToString(connectionSide) + " undefined")
                    }
                    constraint.layout.startMargin = margin
                }
                ConstraintSet.END -> {
                    when (connectionSide) {
                        ConstraintSet.END -> {
                            val constraintDetail = constraint.layout
                            // endToEnd aligns the view's end edge with the target's end edge,
                            // while endToStart below puts the view just before the target.
                            constraintDetail.endToEnd = targetId
                            constraintDetail.endToStart = ConstraintSet.UNSET
                        }
                        ConstraintSet.START -> {
                            val constraintDetail = constraint.layout
                            constraintDetail.endToStart = targetId
                            constraintDetail.endToEnd = ConstraintSet.UNSET
                        }
                        else -> throw IllegalArgumentException("right to " + sideToString(connectionSide) + " undefined")
                    }
                    constraint.layout.endMargin = margin
                }
                else -> throw IllegalArgumentException(
                    sideToString(side) + " to " + sideToString(
                        connectionSide
                    ) + " unknown"
                )
            }
        }
        // Writes the edited constraints back into the children's layout params.
        constraintSet.applyTo(mainConstraintLayout)
        // Clearing any set kept by setConstraintSet makes the next pass use the params just
        // written; requestLayout triggers that pass.
        mainConstraintLayout.setConstraintSet(null)
        mainConstraintLayout.requestLayout()
    }

    /**
     * Used only in exception messages; an unknown constant reads as undefined.
     */
    private fun sideToString(side: Int): String = when (side) {
        ConstraintSet.LEFT -> "left"
        ConstraintSet.RIGHT -> "right"
        ConstraintSet.TOP -> "top"
        ConstraintSet.BOTTOM -> "bottom"
        ConstraintSet.BASELINE -> "baseline"
        ConstraintSet.START -> "start"
        ConstraintSet.END -> "end"
        else -> "undefined"
    }
}
