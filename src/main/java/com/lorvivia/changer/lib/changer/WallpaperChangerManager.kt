/*
 * Keeps a rotating wallpaper selection in ChangerPreferences (type, category, image paths, current
 * index, period, screen and last change time) and drives it with exact alarms broadcast to
 * AlarmReceiver. start saves a selection at index 0, applies that image and schedules the first
 * alarm. On each alarm, next moves the index cyclically, sets the wallpaper, records the time and
 * schedules the following alarm. The changer counts as active only when a selection is stored and
 * a PendingIntent for ALARM_REQUEST_CODE exists, so stop cancels the alarm and clears the
 * selection together. Apply failures are reported, stop the changer and are returned as a
 * Throwable.
 */
package com.lorvivia.changer.lib.changer

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.lorvivia.changer.lib.AlarmReceiver
import com.lorvivia.changer.model.ChangerPeriod
import com.lorvivia.changer.model.ChangerScreen
import com.lorvivia.changer.model.ChangerSettings
import com.lorvivia.changer.model.ChangerTypedCategory
import com.lorvivia.core.utils.Helpers
import java.io.FileInputStream
import java.util.HashMap
import java.util.concurrent.TimeUnit

class WallpaperChangerManager private constructor(private val context: Context) {
    /**
     * Shared by scheduleAlarm, cancelAlarm and canScheduleExactAlarms.
     */
    private val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val preferences = ChangerPreferences(context)

    /**
     * The default wait is the stored period turned into milliseconds, for example 15 minutes gives
     * 900000 ms. Every call builds the same intent and request code, so the new alarm replaces any
     * earlier one for that PendingIntent instead of adding a second one.
     */
    fun scheduleAlarm(
        waitInterval: Long = TimeUnit.MINUTES.toMillis(preferences.changerPeriodMinutes)
    ) {
        val intent = Intent(context, AlarmReceiver::class.java)
        val alarmIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, Helpers.addImmutableFlag(0))
        // RTC_WAKEUP counts in wall-clock time and wakes the device, and the while-idle variant
        // lets the alarm fire during Doze.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + waitInterval, alarmIntent)
    }

    fun createPendingIntent(): PendingIntent? {
        val intent = Intent(context, AlarmReceiver::class.java)
        // FLAG_NO_CREATE turns this into a lookup: it returns null when no matching PendingIntent
        // exists and never creates one.
        return PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, Helpers.addImmutableFlag(PendingIntent.FLAG_NO_CREATE))
    }

    /**
     * Whether the PendingIntent exists stands in for "alarm pending". This only holds because
     * cancelAlarm also cancels the PendingIntent itself.
     */
    fun isAlarmScheduled(): Boolean =
        createPendingIntent() != null

    /**
     * All three must hold: a real category, a non-empty path list and an index other than
     * NO_INDEX.
     */
    fun hasImagesSelected(): Boolean =
        preferences.changerCategory != NO_CATEGORY
                && preferences.changerImages?.isNotEmpty() == true
                && preferences.changerIndex != NO_INDEX

    fun isActive(): Boolean =
        hasImagesSelected() && isAlarmScheduled()

    /**
     * Below Android 12 (S) no permission check for exact alarms exists, so the answer is true
     * there.
     */
    fun canScheduleExactAlarms(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || alarmManager.canScheduleExactAlarms()

    fun matchesCategory(
        type: Type,
        categoryId: Int
    ): Boolean =
        preferences.changerType == type
                && preferences.changerCategory != NO_CATEGORY
                && preferences.changerCategory == categoryId

    /**
     * Gives the stored category only when the stored type matches the given type. Otherwise it
     * gives null.
     */
    fun getWorkingCategory(
        type: Type
    ): Int? =
        if (preferences.changerType == type
            && preferences.changerCategory != NO_CATEGORY
        ) {
            preferences.changerCategory
        } else {
            null
        }

    /**
     * Always carries the stored type. The category is null when it equals NO_CATEGORY.
     */
    fun getWorkingCategory(): ChangerTypedCategory =
        ChangerTypedCategory(
            preferences.changerType,
            if (preferences.changerCategory != NO_CATEGORY) preferences.changerCategory else null
        )

    fun next() {
        val images = preferences.changerImages
        val screen = preferences.changerScreen
        if (images == null || images.isEmpty()) {
            return
        }
        // The index wraps around. With 3 images, index 2 becomes 3 and then resets to 0. From
        // NO_INDEX (-1) it lands on 0.
        preferences.changerIndex++
        if (preferences.changerIndex >= images.size) {
            preferences.changerIndex = 0
        }
        val fileUri = images[preferences.changerIndex]
        // For an empty path the index still advances, but no wallpaper is set and no new alarm is
        // scheduled.
        if (fileUri.isNotEmpty()) {
            try {
                setWallpaperForScreen(screen, fileUri)
                recordChangeTime()
                scheduleAlarm()
            } catch (e: Throwable) {
                sendAnalyticsError(e.message)
                //Can't set wallpaper
            }
        }
    }

    /**
     * BOTH is split into two calls, lock first and then home, and each call opens the file again.
     * A null crop hint uses the whole image, and the which flag limits the change to one screen.
     */
    fun setWallpaperForScreen(screen: Int, fileUri: String) {
        if (screen == ChangerScreen.BOTH.flag) {
            setWallpaperForScreen(ChangerScreen.LOCK.flag, fileUri)
            setWallpaperForScreen(ChangerScreen.HOME.flag, fileUri)
        } else {
            val wallpaperManager = WallpaperManager.getInstance(context)
            FileInputStream(fileUri).use { stream ->
                wallpaperManager.setStream(stream, null, true, screen)
            }
        }
    }

    /**
     * Type, period and screen are left as they are. Only the selection is reset.
     */
    fun clearSelection() {
        preferences.changerCategory = NO_CATEGORY
        preferences.changerImages = NO_IMAGES
        preferences.changerIndex = NO_INDEX
    }

    fun stopCategory(
        type: Type,
        categoryId: Int
    ) {
        if (matchesCategory(type, categoryId)) {
            stop()
        }
    }

    fun stop() {
        cancelAlarm()
        clearSelection()
    }

    /**
     * Calling stop first removes any earlier alarm and selection. Returns null on success, or the
     * error that made the apply fail.
     */
    fun start(
        type: Type,
        categoryId: Int,
        imagesPaths: Array<String>
    ): Throwable? {
        stop()
        saveSelection(type, categoryId, imagesPaths)
        return applyCurrentWallpaper()
    }

    fun applyCurrentWallpaper(): Throwable? {
        return try {
            // The alarm is scheduled before the wallpaper is set. If setting then fails, stop in
            // the catch cancels that alarm and clears the selection.
            scheduleAlarm()
            setCurrentWallpaper()
            recordChangeTime()
            null
        } catch (t: Throwable) {
            sendAnalyticsError(t.message)
            stop()
            t
        }
    }

    fun start(
        type: Type,
        categoryId: Int,
        imagesPaths: Array<String>,
        settings: ChangerSettings
    ): Throwable? {
        saveSettings(settings)
        return start(type, categoryId, imagesPaths)
    }

    /**
     * Old and new values are compared before saving, and nothing is reapplied unless the changer
     * is active. Both changed: a full restart that also resets the timer. Screen only: the current
     * image is set again and the timer is left alone. Period only: the next change is rescheduled
     * one new period from now, not from the last change.
     */
    fun applySettings(
        settings: ChangerSettings
    ): Throwable? {
        val oldPeriodMinutes = preferences.changerPeriodMinutes
        val newPeriodMinutes = settings.period.durationMinutes
        val hasPeriodChanged = oldPeriodMinutes != newPeriodMinutes

        val oldScreen = preferences.changerScreen
        val newScreen = settings.screen.flag
        val hasScreenChanged = oldScreen != newScreen

        saveSettings(settings)
        var throwable: Throwable? = null
        if (isActive()) {
            if (hasScreenChanged && hasPeriodChanged) {
                throwable = restartWallpaperChange()
            } else if (hasScreenChanged) {
                try {
                    setCurrentWallpaper()
                } catch (t: Throwable) {
                    throwable = t
                    sendAnalyticsError(t.message)
                    stop()
                }
            } else if (hasPeriodChanged) {
                rescheduleChange()
            }
        }
        return throwable
    }

    /**
     * Waits a full stored period counted from now.
     */
    fun rescheduleChange() {
        cancelAlarm()
        scheduleAlarm()
    }

    fun restartWallpaperChange(): Throwable? {
        cancelAlarm()
        return applyCurrentWallpaper()
    }

    fun cancelAlarm() {
        // Returns early when nothing is scheduled.
        val pendingIntent = createPendingIntent() ?: return
        alarmManager.cancel(pendingIntent)
        // The PendingIntent goes too, so isAlarmScheduled no longer finds it.
        pendingIntent.cancel()
    }

    fun recordChangeTime() {
        preferences.changerLastChangeTime = System.currentTimeMillis()
    }

    /**
     * Needs a stored image list with a valid index. Otherwise it throws, and callers catch the
     * error.
     */
    fun setCurrentWallpaper() {
        setWallpaperForScreen(preferences.changerScreen, preferences.changerImages!![preferences.changerIndex])
    }

    /**
     * A broken selection is wiped. A valid selection with no pending alarm is resumed from the
     * last change time.
     */
    fun syncDataAndTimer() {
        if (!hasImagesSelected()) {
            clearSelection()
            cancelAlarm()
        } else if (!isAlarmScheduled()) {

            val lastChangeTime = preferences.changerLastChangeTime
            val changerMinutes = TimeUnit.MINUTES.toMillis(preferences.changerPeriodMinutes)
            val now = System.currentTimeMillis()
            // Example: with a 30-minute period and the last change 10 minutes ago, this gives 20
            // minutes. If the value is zero or negative, the change is overdue and happens at once
            // through next.
            val waitInterval = (lastChangeTime + changerMinutes) - now
            if (waitInterval > 0) {
                scheduleAlarm(waitInterval)
            } else {
                next()
            }
        }
    }

    /**
     * AlarmManager alarms do not survive a device restart, so after a boot the timer is rebuilt
     * from the stored state.
     */
    fun reboot() {
        syncDataAndTimer()
    }

    fun saveSelection(
        type: Type,
        categoryId: Int,
        imagesPaths: Array<String>
    ) {
        preferences.changerType = type
        preferences.changerCategory = categoryId
        preferences.changerImages = imagesPaths
        // Starting at 0 makes setCurrentWallpaper show the first image.
        preferences.changerIndex = 0
    }

    fun saveSettings(settings: ChangerSettings) {
        preferences.changerPeriodMinutes = settings.period.durationMinutes
        preferences.changerScreen = settings.screen.flag
    }

    fun resetSettings() {
        preferences.changerPeriodMinutes = DEFAULT_PERIOD.durationMinutes
        preferences.changerScreen = DEFAULT_SCREEN.flag
    }

    /**
     * Stored values that match no known period or screen fall back to the defaults.
     */
    fun getSettings(): ChangerSettings {
        val settings = ChangerSettings(
            period = ChangerPeriod.findPeriod(preferences.changerPeriodMinutes) ?: DEFAULT_PERIOD,
            screen = ChangerScreen.findScreen(preferences.changerScreen) ?: DEFAULT_SCREEN
        )
        return settings
    }

    companion object {

        @Volatile
        private var instance: WallpaperChangerManager? = null

        /**
         * Double-checked locking on the volatile field gives one instance. Keeping the application
         * context avoids holding on to an Activity.
         */
        fun getInstance(context: Context): WallpaperChangerManager {
            return instance ?: synchronized(this) {
                instance ?: WallpaperChangerManager(context.applicationContext).also {
                    instance = it
                }
            }
        }

        val NOTIFICATION_ID = WallpaperChangerManager::class.java.hashCode()

        val DEFAULT_TYPE = Type.CATEGORIES
        val DEFAULT_PERIOD = ChangerPeriod.periods[0]
        val DEFAULT_SCREEN = ChangerScreen.BOTH

        const val NO_INDEX = -1
        const val ALARM_REQUEST_CODE = 999
        const val LOCK_ERROR = "LOCK_ERROR"
        const val NO_CATEGORY = 0
        const val NO_CHANGE_TIME = 0L
        val NO_IMAGES = arrayOf<String>()

        enum class Type {
            CATEGORIES, COLLECTIONS
        }

        fun sendAnalyticsError(message: String?) {
            // Error messages are cut to 100 characters
            val value = if (message != null && message.length > 100) message.substring(0, 100) else message
            mapOf("value" to value)
            listOf("changer", "error")
            HashMap<String, String?>().put("value", value)
        }
    }
}
