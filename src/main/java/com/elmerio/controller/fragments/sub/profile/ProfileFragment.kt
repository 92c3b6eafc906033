/*
 * Shows the signed-in user's profile for editing and sends the changes back through
 * ProfileViewModel. onCreate turns on the options menu, and onCreateOptionsMenu puts a text "save"
 * view on it that checks both names and then issues a type-2 request. onViewCreated attaches
 * ProfileResponseHandler, issues the type-1 load and wires every editable field to onClick.
 * onClick routes taps to navigation, the image picker, a date picker or the gender dialog. Their
 * results come back through onActivityResult, onDateSet and the gender callback and are kept in
 * the picked-image fields, the birth-day text and viewModel.genderType until the next save.
 */
package com.elmerio.controller.fragments.sub.profile

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import com.nguyenhoanglam.imagepicker.ui.camera.CameraActivity
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.User
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.widgets.ElmerioEditText
import com.elmerio.widgets.ElmerioTextView
import com.bumptech.glide.Glide
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.model.Image
import app.ui.profile.ProfileResponseHandler
import app.util.getCornerRadii as buildCornerRadii
import app.util.codePointToString
import app.util.formatCalendarDate
import app.util.getAutomateColor
import app.util.compatColor as getCompatColor
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.navigateProfileFragmentToUpdateUserInfoFragment as navigateToUpdateUserInfo
import app.util.setAutomateTypeface
import app.util.GradientDrawableFactory
import java.io.File
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_profile.*
import kotlinx.android.synthetic.main.text_menu_view.view.*
import androidx.lifecycle.ViewModelProvider
import androidx.core.content.ContextCompat
import com.elmerio.mokabalalwancom.R

class ProfileFragment : BaseFragment(), View.OnClickListener,
    DatePickerDialog.OnDateSetListener {
    /**
     * The picked image's name, not its path. It is set in onActivityResult and sent as
     * userImagePath on save, and stays null until an image is picked.
     */
    private var selectedImagePath: String? = null
    /**
     * Built from the picked image's path and sent with the save request. It stays null if no image
     * was picked, so a save then carries no file.
     */
    private var selectedImageFile: File? = null
    /**
     * Raised only when onCreateView inflates a fresh layout, and cleared by the setup in
     * onViewCreated, so that setup runs once for each new inflation.
     */
    private var isViewInflated = false
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access. It
     * outlives each view instance and holds the shared root view, the load flag and the chosen
     * gender.
     */
    val viewModel by lazy { ViewModelProvider(this).get(ProfileViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the system never calls onCreateOptionsMenu, and the save action would
        // not appear.
        setHasOptionsMenu(true)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
        val activity = requireActivity()
        // Inflated with no parent because it becomes the action view of menu_save below, not part
        // of a layout.
        val view = activity.layoutInflater.inflate(R.layout.text_menu_view, null)
        view.apply {
            menu_title.apply {
                text = this@ProfileFragment.getString(R.string.save)
                isClickable = true
                setTextColor(AppSettingsHolder.instance.iconColor)
                includeFontPadding = false
                setAutomateTypeface(1)

                // The save handler reads the fields from requireView() when tapped, so it always
                // sees the current text.
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val et_first_name = requireView().findViewById<ElmerioEditText>(R.id.et_first_name)
                        val firstName = et_first_name.text.toString().trim()
                        val et_last_name = requireView().findViewById<ElmerioEditText>(R.id.et_last_name)
                        val lastName = et_last_name.text.toString().trim()
                        // DEFAULT_VALUE is 0, so this rejects a name that is empty after trimming.
                        // For example, "  " trims to "", whose length is 0, and the toast is shown
                        // instead of a request.
                        if ((firstName.length == DEFAULT_VALUE || lastName.length == DEFAULT_VALUE)
                            ) {

                            // If the listener inherited from BaseFragment is null, the safe call
                            // skips the toast and nothing is reported.
                            listener?.onFunctionCall(
                                FragmentFunctionType.ShowElmerioFailedToast,
                                this@ProfileFragment.getString(R.string.please_enter_required_data)
                            )

                        } else {
                            // Gender is not passed, so fetchProfile falls back to
                            // viewModel.genderType, the value last set by the gender dialog. The
                            // birth day is sent exactly as displayed.
                            viewModel.fetchProfile(
                                requestType = 2,
                                lifecycleOwner = viewLifecycleOwner,
                                firstName = firstName,
                                lastName = lastName,
                                userImagePath = selectedImagePath,
                                selectedImageFile = selectedImageFile,
                                birthDay = requireView().findViewById<ElmerioTextView>(R.id.tv_birth_day).text.toString()
                            )
                        }
                    }
                })
            }
        }
        // Swaps the menu item's default rendering for the custom text view, which carries its own
        // click handler.
        menu.findItem(R.id.menu_save).actionView = view

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout is kept on the view model, so it is reused when the fragment's view
        // is recreated instead of being inflated again, except after a configuration change; the
        // synthetic view lookups then resolve against that same instance.
        return viewModel.rootView.let {
            if (it == null) {
                viewModel.rootView = inflater.inflate(R.layout.fragment_profile, container, false)
                isViewInflated = true
                viewModel.rootView
            } else {
                it
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listener setup and the initial load run only while the view model is not marked loaded
        // or the root view was just inflated, so a reused root view keeps its earlier listeners
        // and backgrounds and is not set up twice.
        if (!viewModel.isLoaded || isViewInflated) {
            // Cleared at once, so a later onViewCreated on the reused root view depends only on
            // viewModel.isLoaded.
            isViewInflated = false
            // The response handler is attached to the view model before the first fetch is issued.
            viewModel.resultObserver = ProfileResponseHandler(this)
            viewModel.fetchProfile(requestType = 1, lifecycleOwner = viewLifecycleOwner)
            iv_user_image.setOnClickListener(this)
            // A 6 dp radius, converted to a pixel value for the rounded corners.
            val radius = view.getSizeInDpAsFloat(6F)
            val lighterBorderColor = requireContext().getCompatColor(R.color.lighter_border)
            // One drawable instance is shared as the background of several views, so any change
            // made to it appears on all of them.
            val cardDrawable = GradientDrawableFactory.createGradient(
                solidColor = lighterBorderColor
            )
            // The same radius is passed four times, so every corner is rounded alike.
            cardDrawable.cornerRadii = buildCornerRadii(
                radius,
                radius,
                radius,
                radius
            )

            et_email?.setOnClickListener(this)
            et_first_name.background = cardDrawable
            et_last_name.background = cardDrawable
            edit_email_container.background = cardDrawable
            edit_email_container.setOnClickListener(this)
            tv_birth_day.background = cardDrawable
            tv_birth_day.setOnClickListener(this)
            tv_gender.background = cardDrawable
            tv_gender.setOnClickListener(this)
            edit_phone_no_container.background = cardDrawable
            edit_phone_no_container.setOnClickListener(this)
            // The default locale picks the code point: Arabic gets one value and every other
            // language the other. The phone arrow below follows the same rule.
            email_arrow_icon.text =
                if (Locale.getDefault().language == "ar") 60005.codePointToString() else 60008.codePointToString()
            et_phone_no.setOnClickListener(this)
            phone_no_arrow_icon.text =
                if (Locale.getDefault().language == "ar") 60005.codePointToString() else 60008.codePointToString()

            // Outlined badge for the edit icon: a 1 dp stroke in the border colour, a 12.5 dp
            // corner and a fill from getAutomateColor().
            edit_icon.background = GradientDrawableFactory.createGradient(
                strokeWidth = edit_icon.getSizeInDp(1F),
                strokeColor = ContextCompat.getColor(edit_icon.context, R.color.lighter_border),
                corner = edit_icon.getSizeInDPAsFloat(12.5F),
                solidColor = getAutomateColor()
            )
            edit_icon.text = 60304.codePointToString()
            edit_icon.setOnClickListener(this)


        }
    }

    override fun onClick(v: View?) {
        // Each branch compares v with synthetic view references, so two views can share one
        // action.
        when (v) {

            edit_email_container,
            et_email -> {
                val title = getString(R.string.change_email_title)
                val args1 = Bundle()
                // The flag is false for email here and true in the phone branch below; only that
                // flag and the title differ between the two navigations.
                args1.putString("the_title", title)
                args1.putBoolean("is_update_phone", false)
                navigateToUpdateUserInfo(args1)
            }
            edit_phone_no_container,
            et_phone_no -> {
                val title = getString(R.string.change_phone_no_title)
                val args1 = Bundle()
                args1.putString("the_title", title)
                args1.putBoolean("is_update_phone", true)
                navigateToUpdateUserInfo(args1)
            }

            edit_icon,
            iv_user_image -> {
                // Build the image picker configuration and open the picker (single image, folder mode)
                val currentContext = context!!
                val imagePickerConfig = Config()
                val resources = currentContext.resources
                imagePickerConfig.toolbarColor = "#212121"
                imagePickerConfig.statusBarColor = "#000000"
                imagePickerConfig.toolbarTextColor = "#FFFFFF"
                imagePickerConfig.toolbarIconColor = "#FFFFFF"
                imagePickerConfig.progressBarColor = "#4CAF50"
                imagePickerConfig.backgroundColor = "#424242"
                imagePickerConfig.indicatorColor = "#1976D2"
                imagePickerConfig.isCameraOnly = false
                imagePickerConfig.isMultipleMode = true
                imagePickerConfig.isFolderMode = true
                imagePickerConfig.isShowNumberIndicator = false
                imagePickerConfig.isShowCamera = true
                imagePickerConfig.maxSize = Int.MAX_VALUE
                imagePickerConfig.doneTitle = resources.getString(R.string.imagepicker_action_done)
                imagePickerConfig.folderTitle = resources.getString(R.string.imagepicker_title_folder)
                imagePickerConfig.imageTitle = resources.getString(R.string.imagepicker_title_image)
                imagePickerConfig.rootDirectoryName = Config.ROOT_DIR_DCIM
                val packageManager = currentContext.packageManager
                var applicationInfo: ApplicationInfo? = null
                try {
                    val packageName = currentContext.applicationContext.packageName
                    // If the package name cannot be resolved, the exception is swallowed and
                    // applicationInfo stays null, so the label falls back to "Camera".
                    applicationInfo = packageManager.getApplicationInfo(packageName ?: "", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                }
                val applicationLabel: CharSequence? = if (applicationInfo != null) {
                    packageManager.getApplicationLabel(applicationInfo)
                } else {
                    "Camera"
                }
                // The application label is used as the picker's directory name.
                imagePickerConfig.directoryName = applicationLabel as String
                imagePickerConfig.isAlwaysShowDoneButton = false
                imagePickerConfig.selectedImages = ArrayList()
                // These assignments override the earlier values of isMultipleMode, doneTitle and
                // isAlwaysShowDoneButton, so the picker opens in single mode with the done button
                // always shown.
                imagePickerConfig.isCameraOnly = false
                imagePickerConfig.isMultipleMode = false
                imagePickerConfig.isShowCamera = true
                imagePickerConfig.doneTitle = "تم"
                imagePickerConfig.isAlwaysShowDoneButton = true
                // Must equal the code checked in onActivityResult, or the picked image is ignored.
                imagePickerConfig.requestCode = 101
                val intent: Intent
                // isCameraOnly was set to false above, so this branch opens ImagePickerActivity.
                // The camera branch also drops the transition animation.
                if (!imagePickerConfig.isCameraOnly) {
                    intent = Intent(activity, ImagePickerActivity::class.java)
                    intent.putExtra("ImagePickerConfig", imagePickerConfig)
                } else {
                    intent = Intent(activity, CameraActivity::class.java)
                    intent.putExtra("ImagePickerConfig", imagePickerConfig)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }
                // The request code stays 101, because the value 100 is only ever reassigned to
                // itself.
                var requestCode = imagePickerConfig.requestCode
                if (requestCode == 100) {
                    requestCode = 100
                }
                if (!imagePickerConfig.isCameraOnly) {
                    startActivityForResult(intent, requestCode)
                } else {
                    activity?.overridePendingTransition(0, 0)
                    startActivityForResult(intent, requestCode)
                }
            }
            tv_birth_day -> {
                // The calendar holds the current date, which serves as both the initial selection
                // and the maximum, so no future birth date can be chosen.
                val myCalendar: Calendar = Calendar.getInstance()
                DatePickerDialog(
                    tv_birth_day.context, R.style.DialogTheme,
                    this, myCalendar[Calendar.YEAR],
                    myCalendar[Calendar.MONTH],
                    myCalendar[Calendar.DAY_OF_MONTH]
                ).apply {
                    datePicker.maxDate = myCalendar.timeInMillis
                    show()
                }
            }
            tv_gender -> {
                // The dialog opens on the gender kept in the view model. Its callback writes the
                // choice back there for the next save and updates the label, and the tag names the
                // child fragment.
                SelectGenderDialog(genderType = viewModel.genderType,
                    onGenderTypeSelected = { gender ->
                        viewModel.genderType = gender
                        tv_gender.text =
                            getString(if (gender == User.GenderType.male) R.string.male else R.string.female)
                    }).show(childFragmentManager, "SelectGenderBottomSheetFragment")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the picker's request is handled here; every result still reaches super below.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val images: ArrayList<Image> = data.getParcelableArrayListExtra("ImagePickerImages") ?: ArrayList()
                // With an empty list nothing changes. If several images come back, the last one
                // wins.
                images.lastOrNull()?.apply {
                    this@ProfileFragment.selectedImageFile = File(this.path)
                    // The name goes into selectedImagePath, while the file above uses the full
                    // path.
                    selectedImagePath = this.name
                    // Previews the picked file in the avatar view straight from its local path.
                    Glide.with(requireContext())
                        .load(this.path)
                        .into(iv_user_image)
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The DatePicker month is zero-based, so January arrives as 0; it is passed on to
        // formatCalendarDate unchanged.
        requireView().findViewById<ElmerioTextView>(R.id.tv_birth_day)
            .apply {
                text = formatCalendarDate(year, month, dayOfMonth)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The shared root view is dropped only for a configuration change, so the next
        // onCreateView inflates a layout for the new configuration. Other view teardowns keep the
        // layout for reuse.
        if (activity?.isChangingConfigurations == true) {
            viewModel.rootView = null
        }
    }

    companion object {
        /**
         * Zero is the name length treated as missing by the save check.
         */
        private const val DEFAULT_VALUE: Int = 0
    }

}
