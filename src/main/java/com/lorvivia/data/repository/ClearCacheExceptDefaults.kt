/*
 * Deletes image counter and image index rows whose categoryId differs from the favorites category,
 * along with every shuffle key row, from the Realm it is given.
 */
package com.lorvivia.data.repository

import com.lorvivia.data.db.model.DbImageCounter
import com.lorvivia.data.db.model.DbImageIndex
import com.lorvivia.data.db.model.DbShuffleKey
import com.lorvivia.domian.Constants
import io.realm.Realm

class ClearCacheExceptDefaults : (Realm) -> Unit {
  override fun invoke(it: Realm) {
    it.where(DbImageCounter::class.java)
        .notEqualTo("categoryId", Constants.CATEGORY_ID_FAVORITES)
        .findAll()
        .deleteAllFromRealm()
    it.where(DbImageIndex::class.java)
        .notEqualTo("categoryId", Constants.CATEGORY_ID_FAVORITES)
        .findAll()
        .deleteAllFromRealm()
    // Shuffle keys are removed with no category filter, so favorites keep none.
    it.delete(DbShuffleKey::class.java)
  }
}
