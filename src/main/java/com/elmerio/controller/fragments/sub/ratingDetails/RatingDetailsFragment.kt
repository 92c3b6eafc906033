/*
 * Runs a multi-step order rating screen covering the store, the shipping company and the products,
 * followed by a thank-you state. When the view is created it sends a type 2 request for the
 * order's rating data. The view model's ratingDetails then fills the stepper header, the bound
 * model, the product adapter and the thank-you WebView. After that, updateStepUi picks the first
 * enabled step that still lacks feedback and animates the MotionLayout to it. The send button
 * reads the current step's inputs, writes feedback onto the bound model and sends a type 3, 4 or 5
 * request. The successMessage observer then re-runs updateStepUi so the screen advances. The
 * binding's mRating, the eventSignal adapter and the StepperView's current step are state shared
 * by all of these paths.
 */
package com.elmerio.controller.fragments.sub.ratingDetails

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.OrderDetailsRating
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.stepperRating.StepperView
import com.elmerio.widgets.ElmerioEditText
import com.elmerio.widgets.ElmerioTextView

import app.databinding.OrderRatingBindingBase
import app.repo.RatingRequests
import app.ui.ratingdetails.RatingDetailsObserver
import app.util.LayoutParamsFactory
import app.util.ProductDescType
import app.util.getRatingTitleResource
import app.util.getSizeInDP as getSizeInDp
import app.util.loadPageWithCustomCSS as loadPageWithCustomCss
import app.util.openExternalUrl as openExternalUrlSilently
import app.util.isHidden as setHidden
import ui.decoration.SpacingDecoration

class RatingDetailsFragment : BaseFragment() {

    /**
     * Lazily created on first access and scoped to this fragment, so it outlives view recreation.
     */
    private val viewModel: RatingDetailsViewModel by lazy {
        ViewModelProvider(this).get(RatingDetailsViewModel::class.java)
    }

    private val orderId: Long by lazy {
        // Falls back to 0 when there are no arguments or the key is absent; every request below is
        // sent for this id.
        arguments?.getLong("order_id") ?: 0L
    }

    /**
     * Kept across onCreateView calls, so the bound rating and list decorations survive when the
     * view is recreated.
     */
    private var binding: OrderRatingBindingBase? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only when no binding root exists yet; otherwise the existing root is returned
        // with its state intact.
        if (binding?.root == null)
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_rating_details, container, false)
        return binding?.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Forces the stepper to the store step before any data arrives, so updateStepUi later
        // starts its transitions from this step.
        requireView().findViewById<StepperView>(R.id.view_stepper).updateStep(StepperView.RatingStep.RateStore)
        runMotionTransition(R.id.show_store_view)

        // fetch rating data
        sendRating(2, requireContext())

        // Set background color a transparent and open links outside the app
        binding?.webView?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            // Receives the WebView itself, and that WebView's context is used to open tapped
            // links.
            webViewClient = UrlOpeningWebViewClient(this)
        }


        // Swipe to refresh only stops the refreshing indicator
        binding?.swipeRefresh?.setOnRefreshListener {
            // Only clears the indicator; no request is repeated on pull.
            binding?.swipeRefresh?.isRefreshing = false
        }

        // Register and set listeners for rating bar's
        requireView().findViewById<View>(R.id.cell_store_rating).findViewById<SimpleRatingBar>(R.id.stars_container)
            .setOnRatingBarChangeListener(
                RatingBarListener(
                    0,
                    this@RatingDetailsFragment
                )
            )
        // The second rating cell gets index 1, which RatingBarListener maps to the shipping
        // company cell.
        requireView().findViewById<View>(R.id.cell_shopping_company_rating)
            .findViewById<SimpleRatingBar>(R.id.stars_container).setOnRatingBarChangeListener(
                RatingBarListener(
                    1,
                    this@RatingDetailsFragment
                )
            )

        // Observe rating details changes
        viewModel.ratingDetails.observe(viewLifecycleOwner, {
            // Update view of stepper
            binding?.stepperView?.apply {
                // Recomputed on every emission: the count starts at 3 and loses one for each
                // hidden step, for example store and products enabled with no shipping company
                // gives 2.
                currentStepNumber = 1
                totalSteps = 3
                //check if any steps shouldn't be shown
                var hideStoreRate = !it.testimonialsEnabled
                // The shipping step counts only when shipping is enabled and a company is present;
                // when shipping is disabled the step is hidden regardless of the company.
                var hideShoppingCompanyRate =
                    if (it.shippingEnabled) it.shipping?.company == null else true
                var hideProductRate = !it.productsEnabled
                if (hideStoreRate) totalSteps--
                if (hideShoppingCompanyRate) totalSteps--
                if (hideProductRate) totalSteps--
                findViewById<ElmerioTextView>(R.id.tv_first_name).setHidden(hideStoreRate)
                findViewById<ElmerioTextView>(R.id.tv_second_name).setHidden(hideShoppingCompanyRate)
                findViewById<ElmerioTextView>(R.id.tv_third_name).setHidden(hideProductRate)
                findViewById<View>(R.id.first_point_view).setHidden(hideStoreRate)
                findViewById<View>(R.id.second_point_view).setHidden(hideShoppingCompanyRate)
                findViewById<View>(R.id.third_point_view).setHidden(hideProductRate)
                // && binds tighter than ||, so the first connector hides when the store step is
                // hidden or when both later steps are hidden, e.g. store shown, shipping hidden,
                // products shown keeps it visible.
                findViewById<View>(R.id.first_line).setHidden(
                    hideStoreRate || hideShoppingCompanyRate && hideProductRate
                )
                // The second connector needs both shipping and products visible.
                findViewById<View>(R.id.second_line).setHidden(
                    hideShoppingCompanyRate || hideProductRate
                )
                // adjust the constraints depending on which steps are hidden
                if (hideShoppingCompanyRate && !hideStoreRate && !hideProductRate) {
                    // Only the middle step is hidden: first_line is paired with third_point_view's
                    // START side at an 8dp margin so the line bridges the gap.
                    LayoutParamsFactory.connectConstraint(
                        findViewById<ConstraintLayout>(R.id.main_view),
                        findViewById<View>(R.id.first_line).id,
                        findViewById<View>(R.id.third_point_view).id,
                        ConstraintSet.END,
                        ConstraintSet.START,
                        getSizeInDp(8f)
                    )
                }
                // Only the store step is hidden: second_point_view is re-anchored to the parent
                // using END and START sides.
                if (hideStoreRate && !hideShoppingCompanyRate && !hideProductRate) {
                    LayoutParamsFactory.connectConstraint(
                        findViewById<ConstraintLayout>(R.id.main_view),
                        findViewById<View>(R.id.second_point_view).id,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.END,
                        ConstraintSet.START
                    )
                }
                // Only the store step remains: first_point_view is anchored to the parent with END
                // on both sides.
                if (!hideStoreRate && hideShoppingCompanyRate && hideProductRate) {
                    LayoutParamsFactory.connectConstraint(
                        findViewById<ConstraintLayout>(R.id.main_view),
                        findViewById<View>(R.id.first_point_view).id,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.END,
                        ConstraintSet.END
                    )
                }
                // Only the product step remains: third_point_view is anchored to the parent with
                // START on both sides.
                if (!hideProductRate && hideShoppingCompanyRate && hideStoreRate) {
                    LayoutParamsFactory.connectConstraint(
                        findViewById<ConstraintLayout>(R.id.main_view),
                        findViewById<View>(R.id.third_point_view).id,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START,
                        ConstraintSet.START
                    )
                }
                // Only products are hidden: second_point_view is anchored to the parent using
                // START and END sides; the other combinations keep the layout's default
                // constraints.
                if (!hideShoppingCompanyRate && !hideStoreRate && hideProductRate) {
                    LayoutParamsFactory.connectConstraint(
                        findViewById<ConstraintLayout>(R.id.main_view),
                        findViewById<View>(R.id.second_point_view).id,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START,
                        ConstraintSet.END
                    )
                }
            }
            // This bound model is later read back as mRating by the send button and the
            // successMessage observer, and it receives the feedback they write.
            binding?.setRating(it)

            // Update products list adapter
            viewModel.eventSignal.updateRatings(
                it.products ?: arrayListOf()
            )
            // Renders the thanks message inside the transparent WebView using the rating page
            // style.
            binding?.webView?.loadPageWithCustomCss(it.thanksMessage, ProductDescType.Rating)

            // Runs after the model is bound and the adapter is updated, because the step choice
            // reads feedback fields and eventSignal.buildRatingsJson.
            updateStepUi(it)
        })

        // Show the success message and move to the next step
        viewModel.successMessage.observe(viewLifecycleOwner, {
            // Shows the emitted text as a success toast through the host listener.
            listener?.onFunctionCall(FragmentFunctionType.ShowElmerioSuccessToast, it)
            // Re-evaluates the step from the bound model, whose feedback the click handler has
            // already set; it is skipped when no rating is bound yet.
            updateStepUi(binding?.mRating ?: return@observe)
        })

        // Observe loading changes
        viewModel.onLoadingChanged = { isLoading, dataState ->
            binding?.swipeRefresh?.isEnabled = isLoading
            binding?.swipeRefresh?.isRefreshing = isLoading

            // request type 2 is the initial load started above
            if (dataState == 2) {
                // Shimmer and stepper swap only for the initial load; loading for other request
                // types drives only the swipe indicator.
                binding?.shimmerLayout?.setHidden(!isLoading)
                binding?.stepperContainer?.setHidden(isLoading)
            }
        }

        binding?.productsList?.apply {
            val space = getSizeInDp(8f)
            // The check is needed because the binding, and with it this RecyclerView, is reused,
            // so decorations already added in an earlier onViewCreated stay attached.
            val decorationsMissing = itemDecorationCount == 0

            // Adds an 8dp spacing value for each of the four entries of the array.
            if (decorationsMissing) addItemDecoration(SpacingDecoration(intArrayOf(space, space, space, space)))

            val dividerItemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.line_divider_settings
                    )!!
                )
            }
            // Added in the same guarded pass as the spacing, so each decoration exists at most
            // once.
            if (decorationsMissing) addItemDecoration(dividerItemDecoration)
            // The same eventSignal object serves as the list adapter and as the source of product
            // rating JSON for sending and step checks.
            adapter = viewModel.eventSignal
        }

        requireView().findViewById<ConstraintLayout>(R.id.btn_send_rating)
            .setOnClickListener {

                // Dispatches on the step the stepper currently shows; CompletedRating and any
                // other step make the button do nothing.
                when ((binding?.stepperView?.currentStep)) {
                    StepperView.RatingStep.RateStore -> {
                        // Stores the typed opinion and star value on the bound model first, so the
                        // next updateStepUi sees store feedback as given.
                        binding?.mRating?.store?.apply {
                            feedback = OrderDetailsRating.Feedback(
                                requireView().findViewById<View>(R.id.cell_store_rating)
                                    .findViewById<ElmerioEditText>(R.id.et_your_opinion).text.toString(),
                                requireView().findViewById<View>(R.id.cell_store_rating)
                                    .findViewById<SimpleRatingBar>(R.id.stars_container).rating
                            )
                        }
                        // Route 3 carries the store cell's comment and stars for this order;
                        // companyId stays at its default of 0.
                        sendRating(3, it.context, requireView().findViewById<View>(R.id.cell_store_rating)
                            .findViewById<ElmerioEditText>(R.id.et_your_opinion).text.toString(), requireView().findViewById<View>(R.id.cell_store_rating)
                            .findViewById<SimpleRatingBar>(R.id.stars_container).rating)
                    }
                    StepperView.RatingStep.RateShipping -> {
                        // Shipping feedback is written to the model the same way, so updateStepUi
                        // can move past the shipping step.
                        binding?.mRating?.shipping?.apply {
                            feedback = OrderDetailsRating.Feedback(
                                requireView().findViewById<View>(R.id.cell_shopping_company_rating)
                                    .findViewById<ElmerioEditText>(R.id.et_your_opinion).text.toString(),
                                requireView().findViewById<View>(R.id.cell_shopping_company_rating)
                                    .findViewById<SimpleRatingBar>(R.id.stars_container).rating
                            )
                        }
                        // Route 4 adds the company id, sending 0 when the bound model has no
                        // shipping company.
                        sendRating(4, it.context,
                            requireView().findViewById<View>(R.id.cell_shopping_company_rating)
                                .findViewById<ElmerioEditText>(R.id.et_your_opinion).text.toString(),
                            requireView().findViewById<View>(R.id.cell_shopping_company_rating)
                                .findViewById<SimpleRatingBar>(R.id.stars_container).rating,
                            companyId = binding?.mRating?.shipping?.company?.id ?: 0
                        )
                    }
                    StepperView.RatingStep.RateProduct -> {
                        // A null result blocks sending and shows the please_rate_products failure
                        // toast instead.
                        val listofRates = viewModel.eventSignal.buildRatingsJson()
                        if (listofRates != null) {
                            // Route 5 sends only the product rating list; comment and rating keep
                            // their defaults.
                            sendRating(5, it.context, ratingJsonsItems = listofRates)
                        } else {
                            listener?.onFunctionCall(
                                FragmentFunctionType.ShowElmerioFailedToast,
                                getString(R.string.please_rate_products)
                            )
                        }
                    }
                    else -> Unit
                }
            }

    }

    /**
     * Each call builds a new RatingRequests, issues the request identified by routeBuildRatingBody
     * for orderId and observes the result with the view lifecycle, so observation stops when the
     * view is destroyed. RatingDetailsObserver gets the view model, the same route number and the
     * context. The defaults let the initial load pass only the route.
     */
    private fun sendRating(routeBuildRatingBody: Int, context: Context, comment: String ="",rating: Float = 0f, ratingJsonsItems: ArrayList<JsonObject> = arrayListOf(), companyId: Long = 0 ) =
        RatingRequests()
            .makeRequest(
                routeBuildRatingBody, this@RatingDetailsFragment.orderId,
                comment = comment, rating = rating,
                ratingJsonsItems = ratingJsonsItems, companyId = companyId
            )
            .observe(
                viewLifecycleOwner,
                RatingDetailsObserver(viewModel, routeBuildRatingBody, context)
            )

    /**
     * Picks the first enabled step still missing feedback, plays the matching MotionLayout
     * transition, updates the stepper, then sets the send button's label, icon, visibility and the
     * step counter.
     */
    private fun updateStepUi(rating: OrderDetailsRating) {
        // update step ui
        var nextStep = StepperView.RatingStep.RateStore
        // Order matters: store, then shipping with a company, then products. For example,
        // testimonials enabled with store feedback set, shipping enabled with a company and no
        // shipping feedback gives RateShipping.
        if (rating.testimonialsEnabled && rating.store?.feedback == null)
            nextStep = StepperView.RatingStep.RateStore
        else if (rating.shippingEnabled && rating.shipping?.company != null && rating.shipping?.feedback == null)
            nextStep = StepperView.RatingStep.RateShipping
        else if (rating.productsEnabled && viewModel.eventSignal.buildRatingsJson() == null)
            nextStep = StepperView.RatingStep.RateProduct
        else
            nextStep = StepperView.RatingStep.CompletedRating

        // True when a shipping step exists at all, whether or not it already has feedback.
        val done =
            if (rating.shippingEnabled && rating.shipping?.company != null) true else false
        val doneProductRates = rating.productsEnabled

        when (nextStep) {

            // The stepper is already on the store step from onViewCreated, so nothing animates.
            StepperView.RatingStep.RateStore -> Unit

            StepperView.RatingStep.RateShipping -> {
                runMotionTransition(R.id.animation_store_to_shipping)
                requireView().findViewById<StepperView>(R.id.view_stepper)
                    .updateStep(StepperView.RatingStep.RateShipping)
            }
            StepperView.RatingStep.RateProduct -> {

                // Reads the stepper before updateStep changes it, so the transition starts from
                // the step actually shown; any step other than the store one is treated as
                // shipping.
                if (requireView().findViewById<StepperView>(R.id.view_stepper).currentStep == StepperView.RatingStep.RateStore)
                    runMotionTransition(R.id.animation_store_to_product)
                else {
                    runMotionTransition(R.id.animation_shipping_to_product)
                }

                requireView().findViewById<StepperView>(R.id.view_stepper)
                    .updateStep(StepperView.RatingStep.RateProduct)
            }
            StepperView.RatingStep.CompletedRating -> {
                // Chooses the thank-you transition from whichever step is still shown.
                when (requireView().findViewById<StepperView>(R.id.view_stepper).currentStep) {

                    StepperView.RatingStep.RateStore -> {
                        runMotionTransition(R.id.animation_store_to_thank_view)
                    }
                    StepperView.RatingStep.RateShipping -> {
                        runMotionTransition(R.id.animation_shipping_to_thank_view)
                    }
                    else -> {
                        // get last animation
                        if (binding?.mRating?.shipping?.company != null && rating.shippingEnabled) {
                            runMotionTransition(R.id.animation_product_to_thank_view)
                        } else {
                            runMotionTransition(R.id.animation_product_to_thank_view_without_shopping_company)
                        }
                    }
                }
                requireView().findViewById<StepperView>(R.id.view_stepper)
                    .updateStep(StepperView.RatingStep.CompletedRating)
                requireView().findViewById<ConstraintLayout>(R.id.btn_send_rating).isInvisible =
                    true
            }
        }

        when (nextStep) {

            StepperView.RatingStep.RateStore -> {
                // The button label names the step that follows the current one: shipping when a
                // shipping step exists, otherwise products, otherwise a send label with the send
                // icon.
                if (done) {
                    requireView().findViewById<ElmerioTextView>(R.id.tv_step_name).text =
                        getString(R.string.title_shipping_company_rating)
                } else if (doneProductRates) {
                    requireView().findViewById<ElmerioTextView>(R.id.tv_step_name).text =
                        getString(R.string.title_rating_products)
                } else {
                    requireView().findViewById<ElmerioTextView>(R.id.tv_step_name).text =
                        getString(R.string.send_rating)
                    requireView().findViewById<ImageView>(R.id.iv_step)
                        .apply {
                            setImageResource(R.drawable.ic_send)
                        }
                }
            }
            StepperView.RatingStep.RateShipping -> {
                // From shipping, the next label is products when they are enabled; otherwise this
                // is the last step and the send label is used.
                if (doneProductRates) {
                    requireView().findViewById<ElmerioTextView>(R.id.tv_step_name).text =
                        getString(R.string.title_rating_products)
                } else {
                    requireView().findViewById<ElmerioTextView>(R.id.tv_step_name).text =
                        getString(R.string.send_rating)
                    requireView().findViewById<ImageView>(R.id.iv_step)
                        .apply {
                            setImageResource(R.drawable.ic_send)
                        }
                }
            }
            // Products are always the last rating step, so the button always shows send.
            StepperView.RatingStep.RateProduct -> {
                requireView().findViewById<ElmerioTextView>(R.id.tv_step_name).text =
                    getString(R.string.send_rating)
                requireView().findViewById<ImageView>(R.id.iv_step)
                    .apply {
                        setImageResource(R.drawable.ic_send)
                    }
            }
            StepperView.RatingStep.CompletedRating -> Unit

        }


        // The button stays visible on every step except CompletedRating.
        requireView().findViewById<ConstraintLayout>(R.id.btn_send_rating).isInvisible =
            nextStep == StepperView.RatingStep.CompletedRating

        // Shows the stepper's numbers as "current / total", for example "2 / 3".
        requireView().findViewById<ElmerioTextView>(R.id.tv_step_count).text =
            requireView().findViewById<StepperView>(R.id.view_stepper).currentStepNumber.toString() + " / " + requireView().findViewById<StepperView>(
                R.id.view_stepper
            ).totalSteps.toString()

    }

    // Shows a text describing the chosen rating, empty when nothing is rated
    class RatingBarListener(private val index: Int, private val fragment: RatingDetailsFragment) :
        SimpleRatingBar.OnRatingBarChangeListener {
        /**
         * Index 0 updates the store cell and 1 the shipping company cell; any other index changes
         * nothing. The rating is truncated before lookup, e.g. 3.5 uses getRatingTitleResource(3).
         */
        override fun onRatingChanged(simpleRatingBar: SimpleRatingBar?, rating: Float, fromUser: Boolean) {
            when (index) {
                0 -> {
                    fragment.requireView().findViewById<View>(R.id.cell_store_rating).findViewById<ElmerioTextView>(R.id.tv_rating_expression).text =
                        if (rating > 0) fragment.getString(getRatingTitleResource(rating.toInt())) else ""
                }
                1 -> {
                    fragment.requireView().findViewById<View>(R.id.cell_shopping_company_rating)
                        .findViewById<ElmerioTextView>(R.id.tv_rating_expression).text =
                        if (rating > 0) fragment.getString(getRatingTitleResource(rating.toInt())) else ""
                }
            }
        }
    }

    /**
     * Builds a transition from the MotionLayout's current state to the given id, sets 500 ms and
     * plays it to the end, so each step change animates from wherever the layout currently is.
     */
    private fun runMotionTransition(transitionId: Int) {
        requireView().findViewById<MotionLayout>(R.id.motion_layout)
            .setTransition(
                requireView().findViewById<MotionLayout>(R.id.motion_layout).currentState,
                transitionId
            )
        requireView().findViewById<MotionLayout>(R.id.motion_layout).setTransitionDuration(500)
        requireView().findViewById<MotionLayout>(R.id.motion_layout).transitionToEnd()
    }

    /**
     * Holds the WebView it was created for and uses that view's context to open links.
     */
    private class UrlOpeningWebViewClient(private val webView: WebView) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            webView.context?.openExternalUrlSilently(url)
            // Returning true stops the WebView from loading the URL itself, so every tapped link
            // leaves the page through openExternalUrl.
            return true
        }
    }

}
