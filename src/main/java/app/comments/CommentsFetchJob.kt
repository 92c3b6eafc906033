/*
 * Loads one page of comments, 20 per page, into the adapter of AllCommentsViewModel. An empty type
 * asks for the product's comments, and any other type asks for comments of that type. isLoading is
 * posted true while the request is awaited and false afterwards. A failure posts an error message,
 * and a success replaces the list on page 1 or appends to it on later pages.
 */
package app.comments

import app.util.castOrNull
import com.elmerio.controller.fragments.sub.allComments.AllCommentsViewModel
import com.elmerio.model.ResponseListModel
import com.elmerio.model.components.Comment
import com.elmerio.model.components.Pagination

suspend fun fetchComments(
    viewModel: AllCommentsViewModel,
    type: String,
    productId: Long,
    page: Int
) {
    val deffered = if (type.isEmpty())
        viewModel.mainRepository.sendRequestAsync(viewModel.service.fetchProductComments(productId, page, 20))
    else
        viewModel.mainRepository.sendRequestAsync(viewModel.service.fetchComments(type, page, 20))
    viewModel.isLoading.postValue(true)
    val products = deffered.await()
    products.exceptionOrNull() ?.run {
        // A failure posts the repository's message for the exception and leaves the list and
        // pagination unchanged.
        viewModel.errorMessage.postValue(viewModel.mainRepository.getErrorMessage(this.castOrNull()))
    }
    if (products.isSuccess) {
        val response = products.getOrNull().castOrNull<ResponseListModel<*>>()
        viewModel.isPageLoading = false

        viewModel.pagination = response?.pagination ?: Pagination()
        with (viewModel.adapter) {
            val newList = response?.data.castOrNull<ArrayList<Comment>>() ?: arrayListOf()
            if (viewModel.pagination.currentPage == 1) {
                comments.clear()
                comments.addAll(newList)
                notifyDataSetChanged()
            } else {
                // Appending notifies only the new range: with 20 existing comments and 20 new
                // ones, positions 20 to 39 are inserted.
                val initSize = comments.size
                comments.addAll(newList)
                notifyItemRangeInserted(initSize, newList.size)
            }
        }
    }
    // The loading flag is cleared after both success and failure.
    viewModel.isLoading.postValue(false)
}

/**
 * The launch block form the callers use: runs fetchComments with these arguments.
 */
@Suppress("FunctionName")
fun CommentsFetchJob(
    viewModel: AllCommentsViewModel,
    type: String,
    productId: Long,
    page: Int
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { fetchComments(viewModel, type, productId, page) }
