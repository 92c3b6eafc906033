/*
 * Fetches brand pages from StoreApi through MainRepository and feeds each result into two adapters
 * at once, a list adapter and a cell adapter. The current page number is held in pagination, and
 * the fragment resets it before a fresh search. Loading, error and empty-state values go to
 * observers through LiveData.
 */
package com.elmerio.controller.fragments.sub.brands

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.StoreApi
import app.brands.ui.BrandAsListAdapter
import app.brands.ui.BrandCellAdapter
import app.network.MainRepository
import com.elmerio.model.ResponseListModel
import com.elmerio.model.components.Brand
import com.elmerio.model.components.Pagination
import com.elmerio.utils.BaseViewModel
import kotlinx.coroutines.launch

class BrandsViewModel @ViewModelInject constructor(
    private val service: StoreApi,
    private val mainRepository: MainRepository,
): BaseViewModel() {

    /**
     * Set back to false after each successful response.
     */
    var isPageLoading = false
    var pagination = Pagination()
    var emptyState = MutableLiveData<Boolean>()
    /**
     * Stable ids are enabled at construction because RecyclerView rejects the change once the
     * adapter has observers.
     */
    internal val primaryAdapter = BrandAsListAdapter().apply { setHasStableIds(true) }
    internal val secondaryAdapter = BrandCellAdapter().apply { setHasStableIds(true) }
    fun getBrands(keyword: String){
        viewModelScope.launch {
            val data =
                mainRepository.sendRequestAsync(service.fetchBrands(keyword,
                    pagination.currentPage,
                    20))
            // Posted only after the request has been created, so the spinner covers just the
            // await.
            isLoading.postValue(true)
            data.await().onFailure {
                errorMessage.postValue(mainRepository.getErrorMessage(it as? Exception))
            }.onSuccess {
                val model = it as? ResponseListModel<Brand>
                isPageLoading = false
                // The server's pagination replaces the local one, so the page it reports decides
                // below whether the list is replaced or appended; a missing value resets it to a
                // fresh Pagination.
                pagination = model?.pagination ?: Pagination()
                pagination.currentPage.let { page ->
                    (model?.data ?: arrayListOf()).let { list ->
                        if (page==1) {
                            primaryAdapter.brands.clear()
                            primaryAdapter.brands.addAll(list)
                            primaryAdapter.notifyDataSetChanged()
                        } else {
                            // Appending keeps existing rows: with 20 brands shown and 15 received,
                            // items 20 to 34 are announced as inserted.
                            val endCount = primaryAdapter.brands.size
                            primaryAdapter.brands.addAll(list)
                            primaryAdapter.notifyItemRangeInserted(
                                endCount,
                                primaryAdapter.brands.size - endCount
                            )
                        }
                    }
                    (model?.data ?: arrayListOf()).let { list ->
                        if (page==1) {
                            secondaryAdapter.brands.clear()
                            secondaryAdapter.brands.addAll(list)
                            secondaryAdapter.notifyDataSetChanged()
                        } else {
                            val endCount = secondaryAdapter.brands.size
                            secondaryAdapter.brands.addAll(list)
                            secondaryAdapter.notifyItemRangeInserted(
                                endCount,
                                secondaryAdapter.brands.size - endCount
                            )
                        }
                    }
                    // Set directly rather than posted because this block runs on the coroutine
                    // launched in viewModelScope.
                    emptyState.value = secondaryAdapter.brands.isEmpty()
                }
            }
            isLoading.postValue(false)
        }
    }
}
