/*
 * Opens a category from MainActivity's list against the local ImageApiServer and checks its feed:
 * paging, refresh, the error view with retry, and the empty view. Each test accepts the terms
 * dialog, clicks the category's row and waits for the feed's changer control. It then watches the
 * list's item count and the server's recorded requests.
 */
package com.lorvivia.changer.feature.categoryfeed

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorvivia.changer.R
import com.lorvivia.changer.WithImageApi
import com.lorvivia.changer.acceptTerms
import com.lorvivia.changer.waitFor
import com.lorvivia.changer.feature.main.MainActivity
import com.lorvivia.changer.model.ChangerCategory
import com.lorvivia.changer.ui.views.ErrorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryFeedTest : WithImageApi() {
    /**
     * The server is shared by the whole class and a test may stop it. Reading baseUrl fails while
     * it is stopped, so it is started again for the next test.
     */
    @After
    fun serverBack() {
        if (runCatching { server.baseUrl }.isFailure) server.start()
    }

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The row is scrolled to first, because a view holder exists only for a laid-out position.
     * After the click, content_list is looked up again and now finds the feed's list.
     */
    private fun openCategory(id: Int): RecyclerView {
        acceptTerms()
        val categories = activity.findViewById<RecyclerView>(R.id.content_list)
        val position = ChangerCategory.categories.indexOfFirst { it.id == id }
        categories.scrollToPosition(position)
        waitFor { categories.findViewHolderForAdapterPosition(position) != null }
        categories.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor { activity.findViewById<View>(R.id.changer_control) != null }
        return activity.findViewById(R.id.content_list)
    }

    private fun visible(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aCategoryShowsItsImagesPagesOnAndRefreshes() {
        val list = openCategory(47)
        assertEquals("Nature", activity.findViewById<Toolbar>(R.id.toolbar).title)
        // The first page holds 60 items. Scrolling past the end must request offset=60 for
        // category 47 and add 15 more, giving 75.
        waitFor { list.adapter!!.itemCount == 60 }

        list.scrollToPosition(59)
        list.scrollBy(0, 10_000)
        waitFor { list.adapter!!.itemCount == 75 }
        assertTrue(server.requests.any { it.contains("category_id=47") && it.contains("offset=60") })

        // The refresh listener is read by reflection from the private mListener field and called
        // directly. A refresh must send a new request and bring the list back to the first page of
        // 60.
        val before = server.requests.size
        activity.findViewById<SwipeRefreshLayout>(R.id.content_refresh).let { refresh ->
            // As a pull does: the layout calls the listener the screen registered.
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }
        waitFor { server.requests.size > before && list.adapter!!.itemCount == 60 }
    }

    @Test
    fun aServerThatIsDownGivesTheErrorViewAndRetryLoads() {
        // The server is stopped before the category opens, so the first load fails. After a
        // restart, retry must load category 34's 12 items and hide the error view.
        server.stop()
        val list = openCategory(34)
        waitFor { visible(R.id.error_view) }

        server.start()
        activity.findViewById<ErrorView>(R.id.error_view).findViewById<View>(R.id.button_error_retry).performClick()
        waitFor { list.adapter!!.itemCount == 12 }
        assertTrue(!visible(R.id.error_view))
    }

    @Test
    fun aCategoryWithoutImagesShowsTheEmptyView() {
        // Category 42 is expected to come back from the server with no images.
        openCategory(42)
        waitFor { visible(R.id.content_empty) }
    }
}
