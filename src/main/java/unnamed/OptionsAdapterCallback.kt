package unnamed

import android.content.Intent
import com.elmerio.controller.fragments.sub.productDetails.ProductOptionBottomSheetFragment
import com.elmerio.mokabalalwancom.R
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity

/**
 * Upload-option callbacks of the product options sheet, given the option id: kind 0 opens the
 * image picker for that option (the result comes back with request code 101), kind 1 removes the
 * option's uploaded images.
 */
class OptionsAdapterCallback(private val kind: Int, private val fragment: ProductOptionBottomSheetFragment) : (Long) -> Unit {
    override fun invoke(optionId: Long) {
        // Any kind other than 0 or 1 does nothing.
        when (kind) {
            0 -> {
                // The option id is stored before the picker opens, so the later result can be
                // matched to its option.
                fragment.optionId = optionId
                val resources = fragment.requireContext().resources
                val config = Config().apply {
                    isCameraOnly = false
                    isMultipleMode = false
                    isFolderMode = true
                    isShowCamera = true
                    // Single mode together with maxSize 1 allows one image per pick.
                    maxSize = 1
                    doneTitle = resources.getString(R.string.imagepicker_action_done)
                    folderTitle = resources.getString(R.string.imagepicker_title_folder)
                    imageTitle = resources.getString(R.string.imagepicker_title_image)
                    rootDirectoryName = Config.ROOT_DIR_DCIM
                    selectedImages = ArrayList<Image>()
                    // The fragment's result handling must check this same code.
                    requestCode = 101
                }
                val intent = Intent(fragment.activity, ImagePickerActivity::class.java)
                intent.putExtra("ImagePickerConfig", config)
                fragment.startActivityForResult(intent, config.requestCode)
            }
            1 -> {
                // An id that is not found gives -1, and nothing changes.
                val position = fragment.options.indexOfFirst { it.id == optionId }
                if (position >= 0) {
                    fragment.options[position].imagesUrl.clear()
                    // Adapter rows sit one past the option's index in options.
                    fragment.adapter.notifyItemChanged(position + 1)
                }
            }
        }
    }
}
