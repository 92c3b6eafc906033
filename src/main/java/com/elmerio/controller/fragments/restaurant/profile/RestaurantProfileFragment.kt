/*
 * Shows and edits a restaurant user's profile. When the view is created it starts a profile
 * request through ProfileRequests and immediately fills the fields from the user saved in
 * UserStore; the server result later rebinds the fields and is saved again. Tapping email or phone
 * opens an edit bottom sheet whose callback repeats the request. Tapping the image or edit icon
 * opens an image picker, and its result comes back through onActivityResult into avatarFile and
 * avatarName. The menu's save action is an icon view that hands this fragment to
 * ProfileSaveClickListener.
 */
package com.elmerio.controller.fragments.restaurant.profile

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.imageview.ShapeableImageView
import com.elmerio.controller.fragments.RestaurantBaseFragment
import com.elmerio.model.ResponseModel
import com.elmerio.model.User
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioEditText
import com.elmerio.widgets.ElmerioIcons
import com.elmerio.widgets.ElmerioTextView
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.UserStore
import app.profile.edit.ProfileSaveClickListener
import app.repo.ProfileRequests
import app.util.LayoutSize
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import app.util.getAutomateColor
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.compatColor as getViewCompatColor
import app.util.loadImageByGlide
import app.util.setRoundedCorners
import com.bumptech.glide.Glide
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker
import java.io.File
import kotlinx.android.synthetic.main.fragment_restaurant_profile.*

class RestaurantProfileFragment : RestaurantBaseFragment(), View.OnClickListener {

    // Set together with avatarName only in onActivityResult, from the first picked image; both
    // stay null until an image is picked.
    var avatarFile: File? = null
    var avatarName: String? = null

    // Observes the request's Resource stream. LOADING and DONE show and hide progress on
    // main_view. ERROR passes the BaseModel error messages to the listener as a failed toast. On
    // SUCCESS, reqId 2 shows the message as a success toast and dispatches UpdateProfile; any
    // other reqId binds the User inside a ResponseModel. Null names are sent as empty strings,
    // while email and file pass through unchanged.
    fun requestProfileUpdate(
        type: Int,
        firstName: String? = "",
        lastName: String? = "",
        email: String? = "",
        file: File? = null,
    ) {
        val profileRequests = ProfileRequests()
        // The observer is tied to viewLifecycleOwner, so this may only be called while the
        // fragment has a view; getViewLifecycleOwner throws otherwise.
        profileRequests.makeRequest(type, firstName ?: "", lastName ?: "", email, file)
            .observe(viewLifecycleOwner) {
                when (it.status) {
                    ResourceStatus.LOADING -> {
                        main_view.showProgress()
                    }
                    ResourceStatus.DONE -> {
                        main_view.hideProgress()
                    }
                    ResourceStatus.ERROR -> {
                        val model = it.data.castOrNull<BaseModel>()
                        listener?.onFunctionCall(
                            FragmentFunctionType.ShowElmerioFailedToast,
                            model?.error?.getArrayErrorMessages()
                        )
                    }
                    ResourceStatus.SUCCESS -> {
                        when (it.reqId) {
                            (2) -> {
                                val model = it.data.castOrNull<BaseModel>()

                                listener?.onFunctionCall(
                                    FragmentFunctionType.ShowElmerioSuccessToast,
                                    model?.message
                                )
                                listener?.let { dispatchFragmentFunction(it, FragmentFunctionType.UpdateProfile) }
                            }
                            else -> {
                                val model = it.data.castOrNull<ResponseModel<*>>()
                                // A null model or null data gives a null user, which bindUser
                                // ignores; non-null data of another type fails the cast.
                                bindUser(model?.data as User?)
                            }
                        }
                    }
                }
            }

    }

    // Each non-null field is copied into its view, and views for null fields keep their current
    // content. A null user changes nothing and saves nothing. The !! after each findViewById makes
    // a missing view id fail at once.
    private fun bindUser(user: User?) {
        user?.let {
            user.avatar?.let { image ->
                val imageView: ShapeableImageView = requireView().findViewById(R.id.iv_user_image)!!
                imageView.loadImageByGlide(image)

            }
            user.firstName?.let { firstName ->
                val editText: ElmerioEditText = requireView().findViewById(R.id.et_first_name)!!
                editText.setText(firstName)

            }
            user.lastName?.let { lastName ->
                val editText: ElmerioEditText = requireView().findViewById(R.id.et_last_name)!!
                editText.setText(lastName)

            }

            user.email?.let { email ->
                val editText: ElmerioTextView = requireView().findViewById(R.id.et_email)!!
                editText.text = email

            }

            // The number passes through toLong before display, so the text shown is that Long's
            // decimal form rather than the stored value as written.
            user.phone?.number?.toLong()?.let { number ->
                val editText: ElmerioTextView = requireView().findViewById(R.id.et_phone_no)!!
                editText.text = number.toString()

            }
            user.phone?.code?.let { number ->
                val editText: ElmerioTextView = requireView().findViewById(R.id.tv_country_code)!!
                editText.text = number

            }
            // Saving comes after binding, so the stored user is replaced by whatever was just
            // shown, including the copy reloaded from UserStore in onViewCreated.
            UserStore().saveUser(requireContext(), user)

        }
    }

    // isPhone reaches the sheet under the key is_phone. The sheet's callback re-runs the type 1
    // request to refresh the fields. When fragmentManager is null, nothing is shown.
    private fun showEditSheet(isPhone: Boolean) {
        val sheet =
            EditUserInformationSheetBottomFragment { requestProfileUpdate(1) }
        val bundle = Bundle()
        bundle.putBoolean("is_phone", isPhone)
        sheet.arguments = bundle
        fragmentManager?.let { sheet.show(it, EditUserInformationSheetBottomFragment::class.java.simpleName) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only code 101, which onClick sets on the picker, together with RESULT_OK and non-null
        // data, is handled.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            val images: ArrayList<Image>? = data.getParcelableArrayListExtra("ImagePickerImages")
            // Only the first image is used; a missing or empty list leaves avatarFile, avatarName
            // and the preview unchanged.
            val selectedImage = (images ?: arrayListOf<Image>()).firstOrNull()
            selectedImage?.let { selectedImage ->
                avatarFile = File(selectedImage.path)
                avatarName = selectedImage.name
                // The preview loads straight from the local path; nothing is sent to the server
                // here.
                Glide.with(requireContext()).load(selectedImage.path).into(iv_user_image)
            }
        }
        // super runs for every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onClick(view: View?) {
        val id = view?.id
        // Ids not listed, and a null view, fall through without effect.
        when (id) {
            R.id.et_phone_no -> {
                showEditSheet(true)
            }
            R.id.et_email -> {
                showEditSheet(false)
            }
            R.id.iv_user_image, R.id.edit_icon -> {
                // Single selection from the gallery with a camera option and an always-visible
                // done button. Request code 101 routes the result to onActivityResult.
                val picker = ImagePicker.FragmentBuilder(this)
                picker.config.isCameraOnly = false
                picker.config.isMultipleMode = false
                picker.config.isShowCamera = true
                picker.setDoneTitle("تم")
                picker.config.isAlwaysShowDoneButton = true
                picker.config.requestCode = 101
                picker.start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    // The save item's action view becomes an icon-font text view, 20sp, with 16dp horizontal
    // padding, wrap width and full height. Clicks go to ProfileSaveClickListener. Nothing is
    // replaced when context is null.
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.profile_menu, menu)
        super.onCreateOptionsMenu(menu, menuInflater)
        context?.let { context ->
            val menuItem = menu.findItem(R.id.menu_save)
            val textView = ElmerioIcons(context, null)
            textView.text = "\uea9d"
            textView.gravity = Gravity.CENTER
            val padding = textView.getSizeInDp(16f)
            textView.textSize = 20f
            textView.setTextColor(AppSettingsHolder.instance.iconColor)
            textView.setPadding(padding, 0, padding, 0)
            val width = LayoutSize.WRAP
            val height = LayoutSize.FILL
            // NONE falls back to a size of 0
            textView.layoutParams = ViewGroup.LayoutParams(
                if (width != LayoutSize.NONE) width.value else 0,
                if (height != LayoutSize.NONE) height.value else 0,
            )
            textView.setOnClickListener(ProfileSaveClickListener(this))
            menuItem.actionView = textView
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_restaurant_profile, container, false)
    }

    // Click listeners are attached to the image, edit icon, email and phone views. The stored user
    // is bound synchronously at the end, so it fills the fields until the request started above
    // delivers its own result.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestProfileUpdate(1)

        val imageView: ShapeableImageView = requireView().findViewById(R.id.iv_user_image)!!
        imageView.setOnClickListener(this@RestaurantProfileFragment)
        // An 8dp radius is applied to all four corners of the image.
        val radius = imageView.getSizeInDpAsFloat(8f)
        imageView.setRoundedCorners(radius, radius, radius, radius)

        val bg: ElmerioIcons = requireView().findViewById(R.id.edit_icon)!!
        bg.setOnClickListener(this@RestaurantProfileFragment)

        val strokeWidth = bg.getSizeInDp(1f)
        val strokeColor = bg.getViewCompatColor(R.color.lighter_border)
        val backgroundColor = getAutomateColor()
        // Builds the edit icon's background: a 1dp stroke in lighter_border with a 180dp corner
        // radius, which rounds a small icon's ends fully.
        val ds = GradientDrawable()
        ds.shape = GradientDrawable.RECTANGLE
        ds.setStroke(strokeWidth, strokeColor)
        ds.cornerRadius = bg.getSizeInDpAsFloat(180f)
        // A zero automatic color adds no fill, so only the stroke is drawn.
        if (backgroundColor != 0) {
            ds.setColor(ColorStateList.valueOf(backgroundColor))
        }

        bg.background = ds

        requireView().findViewById<ElmerioTextView>(R.id.et_email)!!.setOnClickListener(this)
        requireView().findViewById<ElmerioTextView>(R.id.et_phone_no)!!.setOnClickListener(this)

        bindUser(UserStore().getUser(requireContext()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
