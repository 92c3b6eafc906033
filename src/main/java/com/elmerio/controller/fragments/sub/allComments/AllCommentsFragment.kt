/*
 * Shows a paged list of comments for a product or page. On the first view setup it loads the
 * current page, wires pull-to-refresh to restart from page 1, and adds a scroll listener that
 * advances the page as the user scrolls. Every load launches a CommentsFetchJob in the view
 * model's scope with the page number read at launch time. The paging state and loading flag live
 * in AllCommentsViewModel, so they outlive the fragment's view.
 */
package com.elmerio.controller.fragments.sub.allComments

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.comments.CommentsFetchJob
import androidx.databinding.DataBindingUtil
import app.databinding.AllCommentsBinding
import com.elmerio.mokabalalwancom.R
import app.util.getSizeInDP
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ui.decoration.SpacingDecoration
import app.auth2.LinearPaginationScrollListener

@AndroidEntryPoint
class AllCommentsFragment : Hilt_AllCommentsFragment<AllCommentsBinding, AllCommentsViewModel>() {

    /**
     * No thread-safe locking is used, because this value is read only from fragment callbacks. A
     * missing argument gives 0L.
     */
    private val productId by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getLong("product_id", 0L) ?: 0L
    }

    /**
     * A missing argument gives the default passed here.
     */
    private val pageId by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("page_id", "") ?: ""
    }

    companion object {
        /**
         * A null productId or pageId leaves its key out, so the lazy reads above fall back to
         * their defaults. The title is stored under "the_title".
         */
        fun createArgs(title:String,pageId:String? = null, productId:Long? = null) : Bundle {
            return Bundle().apply {
                productId?.let {
                    putLong("product_id", it)
                }
                pageId?.let {
                    putString("page_id", it)
                }
                putString("the_title", title)
            }
        }
        /**
         * Casts the base class's viewModel. It throws ClassCastException if that is not an
         * AllCommentsViewModel.
         */
        private fun AllCommentsFragment.vm(): AllCommentsViewModel {
            return viewModel as AllCommentsViewModel
        }
    }

    override fun getViewModelClass(): Class<AllCommentsViewModel> = AllCommentsViewModel::class.java

    override fun createBinding(): AllCommentsBinding {

        // The binding is inflated without a parent. Its lifecycle owner is set so bound observable
        // data updates while the fragment is active.
        return DataBindingUtil.inflate<AllCommentsBinding>(layoutInflater, R.layout.fragment_all_comments, null, false).apply {
            lifecycleOwner = this@AllCommentsFragment
            setAllCommentsViewModel(this@AllCommentsFragment.viewModel)
        }

    }

    override fun onViewReady() {
        val binding = binding
        // The layout manager is still null only when this list has not been set up. The guard
        // stops a repeated onViewReady from reloading and from stacking decorations and scroll
        // listeners.
        if (binding.commentsList.layoutManager == null) {
            loadComments()
            binding.refreshLayout.setOnRefreshListener {
                // The page is reset before loadComments reads it, so a refresh fetches page 1.
                vm().pagination.currentPage = 1
                loadComments()
            }
            val layoutManager =  LinearLayoutManager(binding.commentsList.context)
            // The same value is used for all four sides of the spacing decoration.
            val space = binding.commentsList.getSizeInDP(16f)
            binding.commentsList.apply {
                addItemDecoration(SpacingDecoration(intArrayOf(space,space,space,space)))
                this.layoutManager = layoutManager
                addOnScrollListener(PaginationScrollListener(layoutManager,this@AllCommentsFragment))
            }
        }

    }

    fun loadComments() {
        val vm = vm()
        val page = vm.pagination.currentPage
        // The page is read before launch, so later changes to currentPage do not affect this job.
        vm.viewModelScope.launch(block = CommentsFetchJob(vm,pageId,productId,page))
    }

    class PaginationScrollListener(layoutManager: LinearLayoutManager, private val fragment: AllCommentsFragment) : LinearPaginationScrollListener(layoutManager) {
        override fun isLoading(): Boolean {return fragment.vm().pagination.next == null}
        override fun isLastPage(): Boolean { return fragment.vm().isPageLoading }

        /**
         * isPageLoading is set here and is not cleared in this file. The increment must come
         * before loadComments, which reads currentPage; for example, page 2 becomes 3 and the job
         * requests page 3.
         */
        override fun loadMoreItems() {
            fragment.vm().isPageLoading = true
            fragment.vm().pagination.currentPage++
            fragment.loadComments()
        }
    }
}
