/*
 * Loads one collection's images from the repository, reports LOAD, EMPTY or CONTENT through
 * lceState, hands the list to the adapter made by getFeedAdapter and logs each load to analytics.
 * isLoad keeps load() from running while it is set; init, refresh and errorRetry clear it first,
 * and finishLoad(true) clears it again once a load ends. refresh also sets isRefresh, so load
 * empties the list and adapter before it fetches. removeCollectionImage deletes an image's file
 * and its repository record on the IO dispatcher, drops it from the list in memory, and reports
 * the outcome through a one-shot event.
 */
package com.lorvivia.changer.feature.collection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import com.lorvivia.changer.R
import com.lorvivia.changer.adapter.feed.CollectionFeedAdapter
import com.lorvivia.changer.di.PerFragment
import com.lorvivia.changer.lib.LCEStateListener
import com.lorvivia.changer.lib.Navigator
import com.lorvivia.core.analytics.Analytics
import com.lorvivia.core.analytics.AnalyticsFeedData
import com.lorvivia.core.analytics.AnalyticsFetchTimer
import com.lorvivia.data.repository.Repository
import com.lorvivia.domian.CollectionImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import javax.inject.Inject

@PerFragment
class CollectionFeedViewModel @Inject constructor(val repository: Repository, val navigator: Navigator) : ViewModel() {
    /**
     * When set, load() empties the list and the adapter before fetching; finishLoad resets it.
     */
    private var isRefresh: Boolean = false
    /**
     * load() does nothing while this is true; setIsLoad lets callers set or clear it directly.
     */
    private var isLoad: Boolean = false
    private var feedAdapter: CollectionFeedAdapter? = null
    private var collectionId = 0
    /**
     * Default string resource; nothing in this class changes it.
     */
    var errorMessage: Int = R.string.error_retry_message
    // LOAD, CONTENT or EMPTY
    val lceState = MutableLiveData<Int>()
    private var images: List<CollectionImage> = emptyList()
    /**
     * A LiveEvent delivers each posted result to observers once; collectionOperationResult exposes
     * it read-only.
     */
    private val operationEvent = LiveEvent<CollectionOperationResult>()
    val collectionOperationResult: LiveData<CollectionOperationResult> = operationEvent


    private fun notifyAdapter() {
        feedAdapter?.notifyDataSetChanged()
    }

    /**
     * Passing true clears isLoad so the next load() can run; postLceState is the only caller and
     * always passes true.
     */
    private fun finishLoad(result: Boolean) {
        feedAdapter?.updateList(images)
        notifyAdapter()
        isLoad = !result
        isRefresh = false
    }

    /**
     * Posts EMPTY when the collection has no images and CONTENT otherwise, then always finishes
     * through finishLoad(true).
     */
    private fun postLceState() {
        if (images.isEmpty()) {
            lceState.postValue(LCEStateListener.EMPTY)
        } else {
            if (isRefresh) {
                isRefresh = false
                notifyAdapter()
            }
            lceState.postValue(LCEStateListener.CONTENT)
        }
        finishLoad(true)
    }

    fun errorRetry() {
        Analytics.logFeedClickRetry()
        isRefresh = false
        isLoad = false
        load()
    }

    fun deleteFile(filePath: String) {
        File(filePath).delete()
    }

    /**
     * Each call replaces the held adapter with a new one, which this class fills only on the next
     * finishLoad.
     */
    fun getFeedAdapter(): CollectionFeedAdapter {
        feedAdapter = CollectionFeedAdapter()
        return feedAdapter!!
    }

    /**
     * Throws if getFeedAdapter has not been called yet.
     */
    fun getFeedCount() = feedAdapter!!.items.size

    fun logFeedLoaded(fetchDuration: Long, objectsLoadedOnPageIncrement: Int, objectsRangeLoadedCount: Int, fromCache: Boolean, collectionName:String) {
        Analytics.logFeedLoaded(AnalyticsFeedData(
            "my_images",
            fetchDuration,
            objectsLoadedOnPageIncrement,
            objectsRangeLoadedCount,
            fromCache,
            collectionId,
            collectionName,
            null))
    }

    /**
     * Clears isLoad so the first load() runs whatever state an earlier screen left.
     */
    fun init(collectionId: Int) {
        isLoad = false
        this.collectionId = collectionId
        load()
    }

    /**
     * The repository call runs on the caller's thread. Example: a collection with 3 images posts
     * LOAD, logs objectsRangeLoadedCount = 3 and then posts CONTENT; a null collection gives an
     * empty list, an empty name and EMPTY.
     */
    fun load() {
        if (!isLoad) {
            isLoad = true
            if (isRefresh) {
                images = emptyList()
                feedAdapter?.updateList(null)
                feedAdapter?.notifyDataSetChanged()
            }
            val loadTimer = AnalyticsFetchTimer()
            loadTimer.startFetch()
            lceState.postValue(LCEStateListener.LOAD)
            val collection = repository.getCollection(collectionId)
            val collectionName = collection?.name ?: ""
            images = collection?.images ?: emptyList()
            val loadDuration = loadTimer.fetchTime()
            logFeedLoaded(fetchDuration = loadDuration,
                objectsLoadedOnPageIncrement = 0,
                objectsRangeLoadedCount = images.size,
                fromCache = true,
                collectionName = collectionName)
            postLceState()
        }
    }

    fun refresh() {
        isRefresh = true
        isLoad = false
        load()
    }

    /**
     * Returns the Job so callers can wait for or cancel it. If the image is not found, nothing is
     * posted. The file is deleted before the repository record, and a throw from either posts an
     * Error result instead of Success.
     */
    fun removeCollectionImage(imageId: Int): Job = viewModelScope.launch(Dispatchers.IO) {
        val image = repository.getCollectionImage(collectionId, imageId)
        if (image != null) {
            try {
                deleteFile(image.filePath)
                repository.deleteCollectionImage(collectionId, imageId)
                // Filtered on the main thread, where load() sets the list.
                withContext(Dispatchers.Main) { images = images.filter { it.id != imageId } }
                operationEvent.postValue(CollectionOperationResult(
                    CollectionOperationResult.Operation.REMOVE_IMAGE,
                    CollectionOperationResult.Result.Success(imageId)
                ))
            } catch (e: Throwable) {
                operationEvent.postValue(CollectionOperationResult(
                    CollectionOperationResult.Operation.REMOVE_IMAGE,
                    CollectionOperationResult.Result.Error(e)
                ))
            }
        }
    }

    fun setIsLoad(isLoad: Boolean) {
        this.isLoad = isLoad
    }

}
