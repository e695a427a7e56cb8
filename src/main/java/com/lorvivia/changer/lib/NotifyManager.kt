/*
 * Builds and posts error notifications for failed downloads, turning a DownloadManager failure
 * reason into a localized message. downloadManagerErrorNotification gets the NotificationManager
 * through getManager, which on Android O and later registers the NOTIFICATION_CHANNEL_ID channel
 * before returning, so the channel exists before anything is posted to it. The message text comes
 * from getMessageByReason and is wrapped in the error_error string.
 */
package com.lorvivia.changer.lib

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lorvivia.changer.R

object NotifyManager {
    const val NOTIFICATION_CHANNEL_ID = "com.lorvivia.changer"
    const val NOTIFICATION_SERVICE_CHANNEL_ID = "com.lorvivia.changerWallpaperSetService"

    /**
     * The download id, truncated to Int, is reused as the notification id, so a later error for
     * the same download replaces the earlier notification; setAutoCancel(false) keeps it in the
     * shade after it is tapped.
     */
    fun downloadManagerErrorNotification(context: Context, id: Long, reason: Int) {
        getManager(context).notify(
            id.toInt(),
            NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_title))
                .setContentText(context.getString(R.string.error_error, getMessageByReason(context, reason)))
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setAutoCancel(false)
                .build()
        )
    }

    /**
     * Creating a channel that already exists does not add a duplicate, so this can run on every
     * call; the importance only takes effect when the channel is first created.
     */
    fun getManager(context: Context, importance: Int = NotificationManager.IMPORTANCE_LOW): NotificationManager {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    context.packageName,
                    importance
                )
            )
        }
        return manager
    }


    /**
     * Any reason not listed here falls back to the unknown-error text, and both HTTP data errors
     * and unhandled HTTP codes share one message.
     */
    fun getMessageByReason(context: Context, reason: Int): String {
        var text = context.getString(R.string.error_unknown)
        when (reason) {
            DownloadManager.ERROR_CANNOT_RESUME -> text = context.getString(R.string.error_cant_resume_the_download)
            DownloadManager.ERROR_DEVICE_NOT_FOUND -> text =
                context.getString(R.string.error_no_external_storage_device_was_found)
            DownloadManager.ERROR_FILE_ALREADY_EXISTS -> text = context.getString(R.string.error_file_already_exist)
            DownloadManager.ERROR_FILE_ERROR -> text = context.getString(R.string.error_file_error)
            DownloadManager.ERROR_HTTP_DATA_ERROR ->  text = context.getString(R.string.error_downloading_error)
            DownloadManager.ERROR_INSUFFICIENT_SPACE ->  text = context.getString(R.string.error_insufficient_storage_space)
            DownloadManager.ERROR_TOO_MANY_REDIRECTS ->  text = context.getString(R.string.error_too_many_redirects)
            DownloadManager.ERROR_UNHANDLED_HTTP_CODE ->  text = context.getString(R.string.error_downloading_error)
        }
        return text
    }
}
