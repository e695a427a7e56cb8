/*
 * Shows the wallpaper changer categories as a vertical list and lets the user open, start or stop
 * a category. Starting a category goes from the play click through the exact-alarm and battery
 * checks and the settings dialog into viewModel.play, which begins a download. The download
 * reports back as broadcasts; the receiver turns them into feed item states on the view model, and
 * the state observer starts the changer once DownloadFinished arrives, using the settings kept in
 * changerSettings. The category shown at the top is saved when the view is destroyed and in the
 * instance state, and it is moved back to the top when the list is rebuilt.
 */
package com.lorvivia.changer.feature.changer.categories

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorvivia.changer.R
import com.lorvivia.changer.feature.changer.ChangerFeedItemState
import com.lorvivia.changer.feature.changer.ChangerFeedState
import com.lorvivia.changer.feature.changer.ChangerPagerFragment
import com.lorvivia.changer.lib.BaseFragment
import com.lorvivia.changer.lib.ChangerFeedItemDecoration
import com.lorvivia.changer.lib.HelperUtils
import com.lorvivia.changer.lib.Navigator
import com.lorvivia.changer.lib.ScreenUtils
import com.lorvivia.changer.lib.changer.WallpaperChangerManager
import com.lorvivia.changer.lib.changer.WallpaperChangerManager.Companion.Type
import com.lorvivia.changer.lib.task.DownloadReceiver
import com.lorvivia.changer.lib.ktx.setVisible
import com.lorvivia.changer.model.ChangerCategory
import com.lorvivia.changer.model.ChangerSettings
import com.lorvivia.changer.model.ChangerTypedCategory
import com.lorvivia.changer.ui.BaseActivity
import com.lorvivia.core.analytics.Analytics
import com.lorvivia.core.analytics.AnalyticsFeedClickItemData
import com.lorvivia.core.analytics.AnalyticsFeedData
import com.lorvivia.core.analytics.AnalyticsFetchTimer

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Acts as a coroutine scope on the main thread, whose uncaught failures go to the injected
 * exception handler.
 */
class ChangerCategoriesFragment : BaseFragment(), CoroutineScope {

    /**
     * Built on each access from exHandler, so it may only be read after injection; before that the
     * lateinit property throws.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + exHandler

    @Inject
    lateinit var exHandler: CoroutineExceptionHandler
    @Inject lateinit var navigator: Navigator

    @Inject internal lateinit var viewModel: ChangerCategoriesViewModel

    /**
     * Created in onCreate and kept for the whole fragment, so it outlives each view and keeps its
     * rows across view recreation.
     */
    private lateinit var adapter: ChangerCategoriesAdapter
    private lateinit var changerManager: WallpaperChangerManager

    /** Settings chosen in the dialog, applied when the category download finishes **/
    private var changerSettings: ChangerSettings? = null

    /**
     * Id of the top category, saved when the view is destroyed.
     */
    private var lastTopCategoryId: Int = -1

    /**
     * Whether the download status receiver is registered.
     */
    private var receiverRegistered: Boolean = false

    /**
     * Id of the category to start after returning from the
     * [ScheduleExactAlarm][android.Manifest.permission.SCHEDULE_EXACT_ALARM] request settings page
     */
    private var pendingExactAlarmCategoryId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needs an attached context, which is why it is fetched in onCreate and not at
        // construction.
        changerManager = WallpaperChangerManager.getInstance(requireContext())

        // The isPlaying, isLoading and percentage lambdas query live state whenever a row binds,
        // so a full rebind (notifyAdapterChanged) is enough to refresh the play and loading
        // indicators.
        adapter = ChangerCategoriesAdapter(
            playClick = { startCategoryChanger(it) },
            stopClick = { id -> stopChanger(id, showNotification = true) },
            isPlaying = { isWorking(it) },
            isLoading = { isDownloading(it) },
            openClick = { id, position -> onCategoryClick(id, position) },
            getDownloadingPercentage = { downloadingPercent() }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_changer_categories, container, false)
    }

    /**
     * The receiver is registered once per fragment in onViewCreated, so it is released here and
     * not in onDestroyView, which keeps it alive while the view is rebuilt.
     */
    override fun onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(downloadStatusReceiver)
        }
        // requireView throws once the view is gone, so the list is only touched while a view still
        // exists.
        if (view?.findViewById<RecyclerView?>(R.id.content_list) != null) {
            requireView().findViewById<RecyclerView?>(R.id.content_list).layoutManager = null
            requireView().findViewById<RecyclerView?>(R.id.content_list).adapter = null
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached while the list still exists.
        requireView().findViewById<RecyclerView>(R.id.content_list).layoutManager = null
        requireView().findViewById<RecyclerView>(R.id.content_list).adapter = null
        super.onDestroyView()
        // Leaving the screen cancels any running download and shows the cancel message. The
        // settings dialog result then has no download to finish.
        cancelDownload(R.string.changer_category_loading_canceled)
        // Read by savedTopCategoryId when the view is recreated with a null bundle; the adapter
        // still holds its items here even though it was detached from the list.
        lastTopCategoryId = topCategoryId()
    }

    override fun onResume() {
        super.onResume()
        // Play and loading states may have changed while the fragment was paused, so every row is
        // rebound.
        notifyAdapterChanged()

        // The pending id is consumed exactly once: it is cleared before the permission check, so
        // if the user came back without granting it, later resumes do not retry.
        val exactAlarmCategoryId = pendingExactAlarmCategoryId
        if (exactAlarmCategoryId != null) {
            pendingExactAlarmCategoryId = null
            if (changerManager.canScheduleExactAlarms()) {
                startCategoryChanger(exactAlarmCategoryId)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored through savedTopCategoryId when the fragment is recreated from saved state.
        outState.putInt(TOP_CATEGORY_ID, topCategoryId())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.content_refresh).setColorSchemeResources(R.color.main_white)
        requireView().findViewById<SwipeRefreshLayout>(R.id.content_refresh).setProgressBackgroundColorSchemeResource(R.color.main_yellow)
        // Refresh rebuilds the list from scratch; see onRefresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.content_refresh).setOnRefreshListener { onRefresh() }

        requireView().findViewById<RecyclerView>(R.id.content_list).run {
            adapter = this@ChangerCategoriesFragment.adapter
            setHasFixedSize(true)
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@ChangerCategoriesFragment.context, RecyclerView.VERTICAL, false)

            val navHeight = ScreenUtils.getNavigationBarHeight(requireContext())
            addItemDecoration(ChangerFeedItemDecoration(navHeight))
        }

        // Bound to viewLifecycleOwner, so the observers go away with the view and are added again
        // for each new view.
        viewModel.feedItemState.observe(viewLifecycleOwner, { onFeedItemStateChanged(it) })
        viewModel.feedState.observe(viewLifecycleOwner, { onFeedStateChanged(it) })

        (parentFragment as? ChangerPagerFragment)?.stopCategory?.observe(viewLifecycleOwner, {
            onStopCategoryChanged(it)
        })

        (parentFragment as? ChangerPagerFragment)?.stopCategoryDownload?.observe(viewLifecycleOwner, {
            onStopCategoryDownloadChanged(it)
        })

        // The flag is never cleared when the view is destroyed, so recreating the view does not
        // register the receiver a second time.
        if (!receiverRegistered) {
            receiverRegistered = true
            registerReceiverNotExported(downloadStatusReceiver, IntentFilter(DownloadReceiver.ACTION_CHANGER_STATUS))
        }

        // Uses the bundle value when restoring from saved state, otherwise the id remembered in
        // onDestroyView.
        loadCategories(topCategoryId = savedTopCategoryId(savedInstanceState))
    }

    private fun onRefresh() {
        // The count is logged before the adapter is cleared, so it reflects the list the user
        // refreshed.
        Analytics.logFeedRefresh(feedItemCount())
        // The list is built synchronously from a static set, so the pull spinner is stopped at
        // once.
        requireView().findViewById<SwipeRefreshLayout>(R.id.content_refresh).isRefreshing = false
        adapter.clear()
        // Default top id of -1 means the working category, if any, is moved to the top.
        loadCategories()
    }

    private fun onFeedItemStateChanged(newState: ChangerFeedItemState) {
        // Every new state reaches the adapter first; the branches below only add side effects such
        // as messages, toolbar state or starting the changer.
        adapter.updateItemState(newState.id, newState)
        when (newState) {
            is ChangerFeedItemState.CategoryEmpty -> {
                WallpaperChangerManager.sendAnalyticsError(CATEGORY_EMPTY_ERROR)
                showTopInfoMessage(R.string.error_changer_empty_category)
            }
            is ChangerFeedItemState.Downloading -> {
                // Changer settings in the toolbar stay disabled while a download runs. They are
                // enabled again on unable, error, canceled or finished.
                enableToolbarSettings(isEnabled = false)
            }
            is ChangerFeedItemState.DownloadUnable -> {
                enableToolbarSettings(isEnabled = true)
                WallpaperChangerManager.sendAnalyticsError(DOWNLOAD_UNABLE)
                showTopInfoMessage(R.string.error_internet)
            }
            is ChangerFeedItemState.DownloadError -> {
                enableToolbarSettings(isEnabled = true)
                showTopInfoMessage(newState.message)
            }
            is ChangerFeedItemState.DownloadFinished -> {
                enableToolbarSettings(isEnabled = true)
                // This is the point where the settings chosen in the dialog are applied, after the
                // download started by viewModel.play completes.
                startChanger(newState.id)
            }
            is ChangerFeedItemState.StartError -> {
                showTopInfoMessage(newState.message)
            }
            is ChangerFeedItemState.DownloadCanceled -> enableToolbarSettings(isEnabled = true)
            else -> {}
        }
    }

    private fun onFeedStateChanged(newState: ChangerFeedState) {
        // More than one item counts as content. With zero or one item, the Loading state shows the
        // central spinner; otherwise the existing list stays visible without it.
        val hasItems = feedItemCount() > 1
        requireView().findViewById<SwipeRefreshLayout>(R.id.content_refresh).isRefreshing = false
        when (newState) {
            is ChangerFeedState.Loading -> requireView().findViewById<CircularProgressIndicator>(R.id.progress).setVisible(!hasItems)
            is ChangerFeedState.Error -> requireView().findViewById<CircularProgressIndicator>(R.id.progress).setVisible(false)
            is ChangerFeedState.Content -> {
                requireView().findViewById<CircularProgressIndicator>(R.id.progress).setVisible(false)
                requireView().findViewById<RecyclerView>(R.id.content_list).setVisible(true)
            }
            else -> {}
        }
    }

    fun onCategoryClick(newCategoryId: Int, position: Int) {
        // The click is logged with its list position and the current item count before navigating
        // to the category feed.
        Analytics.logFeedClickItem(
            AnalyticsFeedClickItemData(
                "collection",
                position,
                feedItemCount(),
                newCategoryId,
                analyticsNameOf(newCategoryId)
            )
        )
        navigator.toCategoryFeed(newCategoryId)
    }

    private fun onStopCategoryChanged(changerCategory: ChangerTypedCategory) {
        // Only stop events for this list's type with a known id change a row; stops of other types
        // are handled elsewhere.
        if (changerCategory.type == Type.CATEGORIES && changerCategory.categoryId != null) {
            viewModel.updateFeedItemState(
                ChangerFeedItemState.Stopped(changerCategory.categoryId!!)
            )
        }
    }

    private fun onStopCategoryDownloadChanged(unit: Unit) {
        // A messageId of -1 cancels the download without showing any message.
        cancelDownload(-1)
    }

    private fun startCategoryChanger(newCategoryId: Int) {
        // A category counts as busy while it is downloading or already running, so repeated play
        // clicks are ignored.
        if (isCategoryBusy(newCategoryId)) {
            /** Skip: lock category changer */
            return
        }
        // Without exact alarm permission the flow stops here; confirming the dialog opens system
        // settings, and onResume resumes the start for the same id once permission is granted.
        if (!changerManager.canScheduleExactAlarms()) {
            (activity as? BaseActivity)?.showRequestScheduleExactAlarmDialog {
                requestExactAlarm(newCategoryId)
            }
            return
        }

        // Cancel another category's downloading if started.
        cancelDownload()

        val baseActivity = activity as BaseActivity
        // The settings dialog opens only after the battery optimisation request. Its result is
        // stored before viewModel.play, because startChanger reads changerSettings when the
        // download finishes.
        baseActivity.requestIgnoreBatteryOptimizations {
            baseActivity.showChangerSettingsDialog(
                launchMode = true,
                settings = changerManager.getSettings()
            ) { newSettings ->
                changerSettings = newSettings
                viewModel.play(newCategoryId)
            }
        }
    }

    private fun requestExactAlarm(newCategoryId: Int) {
        try {
            // Set before startActivity so that onResume finds it on return. It is cleared if the
            // settings screen cannot be launched, which stops onResume from acting on it.
            pendingExactAlarmCategoryId = newCategoryId
            // The package URI scopes the exact alarm settings screen to this app.
            startActivity(Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM")
                .setData(Uri.fromParts("package", requireContext().packageName, null)))
        } catch (th: Throwable) {
            pendingExactAlarmCategoryId = null
        }
    }

    private fun startChanger(categoryId: Int) {
        // Whatever changer is running, of any type, is stopped first, so at most one runs. This
        // happens even when the paths check below then returns early.
        stopCurrentWallpaperChange()

        val filesPaths = viewModel.getImagesPaths(categoryId)
        if (filesPaths == null || filesPaths.isEmpty()) {
            return
        }

        // With no settings chosen, nothing starts. A null error from start means success.
        changerSettings?.let { chosenSettings ->
            Analytics.logChangerSettingsApply(
                chosenSettings.screen.analyticsName,
                chosenSettings.period.durationMinutes
            )

            val error = changerManager.start(Type.CATEGORIES, categoryId, filesPaths, chosenSettings)
            if (error == null) {
                showChangerStartSuccessMessage()
                viewModel.updateFeedItemState(
                    ChangerFeedItemState.Playing(categoryId)
                )
                // The values logged are those the manager reports after starting, not the dialog
                // values themselves.
                val startedParameters = changerManager.getSettings()
                Analytics.logChangerStart(
                    startedParameters.screen.analyticsName,
                    startedParameters.period.durationMinutes,
                    "collection", categoryId, analyticsNameOf(categoryId)
                )
            } else {
                viewModel.updateFeedItemState(
                    ChangerFeedItemState.StartError(categoryId)
                )
                Analytics.logChangerError("collection",
                    categoryId,
                    analyticsNameOf(categoryId),
                    HelperUtils.limitAnalyticsValue(error.message).orEmpty())
            }
        }
    }

    fun stopChanger(categoryId: Int, showNotification: Boolean) {
        // The manager is stopped first, then the row is marked Stopped and the stop is logged. The
        // message is shown only when the user pressed stop.
        changerManager.stopCategory(Type.CATEGORIES, categoryId)
        viewModel.updateFeedItemState(
            ChangerFeedItemState.Stopped(categoryId)
        )
        Analytics.logChangerStop(
            "collection", categoryId, analyticsNameOf(categoryId))

        if (showNotification) {
            showTopMessage(R.string.changer_stop_notification)
        }
    }

    /**
     * Returns true only if a download was running and has been canceled. A negative messageId
     * suppresses the message: onDestroyView passes the loading-canceled text, startCategoryChanger
     * uses the default, and parent stop events pass -1.
     */
    private fun cancelDownload(messageId: Int = R.string.changer_previous_category_loading_canceled): Boolean {
        val canceledCategoryId = currentDownloadingCategory()
        return if (canceledCategoryId != null) {
            stopDownloadCategory(canceledCategoryId)
            if (messageId > -1) {
                showTopMessage(messageId)
            }
            true
        } else {
            false
        }
    }

    private fun stopCurrentWallpaperChange() {
        val currentCategory = changerManager.getWorkingCategory()
        // Without a working category id there is nothing to stop.
        val categoryId = currentCategory.categoryId ?: return
        changerManager.stopCategory(currentCategory.type, categoryId)
        // Rows of this list are updated directly; stops of other types are reported to the parent
        // pager.
        if (currentCategory.type == Type.CATEGORIES) {
            viewModel.updateFeedItemState(
                ChangerFeedItemState.Stopped(categoryId)
            )
        } else {
            (parentFragment as? ChangerPagerFragment)
                ?.onStopActivePlaying(currentCategory)
        }
    }

    private fun stopDownloadCategory(categoryId: Int) {
        viewModel.stopDownload(categoryId)
    }

    fun loadCategories(topCategoryId: Int = -1) {
        val timer = AnalyticsFetchTimer().apply { startFetch() }
        try {
            // If syncing fails, the manager is stopped entirely instead of keeping a possibly
            // inconsistent timer.
            changerManager.syncDataAndTimer()
        } catch (th: Throwable) {
            changerManager.stop()
        }

        // A copy of the static category list, so reordering it never changes the shared source.
        val categories = ChangerCategory.categories.toMutableList()

        // Ids of zero or below mean no saved top, so the working category is used instead. If
        // there is none, the order stays unchanged.
        val selectedCategory = if (topCategoryId > 0) {
            topCategoryId
        } else {
            workingCategoryId()
        }

        if (selectedCategory != null) {
            // The selected category is moved to the front. For example, ids [1, 2, 3] with
            // selected 3 become [3, 1, 2]; an id not in the list leaves the order as it is.
            val selectedIndex = categories.indexOfFirst { it.id == selectedCategory }
            if (selectedIndex != -1) {
                categories.add(0, categories.removeAt(selectedIndex))
            }
        }

        adapter.update(categories)
        Analytics.logFeedLoaded(
            AnalyticsFeedData(
                "collection", timer.fetchTime(), 0, categories.size, true, null, null, null)
        )
    }

    fun notifyAdapterChanged() {
        // Rebinding all rows makes the adapter re-read playing, loading and percentage through its
        // lambdas.
        adapter.notifyDataSetChanged()
    }

    private fun analyticsNameOf(categoryId: Int): String =
        ChangerCategory.getAnalyticsName(context, categoryId)

    fun isCategoryBusy(categoryId: Int): Boolean {
        // Covers both phases: downloading before start, and working after it.
        return isDownloading(categoryId) || isWorking(categoryId)
    }

    fun isDownloading(categoryId: Int): Boolean {
        // A null downloading id never equals a category id, so nothing counts as downloading when
        // no download runs.
        return currentDownloadingCategory() == categoryId
    }

    fun isWorking(categoryId: Int): Boolean {
        return workingCategoryId() == categoryId
    }

    fun currentDownloadingCategory(): Int? {
        return viewModel.currentDownloadingCategory
    }

    private fun downloadingPercent(): Int {
        // No known percentage shows as 0.
        return viewModel.downloadingPercentage ?: 0
    }

    private fun workingCategoryId(): Int? {
        // Only the working category of the CATEGORIES type; other types give no match here.
        return changerManager.getWorkingCategory(Type.CATEGORIES)
    }

    private fun feedItemCount(): Int = adapter.itemCount

    /**
     * The id of the row at position 0, which is what loadCategories puts back on top.
     */
    fun topCategoryId(): Int = adapter.getIdByPosition(0)

    fun savedTopCategoryId(savedInstanceState: Bundle?): Int = when (savedInstanceState) {
        null -> lastTopCategoryId
        else -> savedInstanceState.getInt(TOP_CATEGORY_ID, -1)
    }

    private fun enableToolbarSettings(isEnabled: Boolean) {
        (parentFragment as? ChangerPagerFragment)?.enableToolbarSettings(isEnabled)
    }

    /**
     * Receives download status broadcasts and updates the state
     * of the category that is currently downloading.
     */
    private val downloadStatusReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                // A missing status reads as -1 and is ignored; a missing category id reads as 0.
                val code = getIntExtra(DownloadReceiver.EXTRA_STATUS, -1)
                val categoryId = getIntExtra(DownloadReceiver.EXTRA_CATEGORY_ID, 0)

                // Broadcasts for any category other than the one downloading are dropped. Once the
                // id has been cleared, later broadcasts for that download are dropped too.
                if (code == -1 || categoryId != viewModel.currentDownloadingCategory) {
                    return
                }

                // A partial download does not end the download, so the downloading id is kept.
                if (code == DownloadReceiver.STATUS_PARTIAL_DOWNLOAD) {
                    viewModel.updateFeedItemState(ChangerFeedItemState.DownloadPartial(categoryId))
                } else {
                    // Every status other than a partial download ends the download. The id is cleared
                    // before the state update, so isDownloading() is already false when observers
                    // react, for example when DownloadFinished starts the changer.
                    viewModel.currentDownloadingCategory = null
                    // Unknown status codes still end the download, because the id was cleared
                    // above, but they post no state.
                    when (code) {
                        DownloadReceiver.STATUS_SUCCESS -> {
                            viewModel.updateFeedItemState(ChangerFeedItemState.DownloadFinished(categoryId))
                        }
                        DownloadReceiver.STATUS_ERROR -> {
                            WallpaperChangerManager.sendAnalyticsError(DOWNLOAD_ERROR)
                            viewModel.updateFeedItemState(ChangerFeedItemState.DownloadError(categoryId))
                        }
                        DownloadReceiver.STATUS_CANCELED -> {
                            viewModel.updateFeedItemState(ChangerFeedItemState.DownloadCanceled(categoryId))
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * The error strings are sent through sendAnalyticsError; TOP_CATEGORY_ID is the bundle key for
     * the saved top category.
     */
    companion object {
        /** Analytics constants */
        const val DOWNLOAD_ERROR = "DOWNLOAD_ERROR"
        const val DOWNLOAD_UNABLE = "DOWNLOAD_UNABLE"
        const val CATEGORY_EMPTY_ERROR = "CATEGORY_EMPTY_ERROR"
        const val FAVORITES_EMPTY_ERROR = "FAVORITES_EMPTY_ERROR"

        const val TOP_CATEGORY_ID: String = "TOP_CATEGORY_ID"
    }
}
