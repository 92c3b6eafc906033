/*
 * Holds the comments screen's paging state, loading flag and adapter, with the store API and
 * repository injected for fetch jobs.
 */
package com.elmerio.controller.fragments.sub.allComments

import app.api.StoreApi
import app.comments.CommentAdapter
import app.network.MainRepository
import com.elmerio.model.components.Pagination
import com.elmerio.utils.BaseViewModel
import javax.inject.Inject

class AllCommentsViewModel @Inject constructor(
    val service: StoreApi,
    val mainRepository: MainRepository
    ) : BaseViewModel() {
    var pagination = Pagination()
    var isPageLoading = false
    val adapter = CommentAdapter()
}
