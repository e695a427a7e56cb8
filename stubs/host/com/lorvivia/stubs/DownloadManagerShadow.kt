/*
 * Stand-in for Android's download service under Robolectric, whose own DownloadManager downloads
 * nothing: each enqueued request is fetched over HTTP (with its headers) into its destination file on
 * a background thread, its row then reads SUCCESSFUL (or FAILED with the HTTP status as its reason),
 * and ACTION_DOWNLOAD_COMPLETE is broadcast to the app on the main looper, as the system does.
 * Registered for every Robolectric run in src/test/resources/robolectric.properties.
 */
package com.lorvivia.stubs

import android.app.DownloadManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Pair
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

@Implements(DownloadManager::class)
class DownloadManagerShadow {
    private class Row(val uri: Uri, val destination: File) {
        @Volatile var status = DownloadManager.STATUS_PENDING
        @Volatile var reason = 0
        @Volatile var bytes = 0L
    }

    @Implementation
    fun enqueue(request: DownloadManager.Request): Long {
        val id = nextId.incrementAndGet()
        val uri = ReflectionHelpers.getField<Uri>(request, "mUri")
        // A request with no destination fails here with a NullPointerException, unlike Android,
        // which then downloads to its own cache.
        val destination = File(ReflectionHelpers.getField<Uri>(request, "mDestinationUri").path!!)
        val headers = ReflectionHelpers.getField<List<Pair<String, String>>>(request, "mRequestHeaders")
        val row = Row(uri, destination)
        rows[id] = row
        val application = RuntimeEnvironment.getApplication()
        executor.execute {
            row.status = DownloadManager.STATUS_RUNNING
            try {
                val connection = URL(uri.toString()).openConnection() as HttpURLConnection
                headers.forEach { connection.setRequestProperty(it.first, it.second) }
                if (connection.responseCode == 200) {
                    destination.parentFile?.mkdirs()
                    connection.inputStream.use { input -> destination.outputStream().use { row.bytes = input.copyTo(it) } }
                    row.status = DownloadManager.STATUS_SUCCESSFUL
                } else {
                    row.reason = connection.responseCode
                    row.status = DownloadManager.STATUS_FAILED
                }
            } catch (e: Exception) {
                row.reason = DownloadManager.ERROR_HTTP_DATA_ERROR
                row.status = DownloadManager.STATUS_FAILED
            }
            Handler(Looper.getMainLooper()).post {
                if (rows.containsKey(id)) {
                    application.sendBroadcast(
                        android.content.Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                            .setPackage(application.packageName)
                            .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
                    )
                }
            }
        }
        return id
    }

    @Implementation
    fun query(query: DownloadManager.Query): Cursor {
        // Only ids are filtered on; a status filter from setFilterByStatus is ignored here, unlike
        // Android, which keeps only rows in those statuses.
        val ids = ReflectionHelpers.getField<LongArray?>(query, "mIds")
        // The cursor has just these seven columns, unlike Android's, which also has title,
        // description, media type and more.
        val cursor = MatrixCursor(COLUMNS)
        rows.filterKeys { ids == null || it in ids }.toSortedMap().forEach { (id, row) ->
            cursor.addRow(arrayOf<Any?>(
                id, row.status, row.reason,
                if (row.status == DownloadManager.STATUS_SUCCESSFUL) Uri.fromFile(row.destination).toString() else null,
                row.uri.toString(), row.bytes, row.bytes
            ))
        }
        return cursor
    }

    @Implementation
    fun remove(vararg ids: Long): Int = ids.count { id ->
        rows.remove(id)?.also { it.destination.delete() } != null
    }

    companion object {
        private val COLUMNS = arrayOf(
            DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON,
            DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_URI,
            DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
        )
        private val rows = ConcurrentHashMap<Long, Row>()
        private val nextId = AtomicLong()
        private val executor = Executors.newFixedThreadPool(4) { runnable -> Thread(runnable, "download-stand-in").apply { isDaemon = true } }
    }
}
