/*
 * Opens the "Shipping and returns" page from the settings tab and checks what it shows: its HTML
 * in a web view and its comments. It also checks that a signed-in comment is sent, and that the
 * full comments list loads more on scroll. Server data is edited before openPage, so the page's
 * first fetch sees the changes. The token in AppSettingsHolder is process-wide, and one test sets
 * it directly, so stop clears it.
 */
package com.elmerio.controller.fragments.sub.pageInfo

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.controller.fragments.sub.allComments.AllCommentsFragment
import com.elmerio.host.AppHost
import com.elmerio.model.singleton.AppSettingsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A store page from the settings tab: its HTML and comments, sending a comment, all comments with paging. */
@RunWith(RobolectricTestRunner::class)
class PageInfoFragmentTest {
    /**
     * The host is fresh for each test, so the added comments and tokens do not carry over.
     */
    private val host = AppHost()

    @After
    fun stop() {
        host.stop()
        // Without this, the token set by the comment test would stay in the holder for later
        // tests.
        AppSettingsHolder.token = null
    }

    private fun openPage() {
        host.launch()
        host.tap("Settings")
        host.tap("Shipping and returns")
        // The page loads asynchronously, so the test waits before checking which fragment shows.
        host.settle(2000)
        assertTrue(host.describe(), host.shows(PageInfoFragment::class.java))
    }

    @Test
    fun pageShowsContentAndComments() {
        openPage()
        val web = host.find("web_view") as WebView
        // The page's HTML goes to the WebView through loadDataWithBaseURL, and the shadow keeps
        // the last data passed in.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Orders ship within two working days"))
        assertNotNull(host.describe(), host.find("Are returns free?"))
        assertNotNull(host.find("How long does delivery take to Jeddah?"))
    }

    @Test
    fun signedInCommentIsPublishedAndShownOnTheNextVisit() {
        // The server must know "page-token" before the app uses it. Otherwise sending the comment
        // would not pass as signed in.
        host.server.data.getAsJsonObject("tokens").addProperty("page-token", 1)
        openPage()
        // signed in as the store's customer
        AppSettingsHolder.token = "page-token"
        // The token is set after the page has opened, so only the sending of the comment carries
        // it.
        host.type("comment_edit", "Do you ship to Dammam?")
        host.tap("btn_send")
        host.settle(1500)
        // The toast confirms the server accepted the comment.
        assertEquals("Your comment was published",
            host.lastToast())
        // Going back and opening the page again fetches its comments anew, which now include the
        // new one.
        host.back()
        host.tap("Shipping and returns")
        host.settle(2000)
        assertNotNull(host.describe(), host.find("Do you ship to Dammam?"))
    }

    @Test
    fun allCommentsLoadTheNextPageOnScroll() {
        val comments = host.server.data.getAsJsonArray("comments")
        val first = comments.first { it.asJsonObject.get("target").asString == "page" }.asJsonObject
        // Adds 25 copies of the first page comment, with ids 501 to 525. That gives 27 comments
        // for the page: a first page of 20 and then 7 more.
        for (i in 1..25) comments.add(first.deepCopy().apply { addProperty("id", 500 + i); addProperty("content", "Question $i") })
        openPage()
        host.tap("tv_show_all")
        host.settle(2000)
        assertTrue(host.describe(), host.shows(AllCommentsFragment::class.java))
        val list = host.find("comments_list") as RecyclerView
        assertEquals(20, list.adapter!!.itemCount)
        // Scrolling to position 19, the last item of the first page, loads the next page.
        list.scrollToPosition(19)
        host.settle(2000)
        // 20 plus the remaining 7 gives 27.
        assertEquals(27, list.adapter!!.itemCount)
    }
}
