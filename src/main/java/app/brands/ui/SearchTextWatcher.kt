/*
 * Runs a brand search 600 ms after the user starts typing, using a shared flag so that only one
 * delayed search is pending at a time.
 */
package app.brands.ui

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import com.elmerio.controller.fragments.sub.brands.BrandsFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SearchTextWatcher(
    private val searchInProgress: Ref.BooleanRef,
    private val fragment: BrandsFragment
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) = Unit

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) = Unit

    override fun afterTextChanged(editable: Editable?) {
        // Edits made while a search is pending start nothing new; the pending search reads
        // editable only after the delay.
        if (!searchInProgress.element) {
            searchInProgress.element = !searchInProgress.element
            fragment.lifecycleScope.launch {
                delay(600L)
                // Resets to page 1 because a new query restarts paging.
                fragment.viewModel.pagination.currentPage = 1
                fragment.viewModel
                    .getBrands(editable.toString())
                searchInProgress.element = !searchInProgress.element
            }
        }
    }
}
