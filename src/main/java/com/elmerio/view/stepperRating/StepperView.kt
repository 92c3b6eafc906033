/*
 * Shows a three-step rating progress bar for store, shipping and products, whose labels are set
 * once when the layout is inflated. Callers drive it through updateStep, which records the step
 * and restyles each point through applyPointStyle. In that style, finished points are filled, the
 * current one is outlined in the accent color and pending ones are outlined in border colors.
 * Connecting lines are tinted as steps finish. updateStep also advances currentStepNumber
 * according to the flags in orderRating.
 */
package com.elmerio.view.stepperRating

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.compatColor as getViewCompatColor
import app.util.compatColor
import app.util.LayoutParamsFactory
import com.elmerio.model.OrderDetailsRating
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import kotlinx.android.synthetic.main.view_stepper.view.*

class StepperView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    init {
        inflate(context, R.layout.view_stepper, this)
        // Forces full width and wrapped height regardless of any params given in XML.
        layoutParams = LayoutParamsFactory.createConstraintParams(
            width = LayoutSize.FILL,
            height = LayoutSize.WRAP
        )

        tv_first_name.text =context.getString(R.string.the_store)
        tv_second_name.text =context.getString(R.string.the_shipping)
        tv_third_name.text = context.getString(R.string.the_products)
    }


    enum class StepState {
        NotCompeted, OnProgress, Competed
    }

    // Only updateStep can change this, so it always names the last step passed to that method.
    internal var currentStep : RatingStep = RatingStep.RateStore
        private set
    private var orderRating : OrderDetailsRating = OrderDetailsRating()
    // Starts at 1 and is only ever incremented by updateStep; no shown code resets or lowers it,
    // so each qualifying call raises it again.
    internal var currentStepNumber  : Int = 1
    internal var totalSteps       : Int = 3

    enum class RatingStep{
        RateStore,RateShipping,RateProduct,CompletedRating
    }

    // The 180dp corner radius exceeds half of any small point view, making the background a
    // circle. Competed gives a solid accent fill; OnProgress gives an accent outline over
    // lighter_border. Any other state, i.e. NotCompeted, uses the default text color with
    // light_border and lighter_border.
    fun applyPointStyle(state: StepState, textView: ElmerioTextView, view: View) {
        when (state) {
            StepState.Competed -> {
                textView.setTextColor(getAutomateColor())
                view.background = GradientDrawableFactory.createGradient(corner = getSizeInDPAsFloat(180F), solidColor = getAutomateColor())
            }
            StepState.OnProgress -> {
                textView.setTextColor(getAutomateColor())
                view.background = GradientDrawableFactory.createStrokeDrawable(0, getSizeInDP(2F), getAutomateColor(), getSizeInDPAsFloat(180F),compatColor(R.color.lighter_border))
            }
            else -> {
                textView.setTextColor(getViewCompatColor(R.color.default_text_color))
                view.background = GradientDrawableFactory.createStrokeDrawable(0, getSizeInDP(2F), compatColor(R.color.light_border),
                    getSizeInDpAsFloat(180F),getViewCompatColor(R.color.lighter_border))
            }
        }
    }

    // RateShipping leaves the third point and the second line untouched, and RateStore does not
    // clear either line, so those keep whatever style an earlier call gave them.
    fun updateStep(status: RatingStep) {
        currentStep = status
        when (status) {
            RatingStep.RateStore -> {
                applyPointStyle(StepState.OnProgress,tv_first_name,first_point_view)
                applyPointStyle(StepState.NotCompeted,tv_second_name,second_point_view)
                applyPointStyle(StepState.NotCompeted,tv_third_name,third_point_view)
            }
            RatingStep.RateShipping -> {
                applyPointStyle(StepState.Competed,tv_first_name,first_point_view)
                applyPointStyle(StepState.OnProgress,tv_second_name,second_point_view)
                first_line.setBackgroundColor(getAutomateColor())
                // Counting shipping as a numbered step here depends only on testimonialsEnabled.
                if (orderRating.testimonialsEnabled)
                    currentStepNumber++
            }
            RatingStep.RateProduct -> {
                applyPointStyle(StepState.Competed,tv_first_name,first_point_view)
                applyPointStyle(StepState.Competed,tv_second_name,second_point_view)
                applyPointStyle(StepState.OnProgress,tv_third_name,third_point_view)
                first_line.setBackgroundColor(getAutomateColor())
                second_line.setBackgroundColor(getAutomateColor())
                // Example with testimonialsEnabled true and totalSteps 3: jumping straight from
                // RateStore (number 1) lifts it to 2 here and to 3 below. Coming through
                // RateShipping (number already 2), this check fails and only the next one applies,
                // still ending at 3.
                if (orderRating.testimonialsEnabled&&currentStepNumber==1&&totalSteps==3)
                    currentStepNumber++
                if (orderRating.shippingEnabled||orderRating.testimonialsEnabled)
                    currentStepNumber++
            }
            RatingStep.CompletedRating -> {
                applyPointStyle(StepState.Competed,tv_first_name,first_point_view)
                applyPointStyle(StepState.Competed,tv_second_name,second_point_view)
                applyPointStyle(StepState.Competed,tv_third_name,third_point_view)
                first_line.setBackgroundColor(getAutomateColor())
                second_line.setBackgroundColor(getAutomateColor())
            }
        }
    }

}
