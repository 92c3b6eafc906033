/*
 * Loads the app-wide settings and device id once, before the parent activity's setup runs, and
 * provides assignCart to mark the locally stored cart as assigned through a server request.
 * assignCart reads the cart from CartStore and sends request 10 with its cartId. It observes the
 * returned LiveData for this activity's lifecycle. On success it reloads the cart, sets isAssign,
 * saves it and broadcasts a "navigationEvents" intent. On a "404" error it saves the flag without
 * broadcasting.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import app.auth2.FragmentFunctionCallback
import app.network.ResourceStatus
import app.prefs.AppState
import app.prefs.AppSettingsStore
import app.prefs.CartStore
import app.repo.CartRequests
import app.util.castOrNull
import app.util.isGuestMode
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import core.base.ui.ParentActivity

open class BaseActivity: ParentActivity(), FragmentFunctionCallback {

    override fun onCreate(savedInstanceState: Bundle?) {


        // A null deviceId marks the singleton as not yet filled, so settings are parsed once per
        // process and before super.onCreate.
        if (AppSettingsHolder.instance.deviceId == null) {
            AppSettingsHolder.singletonAppData =
                AppSettingsStore.getInstance().loadAppData(this)
            AppSettingsHolder.singletonAppData.parse()
            AppSettingsHolder.instance.deviceId = AppState.getLocalUUID(this)

        }

        super.onCreate(savedInstanceState)
    }

    /**
     * Empty default, so subclasses only override it if they handle fragment calls.
     */
    override fun onFunctionCall(fragmentFunctionType: FragmentFunctionType, any: Any?) {}


    fun assignCart() {
        val cart = CartStore.getInstance().loadCart(this)
        // isAssign is compared with false, so a null flag also returns early; only an explicit
        // false for a non-guest goes on to the request.
        if (cart == null || cart.isAssign != false || isGuestMode()) return

        CartRequests().makeRequestLiveData(10, cart.cartId).observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // The cart is read from the store again instead of reusing the captured one;
                    // if the store is empty by now, nothing is saved and no broadcast is sent.
                    CartStore.getInstance().loadCart(this)?.apply {
                        isAssign = true
                        CartStore.getInstance().saveCart(this@BaseActivity, this)
                        val intent = Intent("navigationEvents").apply {
                            putExtra("actionName", "cartAssignSuccess")
                        }
                        sendBroadcast(intent)
                    }
                }
                ResourceStatus.ERROR -> {
                    val model: BaseModel? = it.data.castOrNull()
                    // A "404" error is treated as settled: the cart is flagged as assigned so
                    // later calls return early, but no success broadcast is sent.
                    if (model?.error?.code == "404") {
                        CartStore.getInstance().loadCart(this)?.apply {
                            isAssign = true
                            CartStore.getInstance().saveCart(this@BaseActivity, this)
                        }
                    }
                }
                else -> {
                }
            }
        }

    }

}
