/*
 * Loads collections from the repository and caches the last result for lookups by id.
 * `fetchCollections` must run first; until then, every lookup finds nothing. Row-state changes are
 * posted as one-shot events.
 */
package com.lorvivia.changer.feature.changer.collections

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.hadilq.liveevent.LiveEvent
import com.lorvivia.changer.di.PerFragment
import com.lorvivia.changer.feature.changer.ChangerFeedItemState
import com.lorvivia.data.repository.Repository
import com.lorvivia.domian.Collection
import javax.inject.Inject

@PerFragment
class ChangerCollectionsViewModel @Inject constructor(
    private val repository: Repository
) : ViewModel() {

    private val feedItemStateEvent = LiveEvent<ChangerFeedItemState>()
    val feedItemState: LiveData<ChangerFeedItemState> = feedItemStateEvent

    private var collections: List<Collection> = listOf()

    fun fetchCollections(): List<Collection> = repository.getCollections().also {
        collections = it
    }

    /**
     * Returns null if the id is not in the cache.
     */
    fun findCollection(collectionId: Int): Collection? = collections.find { collection -> collection.id == collectionId }

    /**
     * Gives an empty string when the id is not found.
     */
    fun getCollectionName(collectionId: Int): String = findCollection(collectionId)?.name ?: ""

    fun getImagesPaths(collectionId: Int): Array<String>? = findCollection(collectionId)?.images?.map { it.filePath }?.toTypedArray()

    fun updateFeedItemState(state: ChangerFeedItemState) {
        // `LiveEvent` hands each value to observers once, not again on re-subscribe.
        feedItemStateEvent.value = state
    }
}
