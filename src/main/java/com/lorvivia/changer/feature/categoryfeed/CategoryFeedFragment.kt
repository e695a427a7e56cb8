/*
 * Shows the paged wallpaper grid for one changer category and lets the user start or stop the
 * wallpaper changer for that category. The category comes from the ImageQuery argument. The view
 * model supplies the adapter plus the LCE and feed-item LiveData that drive the views. Starting
 * runs through the exact-alarm, battery-optimization and settings-dialog steps before
 * viewModel.play downloads images. Download broadcasts become feed-item states, and
 * DownloadFinished hands the image paths to WallpaperChangerManager. isDownloading and
 * changerSettings carry the user's dialog choice across that asynchronous download to the later
 * start.
 */
package com.lorvivia.changer.feature.categoryfeed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorvivia.ads.Ads
import com.lorvivia.changer.R
import com.lorvivia.changer.feature.changer.ChangerFeedItemState
import com.lorvivia.changer.lib.BaseFragment
import com.lorvivia.changer.lib.GridSpacingItemDecoration
import com.lorvivia.changer.lib.HelperUtils
import com.lorvivia.changer.lib.LCEStateListener
import com.lorvivia.changer.lib.Navigator
import com.lorvivia.changer.lib.ScreenUtils
import com.lorvivia.changer.lib.WallGridLayoutManager
import com.lorvivia.changer.lib.changer.WallpaperChangerManager
import com.lorvivia.changer.lib.changer.WallpaperChangerManager.Companion.Type
import com.lorvivia.changer.lib.task.DownloadReceiver
import com.lorvivia.changer.lib.ktx.fitBottomInDrawerLayout
import com.lorvivia.changer.lib.ktx.fitTopInDrawerLayout
import com.lorvivia.changer.model.ChangerCategory
import com.lorvivia.changer.model.ChangerSettings
import com.lorvivia.changer.ui.BaseActivity
import com.lorvivia.changer.ui.views.ChangerButtonBig
import com.lorvivia.changer.ui.views.EmptyView
import com.lorvivia.changer.ui.views.ErrorView
import com.lorvivia.core.analytics.Analytics
import com.lorvivia.domian.ImageQuery
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class CategoryFeedFragment : BaseFragment(),
	CoroutineScope {

	/**
	 * The getter builds the context on every read from the main dispatcher plus the injected
	 * handler, so it must not be read before injection fills exHandler.
	 */
	override val coroutineContext: CoroutineContext
		get() = Dispatchers.Main + exHandler

	/**
	 * Set in onCreate only when arguments exist; setupToolbar reads it, so a fragment created
	 * without arguments fails when its view is created.
	 */
	private lateinit var imageQuery: ImageQuery
	private var feedAdapter: RecyclerView.Adapter<*>? = null
	/**
	 * Both values are captured in onPause: the first visible grid index and that item's top edge
	 * less the spacing offset.
	 */
	private var firstVisiblePosition: Int = 0
	private var savedScrollOffset: Int = 0
	private var isSingle: Boolean = false
	private var isHiddenBanner: Boolean = false
	/**
	 * True only until the first adapter setup. The flag is kept in saved state, so a recreated
	 * fragment passes false to getFeedAdapter.
	 */
	private var isInitialLoad: Boolean = true
	/**
	 * Stays -1 until onCreate copies it from the query. It filters download broadcasts and is
	 * compared with the working category.
	 */
	private var categoryId: Int = -1
	private lateinit var changerManager: WallpaperChangerManager
	/**
	 * The receiver lives from the first onViewCreated until onDestroy, so this flag keeps a
	 * recreated view from registering it twice.
	 */
	private var isReceiverRegistered: Boolean = false
	/**
	 * Turns download status broadcasts into feed-item states on the view model; the feedItemState
	 * observer then reacts to them.
	 */
	private val downloadStatusBroadcastReceiver = object : BroadcastReceiver() {

		override fun onReceive(context: Context?, intent: Intent?) {
			intent?.let {
				val status = it.getIntExtra(DownloadReceiver.EXTRA_STATUS, -1)
				val statusCategoryId = it.getIntExtra(DownloadReceiver.EXTRA_CATEGORY_ID, 0)
				// A broadcast without a status (default -1) is dropped. So is one for another
				// category; a missing category extra reads as 0, which matches only when
				// categoryId is 0.
				if (status == -1 || statusCategoryId != categoryId) return
				// Each status maps to a feed state here; any other value is ignored.
				when (status) {
					DownloadReceiver.STATUS_PARTIAL_DOWNLOAD ->
						viewModel.updateFeedItemState(ChangerFeedItemState.DownloadPartial(statusCategoryId))
					DownloadReceiver.STATUS_ERROR -> {
						// Only the error status also sends an analytics event before the state
						// update.
						WallpaperChangerManager.sendAnalyticsError("DOWNLOAD_ERROR")
						viewModel.updateFeedItemState(ChangerFeedItemState.DownloadError(statusCategoryId))
					}
					DownloadReceiver.STATUS_SUCCESS ->
						viewModel.updateFeedItemState(ChangerFeedItemState.DownloadFinished(statusCategoryId))
					DownloadReceiver.STATUS_CANCELED ->
						viewModel.updateFeedItemState(ChangerFeedItemState.DownloadCanceled(statusCategoryId))
					else -> Unit
				}
			}
		}
	}

	/**
	 * Set true when the user confirms the settings dialog. It is cleared on any feed state other
	 * than Downloading or DownloadPartial, null included.
	 */
	private var isDownloading = false
	/**
	 * Holds the category while the user is in the system exact-alarm settings; onResume consumes
	 * it once.
	 */
	private var pendingExactAlarmCategoryId:Int? = null

	@Inject
	lateinit var ads: Ads

	@Inject
	lateinit var exHandler: CoroutineExceptionHandler

	@Inject
	lateinit var navigator: Navigator

	@Inject
	internal lateinit var viewModel: CategoryFeedViewModel

	/**
	 * Chosen in the settings dialog; startChanger does nothing while this is null.
	 */
	private var changerSettings: ChangerSettings? = null

	fun onToolbarBackClick(view: View) {
		navigator.back()
	}

	private fun isChangerBusy(): Boolean = isDownloading || isChangerRunningForCategory()

	fun onRefreshRequested() {
		viewModel.refresh()
	}

	/**
	 * The button is refreshed for every state before any message is shown. For example,
	 * DownloadPartial keeps isDownloading true, so the button stays in loading, while
	 * DownloadFinished clears the flag, shows play, then starts the changer with the state's id.
	 */
	fun onFeedItemStateChanged(state: ChangerFeedItemState?) {
		if (state !is ChangerFeedItemState.Downloading && state !is ChangerFeedItemState.DownloadPartial) {
			isDownloading = false
		}
		updateChangerButton()
		when (state) {
			is ChangerFeedItemState.CategoryEmpty -> {
				WallpaperChangerManager.sendAnalyticsError("CATEGORY_EMPTY_ERROR")
				showTopInfoMessage(R.string.error_changer_empty_category)
			}
			is ChangerFeedItemState.DownloadUnable -> {
				WallpaperChangerManager.sendAnalyticsError("DOWNLOAD_UNABLE")
				showTopInfoMessage(R.string.error_internet)
			}
			is ChangerFeedItemState.DownloadError -> showTopInfoMessage(state.message)
			is ChangerFeedItemState.DownloadFinished -> startChanger(state.id)
			is ChangerFeedItemState.StartError -> showTopInfoMessage(state.message)
		}

	}

	/**
	 * The id is stored before launching so onResume can continue the start. If launching throws,
	 * for instance because no activity handles the action, the id is cleared and onResume does
	 * nothing.
	 */
	fun requestExactAlarmPermission(categoryId: Int) {
		try {
			pendingExactAlarmCategoryId = categoryId
			startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).setData(
					Uri.fromParts("package", requireContext().packageName, null)))
		} catch (e: Throwable) {
			pendingExactAlarmCategoryId = null
		}
	}

	/**
	 * Stops whatever category is working, of any type, first, so only one changer runs. If no
	 * image paths exist it returns with the old one already stopped. A null result from
	 * changerManager.start means success; any other result is treated as the failure, and its
	 * message is trimmed for analytics.
	 */
	fun startChanger(categoryId: Int) {
		stopWorkingCategory()
		val imagesPaths = viewModel.getImagesPaths(categoryId)
		if (imagesPaths.isNullOrEmpty()) return
		changerSettings?.let { s ->
			Analytics.logChangerSettingsApply(s.screen.analyticsName, s.period.durationMinutes)
			changerManager.start(Type.CATEGORIES, categoryId,
					imagesPaths, s).let {
				if (it == null) {
					showChangerStartSuccessMessage()
					viewModel.updateFeedItemState(ChangerFeedItemState.Playing(categoryId))

					// Logs the settings read back from the manager, not the dialog's copy.
					changerManager.getSettings().let { st ->
						Analytics.logChangerStart(st.screen.analyticsName, st.period.durationMinutes,
								"collection",
								categoryId, getCategoryAnalyticsName(categoryId))
					}
				} else {
					viewModel.updateFeedItemState(ChangerFeedItemState.StartError(categoryId))
					Analytics.logChangerError("collection", categoryId,
							getCategoryAnalyticsName(categoryId),
							HelperUtils.limitAnalyticsValue(it.message) ?: "")
				}
			}
		}
	}

	/**
	 * Returns whether a download was stopped. A message of -1 means stop silently. isDownloading
	 * is not reset here; that waits for the next feed state.
	 */
	fun stopDownloadIfRunning(@StringRes message: Int): Boolean {
		if (isDownloading) {
			viewModel.stopDownload(categoryId)
			if (message > -1) showTopMessage(message)
			return true
		}
		return false
	}

	/**
	 * Uses the type reported with the working category, so a changer started from another screen
	 * type is stopped too.
	 */
	fun stopWorkingCategory() {
		changerManager.getWorkingCategory().let {
			it.categoryId?.let { id -> changerManager.stopCategory(it.type, id) }
		}
	}

	/**
	 * The Stopped state goes through the feedItemState observer, which refreshes the button.
	 */
	fun stopChanger(showNotification: Boolean) {
		changerManager.stopCategory(Type.CATEGORIES, categoryId)
		viewModel.updateFeedItemState(ChangerFeedItemState.Stopped(categoryId))
		Analytics.logChangerStop("collection",
				categoryId, getCategoryAnalyticsName(categoryId))
		if (showNotification) showTopMessage(R.string.changer_stop_notification)
	}

	/**
	 * A running changer takes priority over a download. The state is cleared first so only one of
	 * pause, loading or play remains.
	 */
	fun updateChangerButton() {
		requireView().findViewById<ChangerButtonBig>(R.id.changer_button).apply {
			clearState()
			when {
				isChangerRunningForCategory() -> showPause()
				isDownloading -> showLoading()
				else -> showPlay()
			}
		}
	}

	/**
	 * Registers the view model as a lifecycle observer before init. It restores isInitialLoad from
	 * saved state and reads the arguments; the !! makes a missing query crash here. init is told
	 * whether this is a restore.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		lifecycle.addObserver(viewModel)

		changerManager = WallpaperChangerManager.getInstance(requireContext())
		isInitialLoad = savedInstanceState?.getBoolean(STATE_IS_INITIAL_LOAD, isInitialLoad) ?: isInitialLoad
		arguments?.let {
			val query = it.getParcelable<ImageQuery>(KEY_QUERY)!!
			imageQuery = query
			isSingle = it.getBoolean(KEY_IS_SINGLE, isSingle)
			isHiddenBanner = it.getBoolean(KEY_IS_HIDDEN_BANNER, isHiddenBanner)
			categoryId = query.categoryId
			viewModel.init(query, savedInstanceState != null,
					ChangerCategory.getAnalyticsName(context, query.categoryId))
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
			inflater.inflate(R.layout.fragment_category_feed, container, false)

	/**
	 * The receiver is removed here, not in onDestroyView, matching its registration once per
	 * fragment instance.
	 */
	override fun onDestroy() {
		super.onDestroy()
		if (isReceiverRegistered)
			unregisterReceiver(downloadStatusBroadcastReceiver)
	}

	/**
	 * Cancels an active download with a notice, then detaches the layout manager and adapter from
	 * the list before the view goes away, since the adapter comes from the view model.
	 */
	override fun onDestroyView() {
		stopDownloadIfRunning(R.string.changer_category_loading_canceled)
		viewModel.setIsLoad(false)
		feedAdapter = null
		requireView().findViewById<RecyclerView>(R.id.content_list).layoutManager = null
		requireView().findViewById<RecyclerView>(R.id.content_list).adapter = null
		super.onDestroyView()
	}

	/**
	 * Ignored while the fragment is detached or hidden. The spinner and error view appear only
	 * when the feed is empty, and the list shows for CONTENT or whenever items exist. For example,
	 * ERROR with 20 items hides the error view and keeps the list visible.
	 */
	fun onLCEState(state: Int) {
		if (!isAdded || !isVisible) return
		requireView().findViewById<SwipeRefreshLayout>(R.id.content_refresh)?.isRefreshing = false
		when (state) {
			LCEStateListener.LOAD -> {
				requireView().findViewById<CircularProgressIndicator>(R.id.progress).visibility =
						if (viewModel.getFeedCount() == 0) View.VISIBLE else View.GONE
				requireView().findViewById<EmptyView>(R.id.content_empty).visibility = View.GONE
				requireView().findViewById<ErrorView>(R.id.error_view).visibility = View.GONE
			}
			LCEStateListener.CONTENT -> {
				requireView().findViewById<EmptyView>(R.id.content_empty).visibility = View.GONE
				requireView().findViewById<ErrorView>(R.id.error_view).visibility = View.GONE
				requireView().findViewById<CircularProgressIndicator>(R.id.progress).visibility = View.GONE
			}
			LCEStateListener.EMPTY -> {
				requireView().findViewById<CircularProgressIndicator>(R.id.progress).visibility = View.GONE
				requireView().findViewById<EmptyView>(R.id.content_empty).visibility = View.VISIBLE
				requireView().findViewById<ErrorView>(R.id.error_view).visibility = View.GONE
			}
			LCEStateListener.ERROR -> {
				requireView().findViewById<CircularProgressIndicator>(R.id.progress).visibility = View.GONE
				requireView().findViewById<EmptyView>(R.id.content_empty).visibility = View.GONE
				requireView().findViewById<ErrorView>(R.id.error_view).setErrorMessageText(viewModel.errorMessage)
				requireView().findViewById<ErrorView>(R.id.error_view).visibility =
						if (viewModel.getFeedCount() == 0) View.VISIBLE else View.GONE

			}
		}
		requireView().findViewById<RecyclerView>(R.id.content_list).visibility =
				if (state == LCEStateListener.CONTENT || viewModel.getFeedCount() > 0) View.VISIBLE else View.GONE
	}

	override fun onPause() {
		super.onPause()
		firstVisiblePosition = getFirstVisiblePosition()
		// The first item is measured against double spacing, the others against single spacing.
		// With 8px spacing, item 0 whose top is at 16px saves 0.
		val offset = if (firstVisiblePosition == 0) resources.getDimensionPixelSize(R.dimen.column_spacing) * 2
		else resources.getDimensionPixelSize(R.dimen.column_spacing)
		// Stays 0 when the holder for that position is not laid out.
		savedScrollOffset = requireView().findViewById<RecyclerView>(R.id.content_list)
				.findViewHolderForAdapterPosition(firstVisiblePosition)?.let { (it.itemView.top - offset) } ?: 0
	}

	override fun onResume() {
		super.onResume()
		// Before the first LCE value arrives, the screen is drawn as with content.
		onLCEState(viewModel.lceState.value ?: LCEStateListener.CONTENT)
		// Cleared before use, so returning from settings retries the start at most once, and only
		// if permission is now granted.
		pendingExactAlarmCategoryId?.let {
			pendingExactAlarmCategoryId = null
			if(changerManager.canScheduleExactAlarms()) startChangerWithPermissions()
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putBoolean(STATE_IS_INITIAL_LOAD, isInitialLoad)
		super.onSaveInstanceState(outState)
		// Writes the view model's current query back into the arguments so a recreated fragment's
		// onCreate reads the updated query.
		arguments?.putParcelable(KEY_QUERY, viewModel.imageQuery)
	}

	override fun onStop() {
		super.onStop()
		// The cast assumes the host is a BaseActivity and throws otherwise.
		activity?.let {
			(it as BaseActivity).closeMessageIfNeed()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.fitTopInDrawerLayout()
		setupChangerControls()
		setupToolbar()
		requireView().findViewById<ErrorView>(R.id.error_view).setErrorRetryButtonClick {
			viewModel.errorRetry()
		}
		requireView().findViewById<SwipeRefreshLayout>(R.id.content_refresh).setColorSchemeResources(R.color.main_white)
		requireView().findViewById<SwipeRefreshLayout>(R.id.content_refresh).setProgressBackgroundColorSchemeResource(R.color.main_yellow)
		requireView().findViewById<SwipeRefreshLayout>(R.id.content_refresh).setOnRefreshListener { onRefreshRequested() }
		requireView().findViewById<RecyclerView>(R.id.content_list).addItemDecoration(
				GridSpacingItemDecoration(extraBottomSpacing = ScreenUtils.getNavigationBarHeight(requireContext())))
		setupFeedAdapter()
		// The layout manager is chosen after setupFeedAdapter so getLayoutManager receives the
		// attached adapter.
		requireView().findViewById<RecyclerView>(R.id.content_list).layoutManager = getLayoutManager(requireView().findViewById<RecyclerView>(R.id.content_list).adapter)
		// The next page loads when the list is scrolled to its end.
		requireView().findViewById<RecyclerView>(R.id.content_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				// Fires only while scrolling down with no room left below, and may fire on several
				// scroll events in a row.
				if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.load(true)
			}
		})
		viewModel.lceState.observe(viewLifecycleOwner, { onLCEState(it) })

		if (!isReceiverRegistered) {
			isReceiverRegistered = true
			registerReceiverNotExported(
					downloadStatusBroadcastReceiver, IntentFilter(DownloadReceiver.ACTION_CHANGER_STATUS))
		}
		viewModel.feedItemState.observe(viewLifecycleOwner, {
			onFeedItemStateChanged(it)
		})
		// Runs each time the view is created, including returns from the back stack.
		ads.showInterstitialIfNecessary(Ads.Companion.ShowAdAction.OPEN_COLLECTION_DETAILS)
	}

	/**
	 * Looks only at the CATEGORIES type; null means none of that type is working.
	 */
	private fun getWorkingCategoryId(): Int? =
			changerManager.getWorkingCategory(Type.CATEGORIES)

	private fun setupChangerControls() {
		requireView().findViewById<FrameLayout>(R.id.changer_control).fitBottomInDrawerLayout()
		requireView().findViewById<ChangerButtonBig>(R.id.changer_button).apply {
			setGetDownloadingPercentage { getDownloadingPercentage() }
			setClickListener {
				// Tapping while running stops with a notice, tapping while downloading is ignored,
				// and otherwise the permission flow starts.
				when {
					isChangerRunningForCategory() -> stopChanger(true)
					isDownloading -> return@setClickListener
					else -> startChangerWithPermissions()
				}
			}
		}
		updateChangerButton()
	}

	private fun setupToolbar() {
		ChangerCategory.getTitleRes(imageQuery.categoryId).let {
			// The title is null when the category has no title resource.
			requireView().findViewById<Toolbar>(R.id.toolbar).title = it?.let { getString(it) }
			requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(::onToolbarBackClick)
		}
	}

	private fun isChangerRunningForCategory() =
			getWorkingCategoryId() == categoryId

	/**
	 * The steps run in order: busy check, exact-alarm permission, battery-optimization request,
	 * settings dialog. Only the dialog callback stores the settings, marks the download and calls
	 * play. Without the alarm permission it returns, and onResume may resume the start after
	 * settings.
	 */
	private fun startChangerWithPermissions() {
		if (isChangerBusy()) return

		if (!changerManager.canScheduleExactAlarms()) {
			(activity as? BaseActivity)?.showRequestScheduleExactAlarmDialog {
				requestExactAlarmPermission(categoryId)
			}
			return
		}

		// This hard cast throws if the host is not a BaseActivity, unlike the safe cast above.
		val baseActivity = activity as BaseActivity
		baseActivity
				.requestIgnoreBatteryOptimizations {
					baseActivity.showChangerSettingsDialog(true,
							changerManager.getSettings()) { s ->
						changerSettings = s
						isDownloading = true
						viewModel.play(categoryId)
					}
				}
	}

	private fun setupFeedAdapter() {
		// The flag is passed once and then cleared, so later view recreations on this instance get
		// false.
		feedAdapter = viewModel.getFeedAdapter(isInitialLoad)
		isInitialLoad = false
		requireView().findViewById<RecyclerView>(R.id.content_list).apply {
			setHasFixedSize(true)
			adapter = feedAdapter
			itemAnimator = null
		}
	}

	/**
	 * Falls back to 0 when the layout manager is not a WallGridLayoutManager.
	 */
	private fun getFirstVisiblePosition(): Int =
			(requireView().findViewById<RecyclerView>(R.id.content_list).layoutManager as? WallGridLayoutManager)?.findFirstVisibleItemPosition() ?: 0

	private fun getCategoryAnalyticsName(categoryId: Int) = ChangerCategory.getAnalyticsName(context, categoryId)

	/**
	 * Reports 0 when the view model has no percentage yet.
	 */
	private fun getDownloadingPercentage() = viewModel.downloadingPercentage ?: 0


	companion object {
		const val KEY_QUERY = "image_query"
		private const val KEY_IS_SINGLE = "is_single"
		private const val KEY_IS_HIDDEN_BANNER = "is_hidden_banner"
		private const val KEY_IS_INITIAL_SORT = "is_initial_sort"
		private const val STATE_IS_INITIAL_LOAD = "is_initial"

		/**
		 * Packs the query and flags into arguments; each flag defaults to false.
		 */
		fun newInstance(imageQuery: ImageQuery, isSingle: Boolean = false, isInitialSort: Boolean = false,
						isHiddenBanner: Boolean = false): CategoryFeedFragment {

			val args = Bundle().apply {
				putParcelable(KEY_QUERY, imageQuery)
				putBoolean(KEY_IS_SINGLE, isSingle)
				putBoolean(KEY_IS_INITIAL_SORT, isInitialSort)
				putBoolean(KEY_IS_HIDDEN_BANNER, isHiddenBanner)
			}
			return CategoryFeedFragment().apply {
				arguments = args
			}
		}
	}
}
