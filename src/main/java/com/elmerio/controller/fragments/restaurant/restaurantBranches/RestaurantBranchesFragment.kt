/*
 * Screen with a horizontal photo slider and one list that switches between the user's delivery
 * addresses and pickup branches, so the user can assign one of them to the cart. The first time
 * the view is created, it wires the view model's three adapters to callbacks. These are
 * branchMapper for the slider, branchStore for addresses and branchLoader for branches. It then
 * fills them from lists cached in preferences and starts network fetches. updateBranches,
 * updateAddresses and setupHomeSlider filter incoming data, write it back under the same
 * preference keys and push it into the adapters. The order button sends selectionPayload with the
 * cart id, and the menu icon goes through a location permission check to the add-address screen.
 */
package com.elmerio.controller.fragments.restaurant.restaurantBranches

import android.Manifest
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.databinding.DeliveryTypeBinding
import app.prefs.getPreference
import app.restaurant.branch.AuthCheckAction
import app.restaurant.branch.BranchResponseHandler
import app.restaurant.branch.ShowEditSheetAction
import androidx.recyclerview.widget.PagerSnapHelper
import app.prefs.CartStore
import app.prefs.PrefsWriter
import ui.decoration.SpacingDecoration
import app.util.*

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elmerio.controller.fragments.RestaurantBaseFragment
import com.elmerio.model.BranchRestaurant
import com.elmerio.model.ResponseListModel
import com.elmerio.model.components.HomePageModel
import com.elmerio.model.components.Settings
import com.elmerio.model.components.enums.ComponentType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioIcons

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import unnamed.BranchSelectCallback

class RestaurantBranchesFragment : RestaurantBaseFragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Scoped to the fragment rather than its view, so the adapters and their contents outlive a
     * destroyed and recreated view.
     */
    val viewModel by lazy {
        ViewModelProvider(this)[RestaurantBranchesViewModel::class.java]
    }
    /**
     * Kept across view recreation: onCreateView returns the same root again, and onViewCreated
     * uses the list's layout manager to detect that setup already ran.
     */
    var binding: DeliveryTypeBinding? = null

    /**
     * Either a pickup branch or a delivery address; selectionPayload tells them apart by
     * isRestaurant, and null makes the order button show the closed-branch toast.
     */
    var selectedBranch: BranchRestaurant? = null

    /**
     * A denial still opens the add-address screen, flagged as lacking permission, with the pending
     * branch as JSON, and then the pending value is cleared.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        actionRestaurantBranchesFragmentToAddNewAddressFragment(isHavePermissions = false, branch = pendingLocationBranch?.convertToJSONString())
        pendingLocationBranch = null
    }
    /**
     * Carries a branch across the asynchronous permission request; both the granted and the denied
     * path pass it on and reset it to null.
     */
    var pendingLocationBranch: BranchRestaurant? = null

    /**
     * EasyPermissions calls this method again once request code 1000 is granted, so the code
     * passed to the builder below must stay the same for the granted path to run.
     */
    @AfterPermissionGranted(1000)
    internal fun getLocationPermissions() {
        val perms = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Both location permissions already held: navigate at once, marked as having permission.
        if (EasyPermissions.hasPermissions(requireContext(), *perms)) {
            actionRestaurantBranchesFragmentToAddNewAddressFragment(isHavePermissions = true, branch = pendingLocationBranch?.convertToJSONString())
            pendingLocationBranch = null
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, 1000, *perms)
                    .setRationale(getString(R.string.location_rationale))
                    .setPositiveButtonText(getString(R.string.rationale_ask_ok))
                    .setNegativeButtonText(getString(R.string.rationale_ask_cancel))
                    .build()
            )
        }
    }

    /**
     * Left empty because a grant is handled by the annotated method being invoked again.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the icon below never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
        // Replaces the save item's view with an icon-font text view, 16dp horizontal padding,
        // whose click starts the location permission flow.
        context?.let {
            val saveMenuItem = menu.findItem(R.id.menu_save)
            saveMenuItem.actionView = ElmerioIcons(it, null).apply {
                text = "\uee41"
                gravity = Gravity.CENTER
                val iconPadding = getSizeInDP(16f)
                textSize = 18f
                setTextColor(AppSettingsHolder.instance.iconColor)
                setPadding(iconPadding, 0, iconPadding, 0)
                // Wraps its width and fills the toolbar height.
                layoutParams = ViewGroup.LayoutParams(LayoutSize.WRAP.value, LayoutSize.FILL.value)
                setOnClickListener { getLocationPermissions() }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only once; later calls reuse the retained binding.
        if (binding?.root == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_restaurant_branches, container, false)
        }
        return binding?.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions can dispatch to onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onStart() {
        super.onStart()
        // Redraws the address rows on every start.
        viewModel.branchStore.notifyDataSetChanged()
        context?.let {
            // Only for signed-in users, and only when the list under the tabs shows at most one
            // row. For example, 0 or 1 children trigger fetch code 2, while 2 children skip it.
            // The fragment itself is the lifecycle owner here, not the view's.
            if (!it.isGuestMode())
                if ((binding?.imagesList?.childCount
                        ?: 0) <= 1
                ) viewModel.fetchBranches(this, 2)
        }
        // Asks the host to show its logo.
        this.listener?.onFunctionCall(FragmentFunctionType.SetLogo, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is assigned further down in this block, so it is null only on the
        // first view. A recreated view with the retained binding skips this block, which avoids
        // duplicate decorations, listeners and fetches.
        if (binding?.addressList?.layoutManager == null) {
            // Starts fetch code 1 and the home page fetch, while the cached lists below fill the
            // screen right away.
            viewModel.fetchBranches(viewLifecycleOwner, 1)
            viewModel.getHomePageApi(requireContext(), viewLifecycleOwner)
            // A cached value that is missing or of another type yields an empty list through the
            // safe cast.
            val savedBranches = PrefsWriter.getPreference<BranchRestaurant>(requireContext(), BranchRestaurant::class.java, "branches_api") as? ArrayList<BranchRestaurant>
            updateBranches(savedBranches ?: ArrayList())

            val savedAddresses = PrefsWriter.getPreference<BranchRestaurant>(requireContext(), BranchRestaurant::class.java, "my_address_api") as? ArrayList<BranchRestaurant>
            updateAddresses(savedAddresses ?: ArrayList())

            // Address rows use selection code 0 and open an edit sheet from their options; branch
            // rows use code 1 for selection and code 2 for details.
            viewModel.branchStore.onLoginClick = AuthCheckAction(this)

            viewModel.branchStore.onItemSelected = { branch ->
                BranchSelectCallback(0, this).invoke(branch)
            }
            viewModel.branchLoader.onItemSelected = { branch ->
                BranchSelectCallback(1, this).invoke(branch)
            }
            viewModel.branchStore.onOptionsClick = { branch ->
                ShowEditSheetAction(this)(branch)
            }
            viewModel.branchLoader.onBranchDetailsClick = { branch ->
                BranchSelectCallback(2, this).invoke(branch)
            }
            // Responses from the view model's fetches are handled by BranchResponseHandler.
            viewModel.onResult = BranchResponseHandler(this)
            // Order button gets 8dp rounded corners with a light border.
            binding?.btnOrderNow?.apply {
                background = GradientDrawableFactory.createGradient(
                    corner = getSizeInDPAsFloat(8f),
                    strokeColor = compatColor(R.color.light_border)
                )
            }
            binding?.orderNowContainer?.apply {
                val topCorner = getSizeInDPAsFloat(18f)
                val borderWidth = getSizeInDP(2f)
                val borderColor = compatColor(R.color.lighter_border)
                val cornerRadius = getSizeInDPAsFloat(32f)
                val fillColor = compatColor(R.color.white)
                // The later cornerRadii assignment takes precedence over the uniform 32dp radius,
                // giving 18dp top corners.
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setStroke(borderWidth, borderColor)
                    setCornerRadius(cornerRadius)
                    // A resolved color of 0 is fully transparent, so no fill is set in that case.
                    if (fillColor != 0) {
                        setColor(ColorStateList.valueOf(fillColor))
                    }
                    // only the top corners are rounded
                    cornerRadii = getCornerRadii(topCorner, topCorner, 0f, 0f)
                }
            }

            // Icon glyph and label for each of the two tabs.
            binding?.deliveryToHome?.setDeliveryInfo("\uef32", "توصيل")
            binding?.getFromBranch?.setDeliveryInfo("\ue95f", "استلام من الفرع")

            // The cached home page goes through the same path as a fresh response, which also
            // writes it back to the cache.
            val savedHomePageApi = PrefsWriter.getPreference<JsonObject>(requireContext(), JsonObject::class.java, "home_page_api") as? ArrayList<JsonObject>
            setupHomeSlider(ResponseListModel(savedHomePageApi ?: ArrayList()))

            // The slider pages one photo at a time: horizontal layout plus a snap helper, with up
            // to 5 off-screen item views kept.
            binding?.addressList?.apply {
                adapter = viewModel.branchMapper
                setHasFixedSize(true)
                setItemViewCacheSize(5)
                layoutManager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                PagerSnapHelper().attachToRecyclerView(this)
            }
            // Starts with the branch adapter; the tab listeners swap it for the address adapter.
            // Spacing values are 4dp inner and 14dp outer.
            binding?.imagesList?.apply {
                adapter = viewModel.branchLoader
                val innerSpacing = getSizeInDP(4f)
                val outerSpacing = getSizeInDP(14f)
                addItemDecoration(SpacingDecoration(intArrayOf(innerSpacing, innerSpacing, outerSpacing, outerSpacing)))
            }
            // Tab index 0 shows addresses for delivery, and 1 shows branches for pickup.
            binding?.deliveryToHome?.setOnClickListener(TabClickListener(0, this, view))
            binding?.getFromBranch?.setOnClickListener(TabClickListener(1, this, view))

            binding?.btnOrderNow?.setOnClickListener {
                // With nothing selected, the button shows the same toast as for a closed branch
                // and stops.
                val selectedBranchCopy = selectedBranch ?: run {
                    listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, getString(R.string.branch_is_close))
                    return@setOnClickListener
                }
                // Only an explicit true counts as open; null is treated as closed.
                if (selectedBranchCopy.isOpen == true) {
                    // Without a stored cart or cart id, nothing is sent and no message is shown;
                    // otherwise fetch code 6 assigns the selection to that cart.
                    CartStore.getInstance().loadCart(it.context)?.cartId?.let { cartId ->
                        viewModel.fetchBranches(
                            viewLifecycleOwner,
                            6,
                            cartId = cartId,
                            payload = selectionPayload()
                        )
                    }
                } else {
                    listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, getString(R.string.branch_is_close))
                }
            }

            // The add-address screen returns the address as JSON under "data", with isNewAddress
            // defaulting to true. A new address is inserted at initialPosition, and an edited one
            // replaces its entry; then the whole list is redrawn.
            setFragmentResultListener("add_new_location") { _, bundle ->
                val data: BranchRestaurant? = bundle.getString("data")?.let { Gson().fromJson(it, BranchRestaurant::class.java) }
                val isNewAddress = bundle.getBoolean("isNewAddress", true)
                if (data != null) {
                    val position = initialPosition
                    if (isNewAddress) {
                        viewModel.branchStore.addItem(data, position)
                    } else {
                        viewModel.branchStore.updateItemInArray(data)
                    }
                    viewModel.branchStore.notifyDataSetChanged()
                }
            }
        }}

    // Request body that assigns the selected branch or address to the cart
    private fun selectionPayload(): HashMap<String, Any> {
        // Example: a branch with id 5 gives hide_forms=true, shipping_type="branch" and
        // branch_id=5. An address with id 12 at 24.7, 46.7 gives hide_forms, lat=24.7, lng=46.7,
        // shipping_type="address" and address_id=12. A null isRestaurant takes the address branch,
        // and missing values fall back to 0.0.
        val map = HashMap<String, Any>()
        map["hide_forms"] = true
        if (selectedBranch?.isRestaurant == true) {
            map["shipping_type"] = "branch"
            map["branch_id"] = selectedBranch?.id ?: 0.0
        } else {
            map["lat"] = selectedBranch?.lat ?: 0.0
            map["lng"] = selectedBranch?.lng ?: 0.0
            map["shipping_type"] = "address"
            map["address_id"] = selectedBranch?.id ?: 0.0
        }
        return map
    }

    /**
     * Returns early when detached, or when the response or its data is null. Otherwise it caches
     * the raw data and uses the settings of the first photos_slider component, returning if there
     * is none.
     */
    fun setupHomeSlider(homeResponse: ResponseListModel<JsonObject>?) {
        val context = context ?: return
        if (homeResponse == null) return
        val data = homeResponse.data ?: return
        PrefsWriter().saveList(
            context,
            data as? ArrayList<Any>,
            "home_page_api"
        )
        val settings =
            parseHomePageModels(data).firstOrNull { it.type == ComponentType.photos_slider }?.settings
            ?: return
        // Configures the slider only while it has no photos, so repeated calls do not stack
        // decorations or reset images; sides uses the 4dp values and boxed uses the 8dp values.
        if (viewModel.branchMapper.photoCount() == 0) {
            binding?.addressList?.apply {
                val topSpacing = getSizeInDP(8f)
                val horizontalSpacing = getSizeInDP(4f)
                when (settings.design?.photosSliderDesign) {
                    Settings.PhotosSliderDesign.sides ->
                        addItemDecoration(
                            SpacingDecoration(intArrayOf(0, 0, horizontalSpacing, horizontalSpacing))
                        )
                    Settings.PhotosSliderDesign.boxed ->
                        addItemDecoration(
                            SpacingDecoration(intArrayOf(0, 0, topSpacing, topSpacing))
                        )
                    else -> {}
                }
            }
            // Drops photos with no image URL before they reach the adapter.
            val images = settings.getImagesUrl()
            images.removeAll(EmptyImagePhotoFilter)
            viewModel.branchMapper.setListener(
                images,
                settings.design?.photosSliderDesign,
                settings.design?.imageDimension
            )
        }

        // Runs even when setup was skipped, so the dots always match the current photo count.
        binding?.pagerIndicator?.updateIndicators(binding?.addressList, viewModel.branchMapper.photoCount(), true)
    }

    /**
     * Null input does nothing. Otherwise inactive branches are removed in place from the caller's
     * list, and the rest is cached under "branches_api" and shown in branchLoader.
     */
    fun updateBranches(branches: ArrayList<BranchRestaurant>?) {
        branches?.let { items ->
            items.removeAll(InactiveBranchFilter)
            PrefsWriter().saveList(
                requireContext(),
                items as ArrayList<Any>,
                "branches_api"
            )

            val branchListItems = viewModel.branchLoader
            branchListItems.updateLoaderItems(items)
        }
    }

    /**
     * Same flow for addresses: inactive ones are removed in place, and the rest is cached under
     * "my_address_api" and shown in branchStore.
     */
    fun updateAddresses(addresses: ArrayList<BranchRestaurant>?) {
        addresses?.let { items ->
            items.removeAll(InactiveAddressFilter)
            PrefsWriter().saveList(
                requireContext(),
                items as ArrayList<Any>,
                "my_address_api"
            )

            val branchListItems = viewModel.branchStore
            branchListItems.updateAddresses(items)
        }
    }

    /**
     * Nothing to release here.
     */
    override fun onDestroyed() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Index where a newly added address is inserted, which is the start of the list.
         */
        const val initialPosition = 0
    }
}
