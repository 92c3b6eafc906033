/*
 * Lets the user attach one image to an order from a bottom sheet. The sheet lists imagesList
 * horizontally, or a single blank entry when that list is empty. Tapping an entry opens the image
 * picker, and onActivityResult stores the chosen file in imageFile and imagePath and shows it in
 * the first entry. The send button uploads that pair through CartRequests request 7 with the
 * stored cart id and orderId, and UploadImagesStateObserver handles the outcome. Removing the
 * image clears the same pair, so sending does nothing until another image is picked.
 */
package com.elmerio.controller.fragments.main.cart

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.prefs.CartStore
import app.repo.CartRequests
import app.cart.handlers.UploadImagesStateObserver
import app.cart.adapters.UploadImageAdapter
import ui.decoration.SpacingDecoration
import app.util.GradientDrawableFactory
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.setAutomateTypeface
import com.nguyenhoanglam.imagepicker.ui.camera.CameraActivity
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.model.CartModel
import com.elmerio.mokabalalwancom.R
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.model.Image
import java.io.File
import kotlinx.android.synthetic.main.upload_image_bottom_sheet_fragment.*

class UploadImagesBottomSheetFragment(val imagesList: ArrayList<CartModel.UploadedFiles>, val orderId: Long, val onDone: (() -> Unit)?): BaseBottomSheetFragment(){

    // Used only when the system recreates the sheet, which then closes: what it was given is gone.
    constructor() : this(arrayListOf(), 0L, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dismissAllowingStateLoss closes the sheet even if its state has already been saved.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    // The fragment's own list, shown by the adapter; changes to it appear only after
    // notifyDataSetChanged.
    private val images = ArrayList<CartModel.UploadedFiles>()
    private val imagesAdapter = UploadImageAdapter(images)

    // Both are set together after a pick and cleared together on remove, and sending needs both.
    private var imageFile: File? = null
    private var imagePath: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  = inflater.inflate(R.layout.upload_image_bottom_sheet_fragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        images.addAll(imagesList)
        // The blank entry makes sure images[0] exists, which the pick and remove handlers write
        // to.
        if (images.isEmpty()) images.add(CartModel.UploadedFiles())
        btn_send_image.background = GradientDrawableFactory.createGradient(
                corner = btn_send_image.getSizeInDPAsFloat(8f),
                solidColor = getButtonBackgroundColor()
        )

        // Nothing is sent unless an image has been picked, that is, unless both imageFile and
        // imagePath are set.
        btn_send_image.setOnClickListener {
            imageFile?.let {file-> imagePath?.let { path ->
                val cart = CartStore.getInstance().loadCart(requireContext())
                // The cart id falls back to 0 when CartStore has no saved cart, and imagePath
                // carries the picked image's name rather than its full path. The fragment is the
                // lifecycle owner for the observer.
                CartRequests().makeRequestLiveData(7, cartId = if (cart != null) cart.cartId else 0L, imagePath = path, imageFile = file, orderId = orderId).observe(this@UploadImagesBottomSheetFragment, UploadImagesStateObserver(this@UploadImagesBottomSheetFragment))
            } }
        }


        tv_upload_image.setAutomateTypeface()

        rv_images.run {
            // Horizontal and not reversed, so entries run from the start edge.
            layoutManager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
            )
            // The same 8dp value is passed for all four sides of the decoration.
            getSizeInDP(8f).let { size ->
                addItemDecoration(SpacingDecoration(intArrayOf(size,size,size,size)))
            }
            this.adapter = imagesAdapter.apply {
                // The picker setup runs on each tap. Its second group of assignments overrides the
                // first, so the picker opens in single-selection mode with the done button always
                // shown.
                onUploadImageClick = {
                    val fragment = this@UploadImagesBottomSheetFragment
                    val context = fragment.context
                    val config = Config()
                    val resources = context!!.resources
                    config.toolbarColor = "#212121"
                    config.statusBarColor = "#000000"
                    config.toolbarTextColor = "#FFFFFF"
                    config.toolbarIconColor = "#FFFFFF"
                    config.progressBarColor = "#4CAF50"
                    config.backgroundColor = "#424242"
                    config.indicatorColor = "#1976D2"
                    config.isCameraOnly = false
                    config.isMultipleMode = true
                    config.isFolderMode = true
                    config.isShowNumberIndicator = false
                    config.isShowCamera = true
                    config.maxSize = Int.MAX_VALUE
                    config.doneTitle = resources.getString(R.string.imagepicker_action_done)
                    config.folderTitle = resources.getString(R.string.imagepicker_title_folder)
                    config.imageTitle = resources.getString(R.string.imagepicker_title_image)
                    config.rootDirectoryName = Config.ROOT_DIR_DCIM

                    val packageManager = context.packageManager
                    var info: ApplicationInfo? = null
                    try {
                        val packageName = context.applicationContext.packageName
                        // The lookup can throw NameNotFoundException, which is caught and leaves
                        // info null.
                        info = packageManager.getApplicationInfo(packageName ?: "", 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        // falls back to the default label below
                    }
                    val applicationLabel: CharSequence = if (info != null) {
                        // The app's own label, when found, becomes the picker's directory name.
                        packageManager.getApplicationLabel(info)
                    } else {
                        "Camera"
                    }
                    config.directoryName = applicationLabel as String
                    config.isAlwaysShowDoneButton = false
                    config.selectedImages = ArrayList<Image>()

                    config.isCameraOnly = false
                    config.isMultipleMode = false
                    config.isShowCamera = true
                    config.doneTitle = "\u062a\u0645"
                    config.isAlwaysShowDoneButton = true
                    config.requestCode = 101

                    val intent: Intent
                    if (!config.isCameraOnly) {
                        // With config.isCameraOnly forced to false above, the picker activity branch is
                        // always taken.
                        intent = Intent(fragment.activity, ImagePickerActivity::class.java)
                        intent.putExtra("ImagePickerConfig", config)
                    } else {
                        intent = Intent(fragment.activity, CameraActivity::class.java)
                        intent.putExtra("ImagePickerConfig", config)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    }
                    var requestCode = config.requestCode
                    if (requestCode == 100) {
                        requestCode = 100
                    }
                    if (!config.isCameraOnly) {
                        // The request code comes from config.requestCode, 101, which onActivityResult checks
                        // for.
                        fragment.startActivityForResult(intent, requestCode)
                    } else {
                        fragment.activity?.overridePendingTransition(0, 0)
                        fragment.startActivityForResult(intent, requestCode)
                    }
                }

                // Only the first entry is cleared and the list keeps its size, so the blank entry
                // remains for picking again.
                onRemoveImageClick = {
                    images[0].url = null
                    imageFile = null
                    imagePath = null
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 101 with RESULT_OK and data is handled; cancelled or other results change
        // nothing.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            // The list may be null or empty, and only its first image is used.
            val images = data.getParcelableArrayListExtra<Image>("ImagePickerImages")
            if (!images.isNullOrEmpty()) {
                images.first()?.let {
                    // For example, a picked image with path p and name n sets imageFile to
                    // File(p), imagePath to n and the first entry's url to p.
                    imageFile = File(it.path)
                    imagePath = it.name
                    this.images[0].url = imageFile?.path
                    imagesAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
