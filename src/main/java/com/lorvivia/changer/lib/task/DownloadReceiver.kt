/*
 * Handles DownloadManager completion broadcasts for images that belong to the current changer
 * category task. onReceive matches the finished download id to the task held by
 * ChangerTaskManager. handleDownloadQuery then reads that download's row from DownloadManager, and
 * on success processChangerImageFile rescales the file to the screen size before a callback marks
 * the image done. Each outcome goes out as an app-local ACTION_CHANGER_STATUS broadcast carrying a
 * status code and the category id. The task is cleared once every image completes and canceled on
 * any failure.
 */
package com.lorvivia.changer.lib.task

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvivia.changer.feature.changer.ChangerTaskManager
import com.lorvivia.changer.lib.DynamicParams
import com.lorvivia.changer.lib.HelperUtils
import com.lorvivia.changer.lib.NotifyManager
import com.lorvivia.changer.lib.preference.Preference
import com.lorvivia.core.analytics.AnalyticsDownloadTimer
import com.lorvivia.data.repository.Repository
import com.lorvivia.domian.ChangerCategoryTask
import com.lorvivia.domian.ChangerImageTask
import dagger.android.DaggerBroadcastReceiver
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadReceiver : DaggerBroadcastReceiver() {

    /**
     * These action, status and extra keys are the contract with whatever listens for
     * ACTION_CHANGER_STATUS inside the app package.
     */
    companion object {

        // Intent action
        const val ACTION_CHANGER_STATUS = "com.lorvivia.changer.CHANGER_STATUS"
        const val ACTION_SUCCESS_OR_ERROR = "com.lorvivia.changer.SUCCESS_OR_ERROR"

        // Status
        const val STATUS_ERROR = 0
        /**
         * STATUS_SUCCESS is sent only for the image that completes the task; each earlier image
         * produces STATUS_PARTIAL_DOWNLOAD instead.
         */
        const val STATUS_SUCCESS = 1
        const val STATUS_CANCELED = 2
        const val STATUS_PARTIAL_DOWNLOAD = 3

        // Extras
        const val EXTRA_CATEGORY_ID = "category_id"
        const val EXTRA_IMAGE_FILEPATH = "image_filepath"
        const val EXTRA_STATUS = "status"
        const val EXTRA_REASON = "reason"
        const val EXTRA_IMAGE_ID = "imageId"
        const val EXTRA_WALLPAPER_ID = "wallpaper_id"
        const val EXTRA_TASK_IMAGE_TYPE = "task_image_type"

        // Double extras
        const val EXTRA_DOUBLE_STATUS = "double_status"

        const val EXTRA_TASK_ACTION = "task_action"
        const val EXTRA_ERROR_MESSAGE = "extra_error_message"

        // Options
        const val JPEG_QUALITY = 85
        const val PNG_QUALITY = 100

    }

    /**
     * Not injected: it is assigned from the system service at the start of each onReceive, so
     * handleDownloadQuery must not run before that.
     */
    lateinit var downloadManager: DownloadManager
    @Inject lateinit var changerTaskManager: ChangerTaskManager
    @Inject lateinit var analyticsDownloadTimer: AnalyticsDownloadTimer
    @Inject lateinit var prefs: Preference
    @Inject lateinit var repository: Repository

    override fun onReceive(context: Context, intent: Intent?) {
        // Must come first, since the injection it performs supplies changerTaskManager for the
        // lookup below.
        super.onReceive(context, intent)
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        if (intent != null) {
            val action = intent.action
            if (action != null && action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                // A missing extra yields -1, and the check below rejects it along with zero.
                val downloadCompleteId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (downloadCompleteId > 0) {
                    // Downloads that don't belong to the current task give no task here and are
                    // ignored.
                    val task = changerTaskManager.getTask(downloadCompleteId)
                    if (task != null) {
                        handleDownloadQuery(context, downloadCompleteId, task)
                    }
                }
            }
        }
    }

    fun handleDownloadQuery(context: Context, downloadCompleteId: Long, task: ChangerCategoryTask) {
        val downloadQuery = DownloadManager.Query().setFilterById(downloadCompleteId)
        val cursor = downloadManager.query(downloadQuery)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The query filters on a single id, so only the first row is read.
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                val reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
                val uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))

                // Every status other than STATUS_SUCCESSFUL is handled as a failure.
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        val changerImageTask = task.findImageTask(downloadCompleteId)
                        if (changerImageTask != null) {
                            // The local URI's path part is what is handed to File as the
                            // downloaded file's location.
                            val pathEncoded: String = Uri.parse(uri).encodedPath ?: ""

                            // Completion is deferred to this callback, which may run later on the
                            // main thread once rescaling finishes.
                            processChangerImageFile(context, pathEncoded, changerImageTask) {
                                task.completeImageTask(downloadCompleteId)

                                // For a three-image task, the first two images broadcast
                                // STATUS_PARTIAL_DOWNLOAD; the third makes the task complete,
                                // clears it and broadcasts STATUS_SUCCESS.
                                if (task.isCompleted()) {
                                    changerTaskManager.clearTask()
                                    context.sendBroadcast(Intent(ACTION_CHANGER_STATUS)
                                        .setPackage(context.packageName)
                                        .putExtra(EXTRA_STATUS, STATUS_SUCCESS)
                                        .putExtra(EXTRA_CATEGORY_ID, task.categoryId))
                                } else {
                                    context.sendBroadcast(Intent(ACTION_CHANGER_STATUS)
                                        .setPackage(context.packageName)
                                        .putExtra(EXTRA_STATUS, STATUS_PARTIAL_DOWNLOAD)
                                        .putExtra(EXTRA_CATEGORY_ID, task.categoryId))
                                }
                            }
                        }
                    }
                    else -> {
                        // One failed image cancels the whole task, and the user is notified with
                        // DownloadManager's reason code.
                        task.failImageTask(downloadCompleteId)
                        changerTaskManager.cancelTask()
                        NotifyManager.downloadManagerErrorNotification(context, downloadCompleteId, reason)
                        context.sendBroadcast(Intent(ACTION_CHANGER_STATUS)
                            .setPackage(context.packageName)
                            .putExtra(EXTRA_STATUS, STATUS_ERROR)
                            .putExtra(EXTRA_CATEGORY_ID, task.categoryId))
                    }
                }
            } else {
                // No row for the id is reported as canceled, without a notification.
                task.failImageTask(downloadCompleteId)
                changerTaskManager.cancelTask()
                context.sendBroadcast(Intent(ACTION_CHANGER_STATUS)
                    .setPackage(context.packageName)
                    .putExtra(EXTRA_STATUS, STATUS_CANCELED)
                    .putExtra(EXTRA_CATEGORY_ID, task.categoryId))
            }
            // Closed after whichever branch ran, including the asynchronous success path, which no
            // longer needs the cursor.
            cursor.close()
        }
    }

    // Rescales the downloaded image to the screen size when it differs, then calls the listener
    fun processChangerImageFile(
        context: Context, filepathUri: String,
        task: ChangerImageTask,
        listener: () -> Unit
    ) {
        // Compared against the size recorded on the image task, not against the file's actual
        // pixel size.
        val screenSize = DynamicParams.screenSize
        val file = File(filepathUri)
        // Suppose the task records 1080x1920 and the screen is 1080x2340: the sizes differ, so the
        // image is rescaled. If both sizes match, or the path isn't an existing file, the listener
        // runs at once.
        if (file.isFile && (task.width != screenSize.width || task.height != screenSize.height)) {
            // Keeps the broadcast alive until the rescaled file is written and the listener has run.
            val pendingResult = goAsync()
            Glide.with(context)
                .asBitmap()
                .apply(RequestOptions().override(screenSize.width, screenSize.height))
                .load(file)
                .into(object : CustomTarget<Bitmap>() {
                    // Nothing to release here, because the bitmap is only used inside
                    // onResourceReady.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    // A decode failure still completes the image task, leaving the downloaded file
                    // untouched.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        listener()
                        pendingResult?.finish()
                    }
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Compression and file I/O run off the main thread.
                        HelperUtils.doInBackgroundIO {
                            // Written beside the download first and moved over it only when
                            // complete, so a failed write leaves the downloaded file whole.
                            val scaledFile = File(file.path + ".scaled")
                            try {
                                scaledFile.outputStream().use {
                                    // Replaces the downloaded file as JPEG at quality 100, whatever
                                    // format it arrived in, at the screen size requested above.
                                    if (!resource.compress(Bitmap.CompressFormat.JPEG, 100, it)) throw IOException("Image not written")
                                }
                                if (!scaledFile.renameTo(file)) throw IOException("Image not moved")
                                // Switches back to Main so the task update and broadcasts in the
                                // listener run on the same thread as in the other paths.
                                withContext(Dispatchers.Main) { listener() }
                            } catch (ex: Exception) {
                                // A failed write still calls the listener, so the image task
                                // completes with the downloaded file as it came.
                                scaledFile.delete()
                                withContext(Dispatchers.Main) { listener() }
                            }
                            // Ends the async broadcast only after the listener has returned, on
                            // both the success and the failure path.
                            pendingResult?.finish()
                        }
                    }
                })
        } else {
            // The synchronous path never calls goAsync, so no pending result needs finishing.
            listener()
        }
    }

}
