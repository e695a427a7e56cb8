package com.lorvivia.changer.lib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorvivia.changer.lib.changer.WallpaperChangerManager

/**
 * Fired by the changer's one-shot alarm, and after a reboot, which clears all alarms.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val manager = WallpaperChangerManager.getInstance(context)
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            manager.reboot()
        } else {
            // The fired alarm's PendingIntent is dropped; next() schedules a new one when it succeeds.
            manager.cancelAlarm()
            manager.next()
        }
    }
}
