/*
 * Shows a horizontal, snapping pager of intro images taken from the stored app data, with a page
 * indicator kept in sync with the list. A scroll listener swaps which of two buttons is visible,
 * so one shows on every page but the last and the other only on the last. Either button writes the
 * intro flag to preferences and opens the restaurant main screen or the regular main screen,
 * chosen by the app data's theme type, then finishes this screen. setupViews must have loaded
 * appData before a button is tapped, because the screen choice reads it.
 */
package com.elmerio.controller.activities.belbeLia

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseBindingActivity
import app.databinding.BelbeLiaBinding
import app.prefs.AppSettingsStore
import app.prefs.PreferencesStore
import com.elmerio.appTool.layoutsManager.PreCachingLayoutManager
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity
import com.elmerio.model.appArchitecture.AppData

class BelbeLiaActivity : BaseBindingActivity<BelbeLiaViewModel, BelbeLiaBinding>() {

    private companion object {
        const val FIRST_INDEX = 0

        /**
         * Writes the flag before starting the next screen, then finish() removes this screen from
         * the back stack, so Back from the main screen does not return here.
         */
        fun openMainScreen(activity: BelbeLiaActivity) {
            // Remember that the intro has been shown
            PreferencesStore.instanceLazy.value.getPreferences(activity).edit().putBoolean("is_open_intro_images", true).apply()

            activity.startActivity(
                Intent(
                    activity,
                    if (activity.appData.themeType == AppData.ThemeType.menu) MainRestaurantActivity::class.java
                    else MainActivity::class.java
                )
            )
            activity.finish()
        }
    }

    lateinit var appData: AppData

    override fun getViewModelClass(): Class<BelbeLiaViewModel> {
        return BelbeLiaViewModel::class.java
    }

    override fun createBinding(): BelbeLiaBinding {
        return BelbeLiaBinding.inflate(layoutInflater).also {
            it.lifecycleOwner = this
            it.viewModel = viewModel
        }
    }

    override fun setupViews() {

        // Assigned here and read later by openMainScreen, so a tap before setupViews has run would
        // hit an uninitialized lateinit property.
        appData = AppSettingsStore.getInstance().loadAppData(this)

        val layoutManager = PreCachingLayoutManager(this).apply {
            // 0 is the horizontal orientation constant, which matches the side-by-side paging that
            // PagerSnapHelper snaps to.
            setOrientation(0)
        }

        binding.rvImages.layoutManager = layoutManager

        PagerSnapHelper().attachToRecyclerView(binding.rvImages)
        // A null image list becomes an empty one, so the adapter and the indicator both get a
        // count of zero instead of failing.
        viewModel.adapter.addOrUpdateAll(appData.belbeLia ?: arrayListOf())
        binding.pagerIndicator.updateIndicators(binding.rvImages, viewModel.adapter.groups.size, false)

        binding.rvImages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (recyclerView.layoutManager as LinearLayoutManager).let {
                    val top = it.findFirstVisibleItemPosition()
                    val bottom = viewModel.adapter.groups.size - 1
                    // True only when the first visible position is the last index. For example,
                    // with 3 images the last index is 2, so on page 2 titleSl is hidden and
                    // subtitleSl is shown.
                    val isLastItem = top + 1 == bottom + 1

                    binding.titleSl.visibility = if (isLastItem) View.INVISIBLE else View.VISIBLE
                    binding.subtitleSl.visibility = if (isLastItem) View.VISIBLE else View.INVISIBLE
                }
            }
        })

        // Both listener indices go to openMainScreen, so the two buttons differ only in when they
        // are visible.
        binding.subtitleSl.setOnClickListener(ButtonClickListener(0, this))
        binding.titleSl.setOnClickListener(ButtonClickListener(1, this))
    }

    class ButtonClickListener(private val buttonIndex: Int, private val activity: BelbeLiaActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (buttonIndex) {
                0 -> openMainScreen(activity)
                1 -> openMainScreen(activity)
                else -> throw NullPointerException()
            }
        }
    }
}
