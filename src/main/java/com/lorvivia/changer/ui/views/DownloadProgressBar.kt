package com.lorvivia.changer.ui.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.DownloadManager
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class DownloadProgressBar : ProgressBar {
    //Event interface
    interface DownloadStatusListener {
        fun onSuccess()
        fun onFail()
        fun onProgress(bytesProgress: Long, bytesTotal: Long, percent: Long)
    }

    // Android's DownloadManager used to query for current downloads.
    private var downloadManager: DownloadManager? = null
    // Current download id.
    private var downloadId: Long = 0
    private var animator: ObjectAnimator? = null

    //Listener to implement for getting call backs from view
    var listener: DownloadStatusListener? = null

    /**
     * Used to create a View from code.
     *
     * @param context The context in which the view is created.
     */
    constructor(context: Context) : super(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setProgressColor(@ColorRes colorRes: Int) {
        var bar = indeterminateDrawable
        bar.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Shows the progress overview of the download with the given download id.
     *
     * @param downloadID The id of the download.
     */
    fun show(downloadManager: DownloadManager?, downloadID: Long) {
        this.downloadId = downloadID
        this.downloadManager = downloadManager
        // Stays indeterminate until the first running, pending or paused status reports progress.
        this.isIndeterminate = true
        showDownloadProgress()
    }

    internal fun showDownloadProgress() {
        // Query the download manager about downloads that have the download id that you've received.
        val cursor = downloadManager!!.query(DownloadManager.Query().setFilterById(downloadId))
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                val downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)).toLong()
                val totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)).toLong()
                // When the total size is not positive, the percent is 0. Otherwise, for example,
                // 512 of 2048 bytes gives 25.
                val percent = if (totalBytes > 0) (downloadedBytes * 100) / totalBytes else 0L

                // Update the progress.
                when (status) {
                    // Progress is only polled while a listener is set. With no listener, a running,
                    // pending or paused status starts no animation, so polling ends.
                    DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PENDING, DownloadManager.STATUS_PAUSED -> if (listener != null) {
                        isIndeterminate = false
                        listener?.onProgress(downloadedBytes, totalBytes, percent)

                        // Animates the progress property from its current value to the new percent
                        // over 200 ms.
                        animator = ObjectAnimator.ofInt(this, "progress", this.progress, percent.toInt())
                        animator!!.duration = 200
                        animator!!.interpolator = LinearInterpolator()
                        animator!!.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {

                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // Finishing the animation queries again, so progress is polled
                                // about every 200 ms while the download runs.
                                showDownloadProgress()
                            }

                            override fun onAnimationCancel(animation: Animator) {

                            }

                            override fun onAnimationRepeat(animation: Animator) {

                            }
                        })
                        animator!!.start()
                    }
                    // Success and failure start no animation, so the polling loop ends here.
                    DownloadManager.STATUS_SUCCESSFUL -> listener?.onSuccess()
                    DownloadManager.STATUS_FAILED -> listener?.onFail()
                }
            } else {
                // No row for this id is reported as a failure.
                listener?.onFail()
            }

            cursor.close()
        }
    }

    fun stop() {
        // Without its listener the cancelled animation's end starts no new query.
        animator?.removeAllListeners()
        animator?.cancel()
    }
}
