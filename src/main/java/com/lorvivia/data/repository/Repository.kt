/*
 * Fronts the data layer. Image and changer fetches go to an ImageFetchProcessor built over shared
 * prefs and an ApiService, and collection work goes to CollectionDAO with results mapped to domain
 * collections. Cache clearing is handed to the transact helpers. init must run once before any
 * Realm access, and update pushes language and screen size into the API service and the fetch
 * processor so that later requests use them.
 */
package com.lorvivia.data.repository

import android.content.Context
import com.lorvivia.data.DataPrefs
import com.lorvivia.data.Result
import com.lorvivia.data.WallCraftDataModule
import com.lorvivia.data.api.ApiContentType
import com.lorvivia.data.api.ApiService
import com.lorvivia.data.repository.dao.CollectionDAO
import com.lorvivia.data.repository.fetchprocessor.ImageFetchProcessor
import com.lorvivia.data.repository.mapper.CollectionMapper
import com.lorvivia.data.transact
import com.lorvivia.data.transactAsync
import com.lorvivia.domian.ChangerImage
import com.lorvivia.domian.FetchPoint
import com.lorvivia.domian.Image
import com.lorvivia.domian.ImageQuery
import com.lorvivia.domian.Resolution
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration
import io.realm.RealmObject
import okhttp3.OkHttpClient

class Repository(context: Context, val okHttpClient: OkHttpClient) {
  private val prefs = DataPrefs(context)
  private val apiService = ApiService(okHttpClient)
  private val fetchProcessor = ImageFetchProcessor(prefs, apiService)
  var lang = "en"
  /**
   * Read anew from the fetch processor on each access, not held here.
   */
  val popularMap get() = fetchProcessor.getPopularMap()

  suspend fun fetch(
      imageQuery: ImageQuery,
      isRefresh: Boolean,
      offset: Int,
      age: Int? = null,
      fetchPoint: FetchPoint = FetchPoint.FEED
  ): Result<List<Image>> = fetchProcessor.fetch(imageQuery, isRefresh, offset, age, fetchPoint)

  suspend fun fetchChangerCategories(page: Int) = fetchProcessor.processChangerCategories(page)
  suspend fun fetchChangerCategoryImages(categoryId: Int, limit: Int): List<ChangerImage> {
    return fetchProcessor.processChangerCategoryFetch(categoryId, limit)
  }

  /**
   * Empties all three cache tables, favorites rows included, unlike clearAsync, which keeps them.
   */
  fun clearCacheSync() { transact(ClearAllCache()) }
  fun clearAsync() = transactAsync(Unit, ClearCacheExceptDefaults())
  fun cleanAsync(imageQuery: ImageQuery) = ImageFetchProcessor.cleanAsync(imageQuery)

  /**
   * Wipes shared preferences and every object in the Realm, a broader reset than either cache
   * clear.
   */
  fun resetAsync() = transactAsync(Unit) {
    prefs.clear()
    it.deleteAll()
  }

  fun createCollection(name: String) =
      CollectionMapper.toCollection(CollectionDAO.createCollection(name))

  fun getCollection(id: Int) = CollectionDAO.getCollection(id)?.let { CollectionMapper.toCollection(it) }

  fun getCollectionWithTransact(id: Int) =
      CollectionDAO.getCollectionWithTransact(id)?.let { CollectionMapper.toCollection(it) }

  fun getCollections() = CollectionDAO.getCollections().map { CollectionMapper.toCollection(it) }

  fun hasCollections(): Boolean = CollectionDAO.hasCollections()

  fun deleteCollection(id: Int) = CollectionDAO.deleteCollection(id)

  fun getCollectionImage(collectionId: Int, id: Int) =
      CollectionDAO.getCollectionImage(collectionId, id)?.let { CollectionMapper.toCollectionImage(it) }

  fun addCollectionImage(collectionId: Int, filePath: String) = CollectionDAO.addCollectionImage(collectionId, filePath)

  fun deleteCollectionImage(collectionId: Int, id: Int) = CollectionDAO.deleteCollectionImage(collectionId, id)

  fun editCollectionName(id: Int, name: String) {
    CollectionDAO.editCollectionName(id, name)
  }

  fun setUserPseudoId(value: String?) {
    apiService.userPseudoId = value
  }

  /**
   * lang is kept here, in the API service and in the fetch processor, and all three must change
   * together, so set it only through this method.
   */
  fun update(lang: String, categoriesLang: String, size: Resolution) {
    this.lang = lang
    apiService.lang = lang
    apiService.categoriesLang = categoriesLang
    apiService.width = size.width
    apiService.height = size.height
    fetchProcessor.lang = lang
  }

  companion object {
    const val LAST_SEARCH_QUERIES_LIMIT = 10L
    const val COLUMN_NAME_ID = "id"
    /**
     * Realm.init has to come before setDefaultConfiguration. Later code that opens the default
     * Realm gets this file name, module and schema version, with the migration applied when the
     * stored schema differs.
     */
    fun init(context: Context, migration: RealmMigration) {
      Realm.init(context)
      Realm.setDefaultConfiguration(RealmConfiguration.Builder()
                                        .name("my_wallpapers.realm")
                                        .modules(WallCraftDataModule())
                                        .schemaVersion(0)
                                        .migration(migration)
                                        .build())
    }

    /**
     * Maps a content type filter to API names: 1 gives only free, 2 only private, and any other
     * value, such as 0 or 3, gives both.
     */
    internal fun mapContentTypes(contentTypes: Int) = when (contentTypes) {
      1 -> arrayOf(ApiContentType.FREE.stringName)
      2 -> arrayOf(ApiContentType.PRIVATE.stringName)
      else -> arrayOf(ApiContentType.FREE.stringName, ApiContentType.PRIVATE.stringName)
    }

    /**
     * Returns one more than the largest id in the table, so ids 3 and 7 yield 8. An empty table
     * gives a null max and thus 1, and a max of -1 also yields 1.
     */
    internal fun <E : RealmObject> nextId(clazz: Class<E>, realm: Realm): Int {
      return realm.where(clazz).max(COLUMN_NAME_ID)
          ?.toInt()
          .takeIf { it != -1 }
          ?.let { it + 1 } ?: 1
    }
  }
}
