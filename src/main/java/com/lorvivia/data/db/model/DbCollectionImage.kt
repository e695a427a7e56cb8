/*
 * Realm model for one image file path, used as the element type of DbCollection.images.
 */
package com.lorvivia.data.db.model

import com.lorvivia.data.repository.Repository
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class DbCollectionImage constructor(
  @PrimaryKey var id: Int = 0,
  @Required var filePath: String = ""
) : RealmObject() {

  /**
   * Id comes from Repository.nextId for this class in the given realm.
   */
  constructor(realm: Realm, filePath: String) : this(
      Repository.nextId(DbCollectionImage::class.java, realm),
      filePath
  )
}
