/*
 * Deletes every image counter, image index and shuffle key row from the Realm it is given, acting
 * as a function object.
 */
package com.lorvivia.data.repository

import com.lorvivia.data.db.model.DbImageCounter
import com.lorvivia.data.db.model.DbImageIndex
import com.lorvivia.data.db.model.DbShuffleKey
import io.realm.Realm

class ClearAllCache : (Realm) -> Unit {
  override fun invoke(it: Realm) {
    it.delete(DbImageCounter::class.java)
    it.delete(DbImageIndex::class.java)
    it.delete(DbShuffleKey::class.java)
  }
}
