/*
 * Searches products as the user types and returns the chosen one to the caller. Each non-empty
 * text change starts a products request with the typed keyword and ten items per page. A
 * SearchObserver tied to this activity observes that request, and searchRequest remembers it so
 * the next change can detach it. Clearing the field empties the adapter and shows the empty state.
 * Tapping a product finishes with RESULT_OK and the product as a JSON string under "product"; a
 * null product shows a sold-out toast instead.
 */
package com.elmerio.controller.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.product.adapter.ProductAdapter
import app.repo.ProductsRequests
import g.injection.ToastStyle.ToastType
import app.ui.BaseActivity
import app.ui.SearchObserver
import app.util.GradientDrawableFactory
import app.util.convertToJSONString
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import app.util.isHidden
import app.util.showCustomToast
import com.elmerio.model.components.Product
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.emptyStateView.EmptyStateView
import com.elmerio.widgets.ElmerioEditText
import com.elmerio.widgets.ElmerioIcons

class SearchActivity : BaseActivity(){

    private val productAdapter = ProductAdapter()

    /**
     * Latest products request; null until the first non-empty search, and its observers are
     * removed before each newer request replaces it.
     */
    private var searchRequest: LiveData<*>? = null

    companion object {
        const val initialValue = 0
    }

    /** Called when the activity is starting. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Set up products adapter.
        productAdapter.onItemClick = { product: Product? ->
            product?.let {
                // The caller reads the chosen product back as a JSON string from the "product"
                // extra.
                setResult(Activity.RESULT_OK,Intent().apply {
                    putExtra("product", product.convertToJSONString())
                })
                finish()
            } ?: kotlin.run {
                showCustomToast(getString(R.string.sold_out),ToastType.DANGER)
            }
        }
        findViewById<RecyclerView>(R.id.rv_products).adapter = productAdapter
        // Handle close button tap.
        findViewById<ElmerioIcons>(R.id.btn_close_search).run {
            background = GradientDrawableFactory.createGradient(
                corner = getSizeInDPAsFloat(180f),
                strokeColor = compatColor(R.color.lighter_border2)
            )
            // Finishing here sets no result, so the caller receives Android's default canceled
            // result.
            setOnClickListener { finish() }
        }
        // Handle search field.
        findViewById<ElmerioEditText>(R.id.et_search).run {
            background = GradientDrawableFactory.createGradient(
                corner = getSizeInDPAsFloat(8f),
                strokeColor = compatColor(R.color.lighter_border2)
            )
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.let{
                        // Every non-empty change starts a new request with a new observer, so
                        // the previous request's observer is removed and only the latest reply shows.
                        if(s.toString().isNotEmpty()){
                            searchRequest?.removeObservers(this@SearchActivity)
                            val request = ProductsRequests().getProducts(6, keyword = s.toString(), perPage = 10)
                            request.observe(this@SearchActivity, SearchObserver<Any?>(this@SearchActivity))
                            searchRequest = request
                            // A new search shows the list and hides the empty state, reversing
                            // what clearing the field did.
                            this@SearchActivity.findViewById<RecyclerView>(R.id.rv_products).isHidden(false)
                            this@SearchActivity.findViewById<EmptyStateView>(R.id.empty_state).isHidden(true)
                        }else{
                            // A blank field empties the list at once so stale results do not stay
                            // on screen.
                            productAdapter.products.clear()
                            productAdapter.notifyDataSetChanged()
                            this@SearchActivity.findViewById<EmptyStateView>(R.id.empty_state).isHidden(false)
                        }
                    }
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            })
        }
    }

}
