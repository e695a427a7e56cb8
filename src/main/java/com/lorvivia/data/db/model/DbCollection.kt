/*
 * Realm model of a named collection of image records; all-default parameters give Realm a
 * no-argument constructor.
 */
package com.lorvivia.data.db.model

import com.lorvivia.data.repository.Repository
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class DbCollection constructor(
  @PrimaryKey var id: Int = 0,
  @Required var name: String = "",
  var images: RealmList<DbCollectionImage> = RealmList()
) : RealmObject() {

  /**
   * Id comes from Repository.nextId for this class and realm; images start empty.
   */
  constructor(realm: Realm, name: String) : this(
      Repository.nextId(DbCollection::class.java, realm),
      name
  )

}
