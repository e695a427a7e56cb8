/*
 * Shows the user's own wallpaper collections in a pull-to-refresh list and lets the user start,
 * stop or open the wallpaper changer for each one. onCreate gets the changer manager and an
 * adapter whose play, stop, "is playing" and open callbacks point back into this fragment, and
 * onViewCreated wires the list and observers and then calls loadCollections to fill it. Starting
 * goes through startCollectionChanger, which checks images, exact-alarm permission and battery
 * optimization and shows the settings dialog before applyCollectionChanger starts the manager.
 * Each start and stop is pushed as a ChangerFeedItemState through the view model and comes back
 * through the feedItemState observer to update the adapter row. The first row's id and the row
 * count are saved on view destruction and on instance save, so the next load can restore the
 * order.
 */
package com.lorvivia.changer.feature.changer.collections

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvivia.changer.R
import com.lorvivia.changer.feature.changer.ChangerFeedItemState
import com.lorvivia.changer.feature.changer.ChangerPagerFragment
import com.lorvivia.changer.lib.BaseFragment
import com.lorvivia.changer.lib.ChangerFeedItemDecoration
import com.lorvivia.changer.lib.HelperUtils
import com.lorvivia.changer.lib.Navigator
import com.lorvivia.changer.lib.ScreenUtils
import com.lorvivia.changer.lib.changer.WallpaperChangerManager
import com.lorvivia.changer.lib.changer.WallpaperChangerManager.Companion.Type
import com.lorvivia.changer.model.ChangerCollection
import com.lorvivia.changer.model.ChangerSettings
import com.lorvivia.changer.model.ChangerTypedCategory
import com.lorvivia.changer.ui.BaseActivity
import com.lorvivia.core.analytics.Analytics
import com.lorvivia.core.analytics.AnalyticsFeedClickItemData
import com.lorvivia.core.analytics.AnalyticsFeedData
import com.lorvivia.core.analytics.AnalyticsFetchTimer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_changer_categories.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ChangerCollectionsFragment : BaseFragment(), CoroutineScope {

    /**
     * The coroutineContext getter reads this field, so the fragment must be injected before
     * anything launches on this scope.
     */
    @Inject
    lateinit var exHandler: CoroutineExceptionHandler

    companion object {
        /**
         * Bundle keys for the feed position written in onSaveInstanceState and read back in
         * onViewCreated.
         */
        const val TOP_CATEGORY_ID = "TOP_CATEGORY_ID"
        const val LAST_ITEMS_COUNT = "LAST_ITEMS_COUNT"
    }

    /**
     * Built again on each access, with the Main dispatcher and the injected exception handler.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + exHandler

    @Inject
    lateinit var navigator: Navigator

    @Inject
    internal lateinit var viewModel: ChangerCollectionsViewModel

    private lateinit var changerManager: WallpaperChangerManager

    private lateinit var adapter: ChangerCollectionsAdapter

    // Feed position kept across view recreation, used when no saved state is given
    private var savedTopCategoryId: Int = -1

    /**
     * Row count at the last onDestroyView; -1 means none has been recorded.
     */
    private var savedLastItemsCount: Int = -1

    /**
     * Collection waiting for the user to grant exact-alarm permission in system settings; onResume
     * reads it and clears it.
     */
    private var pendingExactAlarmCollectionId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_changer_categories, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The manager and the adapter are created here, not in onViewCreated, so they outlive view
        // recreation and still hold the previous list when onDestroyView reads it.
        changerManager = WallpaperChangerManager.getInstance(requireContext())

        // isPlaying asks the manager on each call, so a row's playing state always follows the
        // working collection the manager reports.
        adapter = ChangerCollectionsAdapter(
            playClick = ::startCollectionChanger,
            stopClick = { stopCollection(it, true) },
            isPlaying = ::isWorkingCollectionId,
            openClick = ::onCollectionClicked,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        content_refresh.setColorSchemeResources(R.color.main_white)
        content_refresh.setProgressBackgroundColorSchemeResource(R.color.main_yellow)
        content_refresh.setOnRefreshListener(::onRefreshFeed)

        content_list.adapter = adapter
        content_list.setHasFixedSize(true)
        // With no item animator, row state changes from updateItemState are redrawn without change
        // animations.
        content_list.itemAnimator = null

        content_list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val navigationBarHeight = ScreenUtils.getNavigationBarHeight(requireContext())
        // The decoration gets the navigation bar height so the list can make room for the bar.
        content_list
            .addItemDecoration(ChangerFeedItemDecoration(navigationBarHeight))

        // Both observers are bound to the view lifecycle, so they are removed in onDestroyView.
        // The stop observer is only attached when the parent is a ChangerPagerFragment.
        viewModel.feedItemState.observe(viewLifecycleOwner, ::onFeedItemStateChanged)
        (parentFragment as? ChangerPagerFragment)?.stopCategory?.observe(viewLifecycleOwner, ::onStopCategoryChanged)

        // On the first creation both values are -1. After the view is recreated without a bundle,
        // the fields set in onDestroyView are used.
        loadCollections(
            getSavedTopCategoryId(savedInstanceState),
            getLastItemsCount(savedInstanceState),
        )
    }

    override fun onResume() {
        super.onResume()
        // The pending id is cleared before the check, so returning from settings retries the start
        // at most once. Without the permission, nothing happens.
        val collectionId = pendingExactAlarmCollectionId
        if (collectionId != null) {
            pendingExactAlarmCollectionId = null
            if (changerManager.canScheduleExactAlarms()) {
                startCollectionChanger(collectionId)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Captured here because the adapter survives the view, so a later onViewCreated without a
        // bundle can restore the order.
        savedTopCategoryId = getFirstItemId()
        savedLastItemsCount = getAdapterItemCount()
    }

    override fun onDestroy() {
        // content_list can be null here because the view has already been destroyed.
        content_list?.layoutManager = null
        content_list?.adapter = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(TOP_CATEGORY_ID, getFirstItemId())
        outState.putInt(LAST_ITEMS_COUNT, getAdapterItemCount())
    }

    /**
     * Stops whichever category the manager reports as working, whatever its type. Collections
     * update this feed, and other types are passed to the parent pager to update its own screens.
     */
    private fun stopWorkingCategory() {
        val category = changerManager.getWorkingCategory()
        val workingCategoryId = category.categoryId ?: return

        changerManager.stopCategory(category.type, workingCategoryId)

        if (category.type == Type.COLLECTIONS) {
            viewModel.updateFeedItemState(ChangerFeedItemState.Stopped(workingCategoryId))
        } else {
            (parentFragment as? ChangerPagerFragment)?.onStopActivePlaying(category)
        }
    }

    /**
     * The adapter's stop button passes true, so a user stop shows the top message.
     */
    private fun stopCollection(collectionId: Int, showNotification: Boolean) {
        changerManager.stopCategory(Type.COLLECTIONS, collectionId)
        viewModel.updateFeedItemState(ChangerFeedItemState.Stopped(collectionId))
        Analytics.logChangerStop("my_collection", collectionId, viewModel.getCollectionName(collectionId))
        if (showNotification) {
            showTopMessage(R.string.changer_stop_notification)
        }
    }

    /**
     * Order of checks: the collection must have images, must not already be playing (then it
     * returns silently), and exact alarms must be allowed. After that the active download is
     * stopped, battery optimization is requested, and the settings dialog leads to
     * applyCollectionChanger.
     */
    private fun startCollectionChanger(collectionId: Int) {
        val imagesPaths = viewModel.getImagesPaths(collectionId)
        if (!imagesPaths.isNullOrEmpty()) {
            if (isCurrentWorkingCollection(collectionId)) return

            if (!changerManager.canScheduleExactAlarms()) {
                val baseActivity = activity as? BaseActivity
                baseActivity?.showRequestScheduleExactAlarmDialog {
                    requestExactAlarmPermission(collectionId)
                }
                return
            }

            (parentFragment as? ChangerPagerFragment)?.onStopActiveDownload()
            val hostActivity = activity as BaseActivity
            hostActivity.requestIgnoreBatteryOptimizations {
                hostActivity.showChangerSettingsDialog(
                    true,
                    changerManager.getSettings()
                ) { settings ->
                    applyCollectionChanger(collectionId, settings)
                }
            }
        } else {
            showTopInfoMessage(R.string.collection_empty_start_message)
        }
    }

    /**
     * The pending id is set before the settings screen opens so onResume can pick it up. If the
     * intent cannot be started, it is cleared so onResume does not retry.
     */
    private fun requestExactAlarmPermission(collectionId: Int) {
        runCatching {
            pendingExactAlarmCollectionId = collectionId
            startActivity(
                Intent(
                    Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.fromParts("package", requireContext().packageName, null)
                )
            )
        }.onFailure {
            pendingExactAlarmCollectionId = null
        }
    }

    /**
     * The working category is stopped first, even if the images re-read below turn out empty, in
     * which case nothing new starts.
     */
    fun applyCollectionChanger(collectionId: Int, settings: ChangerSettings) {
        stopWorkingCategory()

        val imagesPaths = viewModel.getImagesPaths(collectionId)
        if (!imagesPaths.isNullOrEmpty()) {

            Analytics.logChangerSettingsApply(
                settings.screen.analyticsName,
                settings.period.durationMinutes,
            )

            val error = changerManager.start(
                Type.COLLECTIONS,
                collectionId,
                imagesPaths,
                settings,
            )

            // A null error means the start worked. Analytics then logs the settings the manager
            // reports after the start, not the ones passed in.
            if (error == null) {
                showChangerStartSuccessMessage()

                viewModel.updateFeedItemState(ChangerFeedItemState.Playing(collectionId))

                val appliedSettings = changerManager.getSettings()

                Analytics.logChangerStart(
                    appliedSettings.screen.analyticsName,
                    appliedSettings.period.durationMinutes,
                    "my_collection",
                    collectionId,
                    viewModel.getCollectionName(collectionId),
                )

            } else {
                viewModel.updateFeedItemState(ChangerFeedItemState.StartError(collectionId))

                val categoryName = viewModel.getCollectionName(collectionId)
                // The error message is shortened with limitAnalyticsValue, and a null message
                // becomes an empty string.
                val starterError = HelperUtils.limitAnalyticsValue(error.message).orEmpty()
                Analytics.logChangerError("my_collection", collectionId, categoryName, starterError)
            }
        }
    }

    /**
     * The -1 defaults mean no saved position. onRefreshFeed relies on them, so after a refresh
     * only the working collection is moved to the top.
     */
    fun loadCollections(
        topCategoryId: Int = -1,
        lastItemsCount: Int = -1,
    ) {
        val timer = AnalyticsFetchTimer()
        timer.startFetch()

        // Any failure while syncing stops the manager entirely, and loading then goes on.
        try {
            changerManager.syncDataAndTimer()
        } catch (e: Throwable) {
            changerManager.stop()
        }

        // Each collection becomes a row with its id, the file path of its first image (null when
        // it has no images) and its name.
        val modelList = viewModel.fetchCollections()
            .map { collection ->
                ChangerCollection(collection.id, collection.images.getOrNull(0)?.filePath, collection.name)
            }
            .toMutableList()

        val itemsCount = modelList.size

        val id: Int?
        val isNeedScrollToTop: Boolean

        // Example: if 5 rows were saved and 6 are fetched, the working collection goes first and
        // the list scrolls to it. If 5 were saved and 5 are fetched with a saved top id of 12, row
        // 12 goes first with no scroll.
        if (lastItemsCount > 0 && itemsCount > lastItemsCount) {
            // More items than before: move the working collection to the top and scroll to it
            id = getWorkingCollectionId()
            isNeedScrollToTop = true
        } else {
            // Otherwise put the saved top item, or the working collection, first
            id = if (topCategoryId > 0) topCategoryId else getWorkingCollectionId()
            isNeedScrollToTop = false
        }

        id?.let {
            val index = modelList.indexOfFirst { it.id == id }
            if (index != -1) {
                // removeAt followed by add(0) moves the one row and keeps the others in order. An
                // id that is not in the list leaves it unchanged.
                modelList.add(0, modelList.removeAt(index))
            }
        }

        adapter.update(modelList)

        val feedData = AnalyticsFeedData(
            "my_collection",
            timer.fetchTime(),
            0,
            modelList.size,
            true,
            null,
            null,
            null,
        )

        Analytics.logFeedLoaded(feedData)

        if (isNeedScrollToTop) {
            // Launched on the view lifecycle scope, so the scroll is dropped if the view is
            // destroyed first. The delay and post push it behind the adapter update.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(1)
                content_list?.post { content_list?.smoothScrollToPosition(0) }
            }
        }
    }

    private fun onRefreshFeed() {
        val total = getAdapterItemCount()
        Analytics.logFeedRefresh(total)

        // The spinner is hidden right away, since loadCollections runs synchronously on this
        // thread.
        content_refresh.isRefreshing = false
        adapter.clear()
        loadCollections()
    }

    private fun onFeedItemStateChanged(state: ChangerFeedItemState) {
        // Rows are matched by state.id. A failed start also shows the state's message to the user.
        adapter.updateItemState(state.id, state)
        if (state is ChangerFeedItemState.StartError) {
            showTopInfoMessage(state.message)
        }
    }

    private fun onStopCategoryChanged(category: ChangerTypedCategory) {
        val collectionId = category.categoryId
        // Only collection stops from the parent matter here, and they need a non-null id.
        if (category.type == Type.COLLECTIONS && collectionId != null) {
            viewModel.updateFeedItemState(ChangerFeedItemState.Stopped(collectionId))
        }
    }

    private fun getAdapterItemCount() = adapter.itemCount

    private fun getWorkingCollectionId() = changerManager.getWorkingCategory(Type.COLLECTIONS)

    private fun isWorkingCollectionId(id: Int) = getWorkingCollectionId() == id

    /**
     * Same check as isWorkingCollectionId, used to skip starting a collection that is already
     * playing.
     */
    private fun isCurrentWorkingCollection(id: Int) = isWorkingCollectionId(id)

    private fun getFirstItemId() = adapter.getIdByPosition(0)

    /**
     * A bundle without the key gives -1. A null bundle falls back to the field set in
     * onDestroyView.
     */
    private fun getSavedTopCategoryId(savedInstanceState: Bundle?) =
        savedInstanceState?.getInt(TOP_CATEGORY_ID, -1) ?: savedTopCategoryId

    fun getLastItemsCount(savedInstanceState: Bundle?) =
        savedInstanceState?.getInt(LAST_ITEMS_COUNT, -1) ?: savedLastItemsCount

    /**
     * Logs the click with the row position and the total row count, then opens the collection
     * through the navigator.
     */
    fun onCollectionClicked(collectionId: Int, position: Int) {
        val feedClickData = AnalyticsFeedClickItemData(
            "my_collection",
            position,
            getAdapterItemCount(),
            collectionId,
            viewModel.getCollectionName(collectionId),
        )

        Analytics.logFeedClickItem(feedClickData)
        navigator.toCollection(collectionId)
    }
}
