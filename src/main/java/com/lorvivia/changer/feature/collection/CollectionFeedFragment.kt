/*
 * Shows one collection's images in a refreshable grid that is driven by CollectionFeedViewModel.
 * onCreate reads the collection id; onViewCreated then wires the list, pull-to-refresh and error
 * retry, initialises the view model with that id, and observes its load state and removal results.
 * onLCEState switches the progress, empty, error and list views for each state. Removal results
 * update the adapter, the limit hint and the parent CollectionFragment, and the parent's
 * collectionImagesUpdated event scrolls to the top and refreshes.
 */
package com.lorvivia.changer.feature.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.lorvivia.changer.R
import com.lorvivia.changer.adapter.feed.CollectionFeedAdapter
import com.lorvivia.changer.lib.BaseFragment
import com.lorvivia.changer.lib.GridSpacingItemDecoration
import com.lorvivia.changer.lib.HelperUtils
import com.lorvivia.changer.lib.LCEStateListener
import com.lorvivia.changer.lib.Navigator
import com.lorvivia.changer.lib.ScreenUtils
import com.lorvivia.changer.ui.BaseActivity
import com.lorvivia.core.analytics.Analytics
import kotlinx.android.synthetic.main.fragment_user_publications_feed.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class CollectionFeedFragment : BaseFragment(), CoroutineScope {
    /**
     * Coroutines launched from this fragment run on the main dispatcher, and uncaught failures go
     * to the injected exHandler, so it must be injected before any launch.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + exHandler
    companion object {
        const val KEY_QUERY = "image_query"

        /**
         * Stores the collection id and three flags in the arguments Bundle, which survives when
         * the system recreates the fragment; onCreate reads the id back under the same key.
         */
        fun newInstance(collectionId: Int,
                        isSingle: Boolean = false,
                        isInitialSort: Boolean = false,
                        isHiddenBanner: Boolean = false): CollectionFeedFragment {
            return CollectionFeedFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_single", isSingle)
                    putBoolean("is_initial_sort", isInitialSort)
                    putBoolean("is_hidden_banner", isHiddenBanner)
                    putInt("key_collection_id", collectionId)
                }
            }
        }
    }

    @Inject
    lateinit var exHandler: CoroutineExceptionHandler

    @Inject
    lateinit var navigator: Navigator

    @Inject
    internal lateinit var viewModel: CollectionFeedViewModel

    private var feedAdapter: CollectionFeedAdapter? = null

    /**
     * Stays 0 until onCreate runs, and also when the argument is missing, because getInt returns 0
     * for an absent key.
     */
    private var collectionId: Int = 0

    /**
     * Returns 0 before setupFeedList runs and after onDestroyView clears the adapter.
     */
    private fun countFeedItems(): Int = feedAdapter?.itemCount ?: 0

    private fun onRefreshRequested() {
        // The item count is logged before the refresh, so it records the size of the list the user
        // pulled on.
        Analytics.logFeedRefresh(countFeedItems())
        viewModel.refresh()
    }

    /**
     * Only REMOVE_IMAGE results are acted on, and a successful payload is taken as the removed
     * image's Int id.
     */
    private fun handleOperationResult(result: CollectionOperationResult) {
        if (result.operation == CollectionOperationResult.Operation.REMOVE_IMAGE) {
            when (val payload = result.result) {
                is CollectionOperationResult.Result.Success -> onImageRemoved(payload.payload as Int)
                is CollectionOperationResult.Result.Error -> showRemoveError(payload.error)
                else -> {}
            }
        }
    }

    private fun onImagesUpdated(unit: Unit) {
        reloadFeed()
    }

    /**
     * The adapter comes from the view model. A removal request from an item goes to
     * viewModel.removeCollectionImage, and its outcome returns through collectionOperationResult
     * to handleOperationResult.
     */
    private fun setupFeedList() = with(content_list) {
        feedAdapter = viewModel.getFeedAdapter()
        feedAdapter?.setOnItemRemove { viewModel.removeCollectionImage(it) }
        setHasFixedSize(true)
        adapter = feedAdapter
        itemAnimator = null
    }

    private fun reloadFeed() {
        content_list.scrollToPosition(0)
        viewModel.refresh()
    }

    private fun showRemoveError(t: Throwable?) {
        // A null throwable or a null message is logged as an empty string.
        Analytics.logCollectionRemoveImgError(HelperUtils.limitAnalyticsValue(t?.message) ?: "")
        showTopInfoMessage(R.string.error_unknown, backgroundColorRes = R.color.collection_toolbar_color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
      arguments?.let {
        collectionId = it.getInt("key_collection_id")

      }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_user_publications_feed, container, false)

    /**
     * Tells the view model that loading is off, then drops this fragment's and the list's
     * references to the adapter and the layout manager before the view is destroyed.
     */
    override fun onDestroyView() {
        viewModel.setIsLoad(false)
        feedAdapter = null
        with(content_list) {
            layoutManager = null
            adapter = null
        }
        super.onDestroyView()
    }

    fun onLCEState(state: Int) {
        // States that arrive while the fragment is detached or hidden leave the views unchanged.
        if (!isAdded || !isVisible) {
            return
        }
        // Every state stops the pull-to-refresh spinner.
        content_refresh?.isRefreshing = false
        when (state) {
            LCEStateListener.LOAD -> {
                // The progress view appears only while the feed is empty, so a reload does not
                // cover items that are already shown.
                progress.visibility = if (viewModel.getFeedCount() == 0) View.VISIBLE else View.GONE
                content_empty.visibility = View.GONE
                error_view.visibility = View.GONE
            }
            LCEStateListener.CONTENT -> {
                updateLimitHint()
                content_empty.visibility = View.GONE
                error_view.visibility = View.GONE
                progress.visibility = View.GONE
            }
            LCEStateListener.EMPTY -> {
                updateLimitHint()
                progress.visibility = View.GONE
                content_empty.visibility = View.VISIBLE
                error_view.visibility = View.GONE
            }
            LCEStateListener.ERROR -> {
                progress.visibility = View.GONE
                content_empty.visibility = View.GONE
                error_view.setErrorMessageText(viewModel.errorMessage)
                // The error view covers the screen only when no items are loaded; otherwise the
                // list stays in view.
                error_view.visibility = if (viewModel.getFeedCount() == 0) View.VISIBLE else View.GONE
            }
        }
        // The list is visible for state 1 or whenever the feed has items; for example, EMPTY with
        // a count of 0 hides it.
        content_list.visibility = if (state == 1 || viewModel.getFeedCount() > 0) View.VISIBLE else View.GONE
    }

    override fun onStop() {
        super.onStop()
        activity?.apply {
            (this as BaseActivity).closeMessageIfNeed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        error_view.setErrorRetryButtonClick { viewModel.errorRetry() }
        content_refresh.setColorSchemeResources(R.color.main_white)
        content_refresh.setProgressBackgroundColorSchemeResource(R.color.main_yellow)
        content_refresh.setOnRefreshListener { onRefreshRequested() }

        // Adds bottom spacing equal to the navigation bar height.
        content_list.addItemDecoration(GridSpacingItemDecoration(
                extraBottomSpacing = ScreenUtils.getNavigationBarHeight(requireContext())))
        setupFeedList()
        viewModel.init(collectionId)
        updateLimitHint()
        // Runs after setupFeedList because the layout manager is built from the adapter that
        // setupFeedList attached.
        content_list.layoutManager = getLayoutManager(content_list.adapter)

        viewModel.lceState.observe(viewLifecycleOwner, Observer { onLCEState(it) })
        viewModel.collectionOperationResult.observe(viewLifecycleOwner, Observer(::handleOperationResult))
        (parentFragment as? CollectionFragment)?.collectionImagesUpdated?.observe(viewLifecycleOwner,
                Observer { onImagesUpdated(it) })
    }

    private fun onImageRemoved(id: Int) {
        Analytics.logCollectionRemoveImgSuccess()
        feedAdapter?.removeItemById(id)
        updateLimitHint()
        // Forces the EMPTY state locally when the last item is removed, without waiting for the
        // view model. The !! throws if the adapter has already been cleared.
        if (feedAdapter!!.items.isEmpty()) {
            onLCEState(LCEStateListener.EMPTY)
        }
        (parentFragment as? CollectionFragment)?.onCollectionImageRemoved()
    }

    private fun updateLimitHint() {
        // The hint is formatted with the current count and 60; for example, 12 items gives format
        // arguments 12 and 60.
        message_text.text = getString(R.string.collection_limit_hint, countFeedItems(), 60)
    }
}
