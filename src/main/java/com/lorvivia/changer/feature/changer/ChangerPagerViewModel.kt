/*
 * Fragment-scoped bridge from the changer pager to the repository. It creates a named collection
 * and checks whether any collection exists.
 */
package com.lorvivia.changer.feature.changer

import androidx.lifecycle.ViewModel

import com.lorvivia.changer.di.PerFragment
import com.lorvivia.data.repository.Repository
import com.lorvivia.domian.Collection

import javax.inject.Inject

@PerFragment
class ChangerPagerViewModel @Inject constructor(private val repository: Repository) : ViewModel() {

    fun createCollection(name: String): Collection {
        return repository.createCollection(name)
    }

    fun hasCollections(): Boolean {
        return repository.hasCollections()
    }
}
