/*
 * Hosts the branches navigation graph under a toolbar coloured from AppSettingsHolder. On creation
 * it requests page 1 of the store about data, saves a successful response to preferences and
 * requests again after an error. Fragment requests arrive through onFunctionCall to switch between
 * title and logo, toggle the loader, show toasts or finish. isFirstTime is read from the launching
 * intent and overwritten on Finish, and it decides whether onDestroy also kills the app process.
 */
package com.elmerio.controller.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import g.injection.ToastStyle
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.checkCartStatus
import app.util.loadImageByGlide
import app.util.showCustomToast
import com.elmerio.model.ResponseListModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import app.prefs.PrefsWriter
import app.repo.StoreAboutRequests
import app.ui.BaseActivity
import app.ui.BranchesRefreshCoroutine
import com.elmerio.view.ConstraintLoadingView
import com.elmerio.widgets.ElmerioTextView
import kotlinx.coroutines.launch

class BranchesActivity : BaseActivity() {

    private var isFirstTime = false

    override fun onFunctionCall(fragmentFunctionType: FragmentFunctionType, data: Any?) {
        when (fragmentFunctionType) {
            FragmentFunctionType.OpenAuthActivity -> {
                val intent = Intent(this, AuthenticationActivity::class.java)
                startActivity(intent)
            }

            FragmentFunctionType.SetTitle -> {
                // Title and logo are exclusive: each branch hides the other view, and safe calls
                // skip views missing from the layout.
                findViewById<ImageView>(R.id.iv_logo)?.apply {
                    visibility = View.GONE
                }

                findViewById<ElmerioTextView>(R.id.tv_tile)?.apply {
                    visibility = View.VISIBLE
                    // Null data shows the text null.
                    text = data.toString()
                }
            }

            FragmentFunctionType.SetLogo -> {
                findViewById<ElmerioTextView>(R.id.tv_tile)?.apply {
                    visibility = View.GONE
                }
                findViewById<ImageView>(R.id.iv_logo)?.apply {
                    visibility = View.VISIBLE
                    // The logo comes from the app bar settings, not from data.
                    loadImageByGlide(AppSettingsHolder.singletonAppData.appBar?.logo)
                }
            }

            FragmentFunctionType.HideLoader -> findViewById<ConstraintLoadingView>(R.id.main_view)?.hideProgress()
            FragmentFunctionType.ShowLoader -> findViewById<ConstraintLoadingView>(R.id.main_view)?.showProgress()
            FragmentFunctionType.ShowElmerioSuccessToast -> {
                (data as? String)?.let { it1 ->
                    showCustomToast(it1, ToastStyle.ToastType.SUCCESS)
                }
            }

            FragmentFunctionType.ShowElmerioFailedToast -> {
                // Null or non-String data falls back to the unexpected_error string.
                val data = data as? String? ?: getString(R.string.unexpected_error)
                data.let { it ->
                    ToastStyle.showCustomToast(this, it, ToastStyle.ToastType.DANGER)
                }
            }

            FragmentFunctionType.Finish -> {
                // A null from castOrNull gives true, so a Finish without data makes onDestroy kill
                // the process.
                isFirstTime = data.castOrNull<Boolean>() ?: true
                // finishAffinity closes this activity and those below it in the same task.
                finishAffinity()
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branches)
        // A missing extra means false, so the process survives destruction unless Finish changes
        // the flag.
        isFirstTime = intent.getBooleanExtra("is_first_time", false)
        setSupportActionBar(findViewById(R.id.toolbar))

        // The !! makes a layout without toolbar_container fail here with an exception.
        val appbar = findViewById<LinearLayout>(R.id.toolbar_container)!!
        appbar.setBackgroundColor(AppSettingsHolder.instance.actionBarColor)
        findViewById<ElmerioTextView>(R.id.tv_tile)?.setTextColor(AppSettingsHolder.instance.iconColor)

        // Initialize navigation controller
        val navController = findNavController(R.id.main_branches_host_fragment)
        // Built from the graph, the configuration treats its start destination as top level, so
        // the toolbar shows no Up button there.
        val appBarConfiguration = AppBarConfiguration(navController.graph)
        findViewById<Toolbar>(R.id.toolbar)!!.setupWithNavController(navController, appBarConfiguration)

        loadBranches(1)

        checkCartStatus()
    }

    @Suppress("UNCHECKED_CAST")
    fun loadBranches(index: Int) {
        // Each call builds a new request object and observes its LiveData with this activity as
        // owner, so updates stop after destruction.
        val storeAbout = StoreAboutRequests()
                .observeStoreAbout(index)
        storeAbout.observe(this, Observer { d: Resource<*> -> // Handle the Resource response
                    when (d.status) {
                        ResourceStatus.SUCCESS -> {
                            // Only a successful response whose reqId is 1 is saved; other
                            // successes are ignored.
                            if (d.reqId == 1) {
                                d.data.castOrNull<ResponseListModel<Any>>()?.run {
                                    if (data != null) {
                                        // The list is stored under the key settings_about_api, and
                                        // only when data is not null.
                                        PrefsWriter.getInstance().saveList(this@BranchesActivity, data.castOrNull(), "settings_about_api")
                                    }
                                }
                            }
                        }

                        ResourceStatus.ERROR -> {
                            // On error this observer is removed and the same page is requested
                            // again after a delay.
                            storeAbout.removeObservers(this@BranchesActivity)
                            // lifecycleScope ties the retry to this activity and cancels it on
                            // destroy.
                            lifecycleScope.launch {
                                BranchesRefreshCoroutine(this@BranchesActivity, index)
                            }
                        }

                        else -> {}
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and ends the whole app process, not just this activity.
        if (isFirstTime) android.os.Process.killProcess(android.os.Process.myPid())
    }
}
