/*
 * Shows a product's special offers and an optional quick order panel, and holds the comment and
 * product grid adapters. The root view is stored in CommentsAndOffersViewModel. When the same
 * fragment instance builds its view again, onCreateView returns that stored view and onViewCreated
 * skips all setup through viewReused. setOffers filters and loads offers and wires their clicks to
 * product and category navigation and to observeCartProducts, whose cart request is observed on
 * the view lifecycle. The quick order panel is built from the stored app setting only when quick
 * checkout is on.
 */
package com.elmerio.controller.fragments.sub.productDetails.subControllers

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.sub.productDetails.views.commentsComponents.SendCommentCell
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import com.elmerio.model.components.Product
import com.elmerio.model.components.SpecialOffer
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView

import app.productdetails.adapters.CommentAdapter
import app.productdetails.adapters.SpecialOffersAdapter
import app.feed.sections.ProductGridAdapter
import app.productdetails.callbacks2.CommentsChangeObserver
import app.productdetails.callbacks2.QuickOrderClickListener
import app.auth2.AnalyticsEvents
import app.repo.CartRequests
import app.prefs.AppSettingStore
import app.prefs.CartStore
import app.util.GradientDrawableFactory
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import app.util.navigateToProductDetailsFragment
import app.util.navigateToProductsCategoryFragment
import ui.decoration.SpacingDecoration


class CommentsAndOffersFragment : BaseFragment() {

    companion object {
        const val NO_ID = 0
    }

    /**
     * Scoped to this fragment's ViewModelStore, so the stored root view survives view destruction
     * and configuration changes, while the adapter fields below belong to the fragment instance.
     */
    val viewModel by lazy { ViewModelProvider(this).get(CommentsAndOffersViewModel::class.java) }
    /**
     * Becomes true once a stored view is handed back and is never reset for this instance.
     */
    private var viewReused = false
    val productId by lazy { arguments?.getLong("product_id") ?: 0L }

    private val offers = ArrayList<SpecialOffer>()
    /**
     * setOffers refills this list in place and then notifies the adapter built from it.
     */
    private val offersAdapter = SpecialOffersAdapter(offers).apply {
        setHasStableIds(true)
    }
    internal val commentAdapter = CommentAdapter().apply { setHasStableIds(true) }

    internal val products = ArrayList<Product>()
    internal val productAdapter = ProductGridAdapter(products).apply { setHasStableIds(true) }

    /**
     * Adds one unit of the product to the stored cart, using cart id 0 when none is stored.
     * Because it observes with viewLifecycleOwner, this must only run while the view exists.
     */
    fun observeCartProducts(productId: Long) {
        val cartRequests = CartRequests()
        val cart = CartStore.getInstance().getCart(requireContext())
        cartRequests.addToCart(3, cart?.cartId ?: 0L, productId, 1)
            .observe(viewLifecycleOwner, CommentsChangeObserver(this))
    }

    /**
     * A null list is ignored. The given list is filtered in place, so the caller sees the
     * removals. For offers A with products, B with no products and null tags, and C with a null
     * get, only A stays.
     */
    fun setOffers(offers: ArrayList<SpecialOffer>?) {
        offers?.let { list ->
            this@CommentsAndOffersFragment.offers.apply {
                offersAdapter.onProductClick = {
                    this@CommentsAndOffersFragment.navigateToProductDetailsFragment(it)
                }
                offersAdapter.onTagClick = {
                    AnalyticsEvents.logDisplayCategory(it.id.toString(), "product_details_screen")
                    this@CommentsAndOffersFragment.navigateToProductsCategoryFragment(
                        ProductsCategoryFragment.buildArguments(it.name, it.id.toString(), context = requireContext()))
                }
                offersAdapter.onAddToCartClick = { it ->
                    observeCartProducts(it)
                }

                // Offers with neither products nor tags to get are not shown
                list.removeAll { offer ->
                    (offer.get?.products.isNullOrEmpty() && offer.get?.tags.isNullOrEmpty())
                }
                // Clearing and then adding replaces the whole contents, which is why the full-set
                // notify follows.
                clear()
                addAll(list)
                offersAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The first call inflates the layout. Later calls from the same fragment instance return
        // the stored view and mark it as reused.
        viewModel.rootView = when {
            // The adapter identity check decides reuse. On the first call rootView is null, so the
            // layout is inflated. When returning from the back stack, the stored view still holds
            // this instance's offersAdapter and is reused. After a configuration change, the new
            // instance has a new adapter, so a fresh view is inflated instead.
            viewModel.rootView?.findViewById<RecyclerView>(R.id.rv_offers)?.adapter !== offersAdapter ->
                inflater.inflate(R.layout.fragment_comments_and_offers, container, false)
            else -> {
                viewReused = true
                viewModel.rootView
            }
        }
        return viewModel.rootView
    }

    override fun onStart() {
        super.onStart()
        view?.findViewById<SendCommentCell>(R.id.view_send_comment)?.updateCommentVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Setup runs only on a freshly inflated view. A reused view already has its adapter,
        // spacing decoration and inflated stub; repeating these steps would add the spacing twice
        // and look up a stub that is no longer in the hierarchy.
        if (viewReused.not()) {

            requireView().findViewById<RecyclerView>(R.id.rv_offers)?.apply {
                setHasFixedSize(true)
                setItemViewCacheSize(20)
                adapter = offersAdapter
                val offsets = getSizeInDP(16f)
                addItemDecoration(
                    SpacingDecoration(intArrayOf(offsets, 0, offsets, offsets))
                )
            }

            val setting = AppSettingStore().loadAppSetting(view.context)
            val quickCheckout = setting.quickCheckout

            if (quickCheckout?.status == true) {

                // Inflating the stub adds the container, button and title views that the lookups
                // below expect.
                requireView().findViewById<ViewStub>(R.id.view_quick_order).inflate()

                var bgColor: Int
                var titleColor = ContextCompat.getColor(requireContext(), R.color.black)
                var subTitleColor = ContextCompat.getColor(requireContext(), R.color.black)
                var btnTextColor = ContextCompat.getColor(requireContext(), R.color.white)

                // The first two themes use fixed backgrounds, any other or none uses the store colors
                when (quickCheckout?.data?.customize?.color?.ordinal) {

                    0 -> {
                        bgColor = ContextCompat.getColor(requireContext(), R.color.gray_F3)
                    }

                    1 -> {
                        bgColor = ContextCompat.getColor(requireContext(), R.color.white)
                    }

                    else -> {
                        bgColor = getButtonBackgroundColor()
                        subTitleColor = AppSettingsHolder.instance.textJokerColor
                        titleColor = subTitleColor
                        btnTextColor = bgColor
                    }
                }


                requireView().findViewById<ConstraintLayout>(R.id.quick_order_container)
                    ?.apply {

                        val drawable = GradientDrawableFactory.createStrokeDrawable(
                            0,
                            getSizeInDP(1f),
                            compatColor(R.color.light_border),
                            getSizeInDPAsFloat(8f)
                        )

                        // A zero color leaves the drawable's fill as the factory made it.
                        if (bgColor != 0) {
                            drawable.setColor(ColorStateList.valueOf(bgColor))
                        }

                        background = drawable

                    }

                requireView().findViewById<ElmerioTextView>(R.id.btn_order_now)?.apply {
                    background =
                        GradientDrawableFactory.createGradient(
                            corner = getSizeInDPAsFloat(8f),
                            solidColor = subTitleColor
                        )
                    setTextColor(btnTextColor)
                    text = quickCheckout?.data?.buttonAlertPlaceholder
                    setOnClickListener(
                        QuickOrderClickListener(
                            targetButton = this,
                            context = this@CommentsAndOffersFragment,
                            buttonColor = subTitleColor,
                            textOnButtonColor = btnTextColor,
                            data = quickCheckout
                        )
                    )
                }

                requireView().findViewById<ElmerioTextView>(R.id.tv_quick_order_sub_title)?.apply {
                    setTextColor(titleColor)
                    text = quickCheckout?.data?.subTitle
                }

                // Title and subtitle both use titleColor; subTitleColor only fills the order
                // button.
                requireView().findViewById<ElmerioTextView>(R.id.tv_quick_order_title)?.apply {
                    setTextColor(titleColor)
                    text = quickCheckout?.data?.title
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroyed() {}

}
