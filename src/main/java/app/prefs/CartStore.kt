/*
 * Stores a single GenerateCart as JSON under "cart" in the app's shared preferences file. It
 * offers read, overwrite, remove, cart-id assignment and count updates. Assignment and count
 * updates load the stored cart, change fields and save it back. The companion exposes the lazily
 * built instance and three static names that all forward to updateCartCount.
 */
package app.prefs

import android.content.Context
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.elmerio.model.components.order.GenerateCart
import java.io.StringReader

class CartStore{

    internal object CartStoreHolder {
        val INSTANCE = CartStore()
    }

    companion object {
        // the lazy holder's own getter must not take the name of getInstance()
        @get:JvmName("lazyInstance")
        private val instance: CartStore by lazy(CartStoreFactory)
        @JvmStatic fun getInstance() = instance

        // The count update under the other names its callers use.
        @JvmStatic fun setCartCount(context: Context, cartCount: Int?) = instance.updateCartCount(context, cartCount)
        @JvmStatic fun changeCount(context: Context, cartCount: Int?) = instance.updateCartCount(context, cartCount)
        @JvmStatic fun updateCart(context: Context, cartCount: Int?) = instance.updateCartCount(context, cartCount)
    }

    /**
     * Returns null when no cart is stored, because Gson gives null for the empty string read in
     * that case.
     */
    fun loadCart(context: Context): GenerateCart? {
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val reader = JsonReader(StringReader(prefs.getString("cart", "") ?: ""))
        reader.isLenient = true
        return Gson().fromJson<GenerateCart>(reader, GenerateCart::class.java)
    }

    fun getCart(context: Context): GenerateCart? = loadCart(context)

    fun updateCountBadge(context: Context, cartCount: Int?) = updateCartCount(context, cartCount)

    fun clearCart(context: Context) {
        context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit()
            .remove("cart")
            .apply()
    }


    fun saveCart(context: Context, cart: GenerateCart) {
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = gson.toJson(cart)
        prefs.edit().putString("cart", json).apply()
    }

    fun assignCartId(context: Context, cartId: Long) {
        // With no stored cart a fresh GenerateCart() is used, so this always leaves a stored cart
        // marked assigned with the given id.
        val preCart = loadCart(context) ?: GenerateCart()
        preCart.cartId = cartId
        preCart.isAssign = true
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = gson.toJson(preCart)
        prefs.edit().putString("cart", json).apply()
    }

    fun updateCartCount(context: Context, cartCount: Int?) {
        val preCart = loadCart(context)
        // No cart is created here. If none is stored or the count is null, nothing is written.
        // Example: with stored count 2, updateCartCount(ctx, 5) saves the same cart with count 5.
        if (preCart != null && cartCount != null) {
            preCart.count = cartCount
            saveCart(context, preCart)
        }
    }

}
