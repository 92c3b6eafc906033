package app.main.handlers

import android.content.Intent
import android.net.Uri
import app.util.checkCartStatus
import app.util.dispatchFragmentFunction
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.model.enums.FragmentFunctionType
import kotlinx.coroutines.delay

/**
 * Opens the screen that an app-link intent points to.
 */
internal suspend fun MainActivity.deepLinkCoroutine(intent: Intent, uri: Uri) {
    // Any URL whose full string contains "checkout" goes to the cart check, using the last path
    // segment; an empty path opens nothing.
    if (intent.dataString != null && intent.dataString!!.contains("checkout")) {
        val segments = ArrayList(uri.pathSegments)
        segments.lastOrNull()?.let { checkCartStatus(it, intent.dataString.toString()) }
    } else {
        val pathSegments = ArrayList(uri.pathSegments)
        //اذا كان الرابط لصفحة منتج
        val path = pathSegments.firstOrNull { it == "category" || it == "p" || it == "tags"}
        // A single-segment path also goes to the product fetch, so a bare "/offers" never reaches
        // the "offers" branch below.
        if ((path != null) || pathSegments.size == 1) {
            MainActivity.fetchProducts(this, 18, category_query = pathSegments.last(), category_id = path ?: "")

        }
        //اذا كان الرابط لصفحة Brands لقسم معين
        else if (pathSegments.firstOrNull { it == "brands" } != null) {
            dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.ShowLoader)
            // The loader stays up for a fixed 800 ms before the screen opens; the same pattern
            // repeats in each branch below.
            delay(800)
            dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.HideLoader)

            // A non-numeric last segment opens nothing, but the loader has already shown and
            // hidden.
            pathSegments.lastOrNull()?.toLongOrNull()?.let {
                MainActivity.openBrandDetails(this@deepLinkCoroutine, it)
            }
        }
        //اذا كان الرابط لصفحة السلة
        else if (pathSegments.contains("redirect") && pathSegments.contains("cart")) {
            // Checked after "brands", so a path containing "brands", "redirect" and "cart" opens
            // brands.
            MainActivity.fetchProducts(this, 18, category_query = pathSegments.last(), category_id = "cart")

        } else {
            // الدخول لمنتج معين
            pathSegments.lastOrNull()?.let {
                // Branches on the lowercased first character; an empty last segment would throw on
                // [0].
                when (it.lowercase()[0].toString()) {
                    "p" -> {
                        // Any segment starting with "p" and containing "page" counts as a page;
                        // substring(5) drops the first five characters, e.g. "page-about" gives
                        // "about", and gives an empty string when nothing follows.
                        if (it.contains("page")) {
                            dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.ShowLoader)
                            delay(800)
                            dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.HideLoader)
                            MainActivity.openPageInfo(this@deepLinkCoroutine, it.drop(5))
                        } else {
                            // Strips the leading "p", e.g. "p12345" gives product id 12345;
                            // anything non-numeric is ignored.
                            it.substring(1).toLongOrNull()?.let { productId ->
                                this@deepLinkCoroutine.showCachedProduct(productId)
                            }

                        }

                    }

                    "c" -> {
                        dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.ShowLoader)
                        delay(800)
                        dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.HideLoader)
                        MainActivity.openProductsCategory(this@deepLinkCoroutine, it.substring(1), null)
                    }


                    "t" -> {
                        dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.ShowLoader)
                        delay(800)
                        dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.HideLoader)
                        // Drops four characters, e.g. "tag-77" gives 77; a shorter segment
                        // or a non-numeric rest passes null.
                        MainActivity.openProductsCategory(this@deepLinkCoroutine, null, it.drop(4).toLongOrNull())
                    }

                    "b" -> {
                        dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.ShowLoader)
                        delay(800)
                        dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.HideLoader)
                        // Drops six characters, e.g. "brand-42" gives 42; shorter segments are ignored.
                        it.drop(6).toLongOrNull()?.let { id ->
                            MainActivity.openBrandDetails(this@deepLinkCoroutine, id)
                        }
                    }

                    else -> {
                        // Other first letters are ignored unless the segment is exactly "offers".
                        if (it == "offers") {
                            dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.ShowLoader)
                            delay(800)
                            dispatchFragmentFunction(this@deepLinkCoroutine, FragmentFunctionType.HideLoader)
                            MainActivity.openProductsCategory(this@deepLinkCoroutine, it, null)
                        } else Unit
                    }
                }
            }

        }

    }
}
