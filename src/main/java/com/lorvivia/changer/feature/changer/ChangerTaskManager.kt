/*
 * Downloads a category's images through Android's DownloadManager into the app's external Pictures
 * directory, under categories/<categoryId>/, and finds the files already saved there. download
 * first deletes zero-length files and drops images whose file names already exist, then records
 * one in-memory task for the rest and enqueues a hidden download per image. Only one task is held
 * at a time, so each new download replaces it. cancelTask removes the queued downloads and clears
 * it, and getTask matches a finished download id back to it. getImagesPaths and filterNewImages
 * both rely on the naming scheme in getImageFileName.
 */
package com.lorvivia.changer.feature.changer

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import com.lorvivia.changer.di.PerActivity
import com.lorvivia.changer.lib.task.DownloadReceiver
import com.lorvivia.ads.Ads
import com.lorvivia.data.repository.dao.TaskDAO
import com.lorvivia.domian.ChangerCategoryTask
import com.lorvivia.domian.ChangerImage
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@PerActivity
class ChangerTaskManager @Inject constructor(val context: Context) {
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Holds at most one task, and download overwrites it, so every task query refers only to the
     * most recent download call.
     */
    private var task: ChangerCategoryTask? = null
    private val categoriesSubdir = File.separator + "categories" + File.separator
    private val allowedNetworkTypes = DownloadManager.Request.NETWORK_MOBILE or
            DownloadManager.Request.NETWORK_WIFI

    /**
     * Returns the DownloadManager id, which download stores in the task so that getTask and
     * cancelTask can match it later.
     */
    private fun enqueueDownload(url: String, fileFolder: String, fileName: String): Long {
        val downloadRequest = DownloadManager.Request(Uri.parse(url))
            .addRequestHeader("User-Agent", "changer-android/1.2.01")
            .setAllowedNetworkTypes(allowedNetworkTypes)
            .setTitle(fileName)
            .setVisibleInDownloadsUi(false)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setDestinationInExternalFilesDir(
                context,
                Environment.DIRECTORY_PICTURES,
                fileFolder + fileName
            )
        return downloadManager.enqueue(downloadRequest)
    }

    /**
     * Resolves to <external Pictures>/categories/<categoryId>, for example .../categories/5,
     * without creating it.
     */
    private fun getCategoryDir(categoryId: Int): File {
        val pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File(pictures, categoriesSubdir + categoryId)
    }

    fun cancelTask() {
        task?.let { task ->
            val idsToRemove = task.toImagesIds()
            // Skips the remove call when the task holds no ids.
            if (idsToRemove.isNotEmpty()) {
                downloadManager.remove(*idsToRemove.toLongArray())
            }
            clearTask()
        }
    }

    fun cancelTaskByCategory(categoryId: Int) {
        if (isTaskForCategory(categoryId)) {
            cancelTask()
        }
    }

    fun clearTask() {
        task = null
    }

    /**
     * Builds the name that is used both for saving and for lookup, for example image id 42 at
     * 1080x1920 with a URL ending in .jpg gives "42_image_1080x1920.jpg". If the URL has no
     * extension, the name ends with a bare dot.
     */
    private fun getImageFileName(image: ChangerImage): String {
        return "${image.image.id}_image_${image.resolution.width}x${image.resolution.height}." + MimeTypeMap.getFileExtensionFromUrl(
            image.image.url
        )
    }

    suspend fun download(categoryId: Int, images: List<ChangerImage>) {
        // If every image is already on disk, the early success broadcast is sent, and the previous
        // task, if any, stays in place.
        val downloadingImages = filterNewImages(categoryId, images)
        // When every image is already on disk, no task is created. STATUS_SUCCESS is broadcast only
        // to this app's own package.
        if (downloadingImages.isEmpty()) {
            context.sendBroadcast(
                Intent(DownloadReceiver.ACTION_CHANGER_STATUS).setPackage(context.packageName)
                    .putExtra(DownloadReceiver.EXTRA_STATUS, DownloadReceiver.STATUS_SUCCESS)
                    .putExtra(DownloadReceiver.EXTRA_CATEGORY_ID, categoryId)
            )
            return
        }

        // For categoryId 5 this gives "/categories/5/", the same path that getCategoryDir reads.
        val fileFolder = categoriesSubdir + categoryId + File.separator
        task = TaskDAO.makeChangerCategoryTask(
            categoryId,
            downloadingImages.size
        )
        // Entries are added in list order with id -1, and the loop below then sets each real id by
        // the same index, so both loops must walk downloadingImages in the same order.
        downloadingImages.forEach { image ->
            task?.addImageTask(-1, image.image.url, image.resolution.width, image.resolution.height)
        }

        // The enqueue calls run on the IO dispatcher. The task already exists here, so the
        // category counts as in progress before any id is set.
        withContext(Dispatchers.IO) {
            downloadingImages.forEachIndexed { index, image ->
                task?.setIdToImageTaskByIndex(
                    index, enqueueDownload(
                        image.image.url, fileFolder,
                        getImageFileName(image)
                    )
                )
            }
        }
    }

    private fun filterNewImages(
        categoryId: Int,
        images: List<ChangerImage>
    ): List<ChangerImage> {
        val categoryDir = getCategoryDir(categoryId)

        // Delete all empty files
        categoryDir.listFiles(::isEmptyFile)?.forEach {
            it.delete()
        }

        val downloadedNames = categoryDir.listFiles()?.map { it.name }
        // listFiles returns null when the directory does not exist, and then every image is kept.
        return if (downloadedNames.isNullOrEmpty()) {
            images
        } else {
            images.filterNot { image -> downloadedNames.contains(getImageFileName(image)) }
        }
    }

    fun isTaskForCategory(categoryId: Int): Boolean {
        return taskCategoryId?.let { it == categoryId } ?: false
    }

    val completedPercentage: Int?
        get() = task?.getCompletedPercentage()

    /**
     * Returns DOWNLOAD_UNABLE when Ads reports no network, otherwise DOWNLOAD_NEW.
     */
    fun getDownloadType() =
        if (!Ads.networkAvailable(context)) DOWNLOAD_UNABLE else DOWNLOAD_NEW

    /**
     * Returns paths in the order of images and skips images with no saved file. It returns null
     * when the directory is missing or empty.
     */
    fun getImagesPaths(categoryId: Int, images: List<ChangerImage>): Array<String>? {
        getCategoryDir(categoryId).listFiles()?.let { files ->
            if (files.isNotEmpty()) {
                return images.mapNotNull { image ->
                    files.firstOrNull { it.name == getImageFileName(image) }?.absolutePath
                }.toTypedArray()
            }
        }
        return null
    }

    /**
     * Returns the current task only when it contains this download id, so ids from replaced tasks
     * map to null.
     */
    fun getTask(downloadId: Long): ChangerCategoryTask? {
        return if (task?.hasImageTask(downloadId) == true) task else null
    }

    val taskCategoryId: Int?
        get() = task?.categoryId

    companion object {
        const val DOWNLOAD_NEW = 0
        const val DOWNLOAD_OLD = 1
        const val DOWNLOAD_UNABLE = 2

        private fun isEmptyFile(file: File): Boolean = file.length() == 0L
        /**
         * Unlike the category directory, this creates collections/<collectionId> when it is
         * missing.
         */
        fun getCollectionDir(context: Context, collectionId: Int): File {
            val directory = File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "collections" + File.separator + collectionId
            )
            if (!directory.exists()) directory.mkdirs()
            return directory
        }

        /**
         * Points at the same root that categoriesSubdir builds on, and does not create it.
         */
        fun getPrivateStorageDir(context: Context): File = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "categories"
        )
    }
}
