/*
 * Shows a content page in a web view along with its comments and an optional box for sending a
 * comment, for the page_id passed in arguments. As with the orders list, the root view is cached
 * in PageViewViewModel and setup runs once per cached view. Two requests made through the view
 * model deliver their results to CommentsResponseHandler via resultCallback. A successful result
 * for request code 100 triggers a profile update and redraws the comments.
 */
package com.elmerio.controller.fragments.sub.pageInfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth2.AnalyticsEvents
import app.pageinfo.callbacks.AllCommentsClickListener
import app.pageinfo.callbacks.CommentSubmitHandler
import app.pageinfo.callbacks.CommentsResponseHandler
import app.pageinfo.callbacks.OpenAuthAction
import app.productdetails.adapters.CommentAdapter
import app.prefs.AppSettingStore
import app.util.dispatchFragmentFunction
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.setAutomateTypeface
import app.util.isHidden
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.fragment_page_info.*
import ui.decoration.SpacingDecoration

/**
 * A simple [BaseFragment] subclass.
 *
 */
class PageInfoFragment : BaseFragment() {

  internal val viewModel: PageViewViewModel by lazy {
    ViewModelProvider(this).get(PageViewViewModel::class.java)
  }

  /**
   * Null when no arguments or no page_id were supplied; in that case the initial requests are
   * skipped.
   */
  internal val pageId: String? by lazy {
    arguments?.getString("page_id")
  }

  /**
   * Lives with the fragment instance, not with the view model, so a new fragment starts with an
   * empty adapter.
   */
  internal val commentsAdapter: CommentAdapter by lazy {
    CommentAdapter()
  }
  // The onCreateView method is called when Fragment should create its View object hierarchy,
  // either dynamically or via XML layout inflation.
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {

    if (viewModel.rootView == null) {
      viewModel.rootView = inflater.inflate(R.layout.fragment_page_info, container, false)
    }
    return viewModel.rootView
  }

  override fun onDestroyView() {

    super.onDestroyView()
    if (activity?.isChangingConfigurations == true) viewModel.rootView = null
  }

  override fun onResume() {
    super.onResume()
    AnalyticsEvents.logScreenView(
      className = "PageInfoFragment",
      screenName = "page_screen"
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (rv_comment.layoutManager == null) {
      // The comment box is shown only when the setting is exactly true; both false and null hide
      // it.
      if (AppSettingStore.getInstance().loadAppSetting(requireContext()).isPageFeedbackEnabled != true) {
        view_send_comment.isHidden(true)
      } else {
        view_send_comment.isHidden(false)
      }

      web_view.apply {
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.loadsImagesAutomatically = true
        // MIXED_CONTENT_ALWAYS_ALLOW lets an HTTPS page load HTTP resources. JavaScript and DOM
        // storage are enabled for page scripts.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
      }

      rv_comment.apply {
        setHasFixedSize(true)
        setItemViewCacheSize(20)
        // Ten dp is converted to pixels once and used as spacing on all four sides of each
        // comment.
        val dp = getSizeInDP(10f)
        addItemDecoration(SpacingDecoration(intArrayOf(dp, dp, dp, dp)))
        layoutManager = LinearLayoutManager(context)
        adapter = commentsAdapter
      }

      tv_section_title.apply {
        setAutomateTypeface(1)
        setTextColor(getAutomateColor())
      }

      separator_line.apply {
        setBackgroundColor(getAutomateColor())
      }

      view_send_comment.apply {
        argOnClickSend = CommentSubmitHandler(this@PageInfoFragment)
        argOnSignClick = OpenAuthAction(this@PageInfoFragment)
      }

      tv_show_all.apply {
        setOnClickListener(AllCommentsClickListener(this@PageInfoFragment))
      }

      // The callback is set before the requests below, because LiveData can deliver a value as
      // soon as it is observed.
      viewModel.resultCallback = CommentsResponseHandler(this)

      // Two requests, types 3 and 4, each with an empty comment; both results go to the same
      // callback.
      pageId?.let { viewModel.sendComment(3, this, it, "") }

      pageId?.let { viewModel.sendComment(4, this, it, "") }
    }

  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only request code 100 with RESULT_OK is handled. The listener is told to update the profile,
    // then the comment views are cleared and the adapter rebinds them.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      listener?.dispatchFragmentFunction(FragmentFunctionType.UpdateProfile)
      rv_comment.removeAllViews()
      commentsAdapter.notifyDataSetChanged()
    }
  }

  companion object {

    @JvmStatic
    fun createArguments(title: String, pageId: String): Bundle {
      return Bundle().also {
        it.putString("the_title", title)
        // The page_id key matches the one pageId reads.
        it.putString("page_id", pageId)
      }
    }
  }

}
