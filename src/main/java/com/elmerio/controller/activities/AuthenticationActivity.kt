/*
 * Hosts the authentication screen: onCreate colours the app bar and title from AppSettingsHolder,
 * onResume logs a screen view, and onFunctionCall carries out requests from its fragments, passed
 * as a FragmentFunctionType plus optional data. Finishing sets RESULT_OK and, when sign-in is
 * forced, relaunches SplashActivity first.
 */
package com.elmerio.controller.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import g.injection.ToastStyle
import app.auth2.AnalyticsEvents
import com.elmerio.controller.activities.splashActivity.SplashActivity
import app.util.forceHideKeyboard
import app.util.showCustomToast
import com.elmerio.model.appArchitecture.enums.ScreenType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import app.ui.BaseActivity
import com.elmerio.widgets.ElmerioTextView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AuthenticationActivity : BaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        setSupportActionBar(findViewById(R.id.toolbar))
        val appbar = findViewById<LinearLayout>(R.id.app_bar_layout)
        appbar.setBackgroundColor(AppSettingsHolder.instance.actionBarColor)
        if (AppSettingsHolder.singletonAppData.tabBar != null) {
            val findItem = AppSettingsHolder.singletonAppData.tabBar?.tabs?.find { it.type == ScreenType.Home }
        }
        if (AppSettingsHolder.singletonAppData.appBar != null) {
            AppSettingsHolder.singletonAppData.appBar?.rightIconCode?.let {
                it.toLong()
                val titleView = findViewById<ElmerioTextView>(R.id.tv_tile)
                // 0xFFFFFFFF is a Long literal, so when iconsColor is null the fallback narrows
                // through toInt() to -1, which is opaque white in ARGB.
                titleView.setTextColor((AppSettingsHolder.singletonAppData.appBar?.iconsColor
                    ?: 0xFFFFFFFF).toInt())
            }
        }
        if (AppSettingsHolder.singletonAppData.appBar != null) {
            AppSettingsHolder.singletonAppData.appBar?.leftIconCode?.let {
                it.toLong()
                val titleView = findViewById<ElmerioTextView>(R.id.tv_tile)
                titleView.setTextColor((AppSettingsHolder.singletonAppData.appBar?.iconsColor
                    ?: 0xFFFFFFFF).toInt())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen logs another view.
        AnalyticsEvents.logScreenView("AuthenticationActivity", "auth_screen")
    }

    override fun onFunctionCall(fragmentFunctionType: FragmentFunctionType, data: Any?) {
        when (fragmentFunctionType) {
            FragmentFunctionType.SetTitle -> {
                findViewById<ElmerioTextView>(R.id.tv_tile).visibility = View.VISIBLE
                // data is not checked, so null data shows the text null.
                findViewById<ElmerioTextView>(R.id.tv_tile).text = data.toString()
            }

            FragmentFunctionType.ShowElmerioSuccessToast -> {
                // Data that is not a String shows no toast.
                val message = data as? String
                message?.let {
                    showCustomToast(it, ToastStyle.ToastType.SUCCESS)
                }
            }

            FragmentFunctionType.ShowElmerioFailedToast -> {
                // Null or non-String data falls back to the unexpected_error string, so in this
                // branch a toast always appears.
                val data = data as? String? ?: getString(R.string.unexpected_error)
                data.let { it ->
                    ToastStyle.showCustomToast(this, it, ToastStyle.ToastType.DANGER)
                }
            }

            FragmentFunctionType.Finish -> {
                // The result is set at once, so the caller sees RESULT_OK however long finish() is
                // delayed below.
                setResult(Activity.RESULT_OK)
                forceHideKeyboard()
                // A coroutine lets delay suspend without blocking the main thread, and
                // lifecycleScope cancels it if the activity is destroyed first.
                lifecycleScope.launch {
                    if (AppSettingsHolder.singletonAppData?.authForced == true) {
                        startActivity(Intent(this@AuthenticationActivity, SplashActivity::class.java))
                        // When sign-in is forced, SplashActivity is started and this activity
                        // finishes 500 ms later; otherwise finish() runs at once.
                        delay(500)
                    }
                    finish()
                }
            }

            else -> {}
        }
    }
}
