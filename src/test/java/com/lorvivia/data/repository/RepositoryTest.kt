package com.lorvivia.data.repository

import android.app.Application
import com.lorvivia.changer.di.module.NetworkModule
import com.lorvivia.changer.lib.DataMigration
import com.lorvivia.data.Result
import com.lorvivia.data.api.ApiService
import com.lorvivia.domian.Image
import com.lorvivia.domian.ImageQuery
import com.lorvivia.domian.ImageType
import com.lorvivia.stubs.ImageApiServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoryTest {
    private val server = ImageApiServer().start()
    private val repository = RuntimeEnvironment.getApplication().let { context ->
        System.setProperty(ApiService.BASE_URL_PROPERTY, server.baseUrl)
        Repository.init(context, DataMigration(emptyMap()))
        Repository(context, NetworkModule().okHttpClient())
    }

    @After
    fun stopServer() = server.stop()

    private fun fetch(query: ImageQuery, offset: Int, isRefresh: Boolean = false) =
        runBlocking { repository.fetch(query, isRefresh, offset) }

    @Test
    fun categoryFeedPagesAndIsCachedAndFailsWithTheServerDown() {
        val query = ImageQuery.category(47, "rating", 3)
        val first = fetch(query, 0) as Result.Success<List<Image>>
        assertEquals(60, first.data.size)
        assertFalse(first.fromCache)
        assertTrue(first.data.all { it.type == ImageType.PREVIEW && it.url.endsWith("360x640.png") })

        val again = fetch(query, 0) as Result.Success<List<Image>>
        assertTrue(again.fromCache)
        assertEquals(first.data, again.data)
        assertEquals(1, server.requests.count { it.startsWith("/images?") })

        val next = fetch(query, 60) as Result.Success<List<Image>>
        assertEquals(75, next.data.size)
        assertEquals(first.data, next.data.take(60))
        assertTrue(server.requests.last().contains("offset=60"))

        val refreshed = fetch(query, 60, isRefresh = true) as Result.Success<List<Image>>
        assertEquals(first.data, refreshed.data)
        fetch(ImageQuery(categoryId = -5, queryId = first.data[0].id), 60, isRefresh = true)
        assertTrue(server.requests.last().startsWith("/images/similar?") && server.requests.last().contains("offset=0"))

        server.stop()
        assertTrue(fetch(ImageQuery.category(34, "rating", 3), 0) is Result.Error)
    }

    @Test
    fun changerImagesComeWithTheirPortraitVariation() {
        val images = runBlocking { repository.fetchChangerCategoryImages(47, 60) }
        assertEquals(60, images.size)
        assertTrue(images.all { it.image.type == ImageType.PORTRAIT && it.image.url.endsWith("1080x1920.png") })
        assertTrue(images.all { it.resolution.width == 1080 && it.resolution.height == 1920 })
        assertTrue(server.requests.single().contains("limit=60"))
    }

    @Test
    fun collectionsAreCreatedRenamedFilledEmptiedAndDeleted() {
        val created = repository.createCollection("Mine")
        assertTrue(repository.hasCollections())
        assertEquals(created.id, repository.getCollections().first().id)

        repository.editCollectionName(created.id, "Renamed")
        repository.addCollectionImage(created.id, "/pictures/a.jpg")
        repository.addCollectionImage(created.id, "/pictures/b.jpg")
        val filled = repository.getCollection(created.id)!!
        assertEquals("Renamed", filled.name)
        assertEquals(listOf("/pictures/b.jpg", "/pictures/a.jpg"), filled.images.map { it.filePath })

        assertEquals(true, repository.deleteCollectionImage(created.id, filled.images[0].id))
        assertEquals(listOf("/pictures/a.jpg"), repository.getCollection(created.id)!!.images.map { it.filePath })

        assertTrue(repository.deleteCollection(created.id))
        assertNull(repository.getCollection(created.id))
        assertFalse(repository.deleteCollection(created.id))
    }
}
