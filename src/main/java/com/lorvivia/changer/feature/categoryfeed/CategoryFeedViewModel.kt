/*
 * Drives a category image feed and the wallpaper-changer download for one category. init copies in
 * the query and, unless restoring saved state, calls load. load fetches on the IO dispatcher, then
 * reports LCE states through lceState and pushes images into the FeedAdapter via updateLceState or
 * finishLoad. The isLoading and isRefreshing flags are shared by load, refresh, errorRetry and
 * finishLoad, and decide whether a fetch starts and whether the list is cleared first.
 * fetchCategoryImages loads changer images and startDownload hands them to ChangerTaskManager,
 * with outcomes emitted as one-shot ChangerFeedItemState events.
 */
package com.lorvivia.changer.feature.categoryfeed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.hadilq.liveevent.LiveEvent
import com.lorvivia.changer.R
import com.lorvivia.changer.adapter.feed.FeedAdapter
import com.lorvivia.changer.di.PerFragment
import com.lorvivia.changer.feature.changer.ChangerFeedItemState
import com.lorvivia.changer.feature.changer.ChangerTaskManager
import com.lorvivia.changer.lib.LCEStateListener
import com.lorvivia.changer.lib.Navigator
import com.lorvivia.changer.lib.changer.WallpaperChangerManager
import com.lorvivia.changer.lib.ktx.toResourceString
import com.lorvivia.core.analytics.Analytics
import com.lorvivia.core.analytics.AnalyticsFeedData
import com.lorvivia.core.analytics.AnalyticsFetchTimer
import com.lorvivia.core.analytics.AnalyticsUtils
import com.lorvivia.data.Result
import com.lorvivia.data.repository.Repository
import com.lorvivia.data.repository.dao.ImageQueryDAO
import com.lorvivia.domian.ChangerImage
import com.lorvivia.domian.Image
import com.lorvivia.domian.ImageQuery

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

@PerFragment
class CategoryFeedViewModel @Inject constructor(
  val repository: Repository,
  val navigator: Navigator,
  private val taskManager: ChangerTaskManager
) : ViewModel(), LifecycleObserver, CoroutineScope {

  /**
   * Set by refresh, read by load to clear the list and passed to the repository, then reset by
   * finishLoad.
   */
  private var isRefreshing: Boolean = false
  /**
   * Guards against overlapping loads; finishLoad(false) leaves it true, so after a failure only
   * refresh, errorRetry, init or setIsLoad can start another fetch.
   */
  private var isLoading: Boolean = false
  /**
   * After getFeedAdapter this and feedAdapter point to the same adapter; this one is used only for
   * change notifications.
   */
  private var recyclerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
  private var feedAdapter: FeedAdapter? = null
  /**
   * Read through from the task manager on every access, nothing is stored here.
   */
  val downloadingPercentage: Int?
    get() = taskManager.completedPercentage

  internal val imageQuery: ImageQuery = ImageQuery()
  /**
   * Resource id shown with the ERROR state; a failed fetch replaces it with the exception's mapped
   * message.
   */
  var errorMessage: Int = R.string.error_retry_message
  val lceState = MutableLiveData<Int>()
  private var feedImages: List<Image> = emptyList()
  private var analyticsCategory = ""
  var images: List<ChangerImage> = emptyList()
  /**
   * LiveEvent hands each state to observers once, and feedItemState exposes it read-only.
   */
  private val feedItemStateEvent = LiveEvent<ChangerFeedItemState>()
  val feedItemState: LiveData<ChangerFeedItemState> = feedItemStateEvent

  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main

  /**
   * Each call creates a new adapter and replaces both references, so older adapters get no further
   * updates. The initial call reads the local images silently; later calls time that read and log
   * it as a load from cache at offset 0.
   */
  fun getFeedAdapter(isInitial: Boolean): RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val newFeedAdapter = FeedAdapter()
    feedAdapter = newFeedAdapter
    if (isInitial) {
      feedImages = ImageQueryDAO.imagesFrom(imageQuery)
    } else {
      val analyticsFetchTimer = AnalyticsFetchTimer()
      analyticsFetchTimer.startFetch()
      feedImages = ImageQueryDAO.imagesFrom(imageQuery)
      logFeedLoaded(analyticsFetchTimer.fetchTime(), 0, getImageTotalCount(), true)
    }
    newFeedAdapter.updateList(feedImages)
    recyclerAdapter = newFeedAdapter
    return newFeedAdapter
  }

  /**
   * Throws if called before getFeedAdapter.
   */
  fun getFeedCount(): Int {
    return feedAdapter!!.items.size
  }

  fun getImagesPaths(categoryId: Int): Array<String>? {
    return taskManager.getImagesPaths(categoryId, images)
  }

  fun getImageTotalCount(): Int {
    return ImageQueryDAO.getTotalCount(imageQuery)
  }

  fun notifyListChanged() {
    recyclerAdapter?.notifyDataSetChanged()
  }

  /**
   * imageQuery is a val, so new values are taken in through updateFrom; when restoring from saved
   * state no fetch is started here.
   */
  fun init(imageQuery: ImageQuery, fromSavedState: Boolean, analyticsCategoryName: String) {
    isLoading = false
    this.imageQuery.updateFrom(imageQuery)
    this.analyticsCategory = analyticsCategoryName

    if (!fromSavedState) {
      load(false)
    }
  }

  fun logFeedLoaded(time: Long, offset: Int, total: Int, fromCache: Boolean) {
    Analytics.logFeedLoaded(
      AnalyticsFeedData(
        "images",
        time,
        offset,
        total,
        fromCache,
        this.imageQuery.categoryId,
        this.analyticsCategory,
        null
      )
    )
  }

  /**
   * Runs only after a successful fetch and ends with finishLoad(true), which clears isLoading.
   */
  fun updateLceState() {
    // EMPTY when there are no images, CONTENT when the feed has content
    if (feedImages.isEmpty()) {
      lceState.postValue(LCEStateListener.EMPTY)
    } else {
      if (isRefreshing) {
        isRefreshing = false
        notifyListChanged()
      }
      lceState.postValue(LCEStateListener.CONTENT)
    }

    finishLoad(true)
  }

  /**
   * Runs on Main through this scope and moves only the repository call to IO, so flags and
   * adapters are touched on the main thread.
   */
  fun load(refresh: Boolean): Job {
    return launch {
      if (isLoading) {
        return@launch
      }
      isLoading = true

      if (isRefreshing) {
        Analytics.logFeedRefresh(getImageTotalCount())
        feedImages = emptyList()
        feedAdapter?.updateList(null)
        recyclerAdapter?.notifyDataSetChanged()
      }

      // LOAD is posted before every fetch and ERROR on error, next to the CONTENT and EMPTY set in
      // updateLceState().
      lceState.postValue(LCEStateListener.LOAD)

      // With 40 images shown, load(true) asks from offset 40 for the next page; load(false), as
      // used by refresh, starts at 0.
      val offset = if (refresh) feedImages.size else 0
      val timer = AnalyticsFetchTimer()
      timer.startFetch()

      when (val result = withContext(Dispatchers.IO) {
        repository.fetch(imageQuery, isRefreshing, offset, null)
      }) {
        is Result.Success -> {
          logFeedLoaded(timer.fetchTime(), offset, getImageTotalCount(), result.fromCache)
          feedImages = result.data
          updateLceState()
        }
        is Result.Error -> {
          val analyticsFeedData = AnalyticsFeedData(
            "images",
            timer.fetchTime(),
            offset,
            getImageTotalCount(),
            false,
            imageQuery.categoryId,
            analyticsCategory,
            AnalyticsUtils.limitAnalyticsValue(result.exception.message)
          )
          Analytics.logFeedError(analyticsFeedData)
          lceState.postValue(LCEStateListener.ERROR)
          // postValue delivers later on the main thread, so an observer handling ERROR reads the
          // message set here.
          errorMessage = result.exception.toResourceString()
          finishLoad(false)
        }
      }
    }
  }

  /**
   * Clearing isLoading first lets a refresh start even while the guard is left set by a failed
   * load.
   */
  fun refresh() {
    isRefreshing = true
    isLoading = false
    load(false)
  }

  /**
   * Retries from the current list size rather than clearing it, since isRefreshing is false.
   */
  fun errorRetry() {
    Analytics.logFeedClickRetry()
    isRefreshing = false
    isLoading = false
    load(true)
  }

  /**
   * Rebinds the adapter to feedImages, which after an error are the images from before the fetch.
   */
  fun finishLoad(success: Boolean) {
    feedAdapter?.updateList(feedImages)
    notifyListChanged()
    isLoading = !success
    isRefreshing = false
  }

  /**
   * Runs in viewModelScope on IO and asks for up to 60 images. An empty result emits
   * CategoryEmpty; otherwise the download starts on Main, and other failures emit DownloadError
   * with a mapped message.
   */
  fun fetchCategoryImages(categoryId: Int): Job {
    return viewModelScope.launch(Dispatchers.IO) {
      try {
        updateFeedItemState(ChangerFeedItemState.Downloading(categoryId))
        images = repository.fetchChangerCategoryImages(categoryId, 60)
        if (images.isEmpty()) {
          updateFeedItemState(ChangerFeedItemState.CategoryEmpty(categoryId))
        } else {
          withContext(Dispatchers.Main) {
            startDownload(categoryId, images)
          }
        }
      } catch (throwable: Throwable) {
        // A cancelled fetch (the view model is cleared) is no error.
        if (throwable is CancellationException) throw throwable
        val error = throwable.toResourceString()
        WallpaperChangerManager.sendAnalyticsError(throwable.message)
        updateFeedItemState(ChangerFeedItemState.DownloadError(categoryId, error))
      }
    }
  }

  fun play(categoryId: Int) {
    fetchCategoryImages(categoryId)
  }

  /**
   * The download job lives in viewModelScope; DownloadUnable is posted straight to the event
   * instead of going through updateFeedItemState.
   */
  fun startDownload(categoryId: Int, images: List<ChangerImage>) {
    // Download types other than NEW and UNABLE neither download nor emit a state.
    when (taskManager.getDownloadType()) {
      ChangerTaskManager.DOWNLOAD_NEW -> {
        viewModelScope.launch {
          taskManager.download(categoryId, images)
        }
      }
      ChangerTaskManager.DOWNLOAD_UNABLE -> {
        feedItemStateEvent.postValue(ChangerFeedItemState.DownloadUnable(categoryId))
      }
    }

  }

  /**
   * The Canceled state is emitted before the task is cancelled.
   */
  fun stopDownload(categoryId: Int) {
    updateFeedItemState(ChangerFeedItemState.DownloadCanceled(categoryId))
    taskManager.cancelTaskByCategory(categoryId)
  }

  /**
   * Sets the value on viewModelScope's Main dispatcher, so IO callers such as fetchCategoryImages
   * can use it; each call returns its own Job.
   */
  fun updateFeedItemState(state: ChangerFeedItemState): Job = viewModelScope.launch {
    feedItemStateEvent.value = state
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    this.coroutineContext.cancelChildren()
    this.coroutineContext.cancel()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    this.coroutineContext.cancelChildren()
    this.coroutineContext.cancel()
  }

  /**
   * Sets the overlapping-load guard directly: true makes load return without fetching until a
   * reset, false lets the next load proceed.
   */
  fun setIsLoad(isLoad: Boolean) {
    isLoading = isLoad
  }
}
