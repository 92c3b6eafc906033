/*
 * A wrap-content FrameLayout tile for a flexbox-managed list that shows one payment method's icon,
 * fetched by Glide from a URL built from the method's name.
 */
package app.cart.cell

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.flexbox.FlexboxLayoutManager
import com.elmerio.model.PaymentMethodModel
import com.elmerio.mokabalalwancom.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

@SuppressLint("ViewConstructor")
class PaymentMethodsCell(context: Context) : FrameLayout(context) {


    init {
        inflate(context, R.layout.cell_payment_methods, this)
        layoutParams = FlexboxLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    internal fun setData(item: PaymentMethodModel): Unit = item.run {
        val imageView = findViewById<ImageView>(R.id.iv_payment_methods)
        // The name replaces %s, so a method named card loads the file card.png from that folder.
        val url = "https://assets.storefront.example/assets/images/payment_methods__grey/png/%s.png".format(
            name
        )


        // Using the application context ties the request to the app rather than to this view's
        // screen, and DATA caches the downloaded source on disk.
        Glide.with(imageView.context.applicationContext).asBitmap().load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView)


    }
}
