package com.lorvivia.changer.lib.changer

import android.app.AlarmManager
import android.app.Application
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.graphics.Bitmap
import com.lorvivia.changer.lib.changer.WallpaperChangerManager.Companion.Type
import com.lorvivia.changer.resetChangerManager
import com.lorvivia.changer.model.ChangerPeriod
import com.lorvivia.changer.model.ChangerScreen
import com.lorvivia.changer.model.ChangerSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallpaperChangerManagerTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val manager = resetChangerManager().let { WallpaperChangerManager.getInstance(context) }
    private val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    private fun images(count: Int): Array<String> = Array(count) { index ->
        File(context.filesDir, "image$index.png").also { file ->
            file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path
    }

    @Test
    fun settingsAreKeptAndUnknownValuesFallBackToDefaults() {
        manager.saveSettings(ChangerSettings(ChangerPeriod(60), ChangerScreen.HOME))
        assertEquals(ChangerSettings(ChangerPeriod(60), ChangerScreen.HOME), manager.getSettings())

        ChangerPreferences(context).apply {
            changerPeriodMinutes = 45
            changerScreen = 0
        }
        assertEquals(ChangerSettings(WallpaperChangerManager.DEFAULT_PERIOD, ChangerScreen.BOTH), manager.getSettings())
    }

    @Test
    fun startSetsTheWallpaperSchedulesTheAlarmAndNextRotates() {
        val paths = images(2)
        assertNull(manager.start(Type.CATEGORIES, 7, paths, ChangerSettings(ChangerPeriod(30), ChangerScreen.HOME)))

        assertTrue(manager.isActive())
        assertEquals(7, manager.getWorkingCategory(Type.CATEGORIES))
        assertNull(manager.getWorkingCategory(Type.COLLECTIONS))
        val alarm = alarms.peekNextScheduledAlarm()
        assertNotNull(alarm)
        val delay = alarm!!.triggerAtMs - System.currentTimeMillis()
        assertTrue(delay in TimeUnit.MINUTES.toMillis(29)..TimeUnit.MINUTES.toMillis(30))
        val wallpapers = shadowOf(WallpaperManager.getInstance(context))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))

        manager.next()
        assertEquals(1, ChangerPreferences(context).changerIndex)
        manager.next()
        assertEquals(0, ChangerPreferences(context).changerIndex)

        // The alarm fires and the next picture can't be set: nothing is scheduled, so a sync
        // schedules it again.
        File(paths[1]).delete()
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.isAlarmScheduled())
        manager.syncDataAndTimer()
        assertTrue(manager.isAlarmScheduled())

        manager.stopCategory(Type.CATEGORIES, 7)
        assertNull(manager.getWorkingCategory(Type.CATEGORIES))
        assertFalse(manager.isAlarmScheduled())
    }

    @Test
    fun applySettingsReschedulesOnANewPeriod() {
        manager.start(Type.COLLECTIONS, 3, images(1), ChangerSettings(ChangerPeriod(15), ChangerScreen.BOTH))
        assertNull(manager.applySettings(ChangerSettings(ChangerPeriod(120), ChangerScreen.BOTH)))

        val delay = alarms.peekNextScheduledAlarm()!!.triggerAtMs - System.currentTimeMillis()
        assertTrue(delay > TimeUnit.MINUTES.toMillis(119))
        assertEquals(ChangerPeriod(120), manager.getSettings().period)
    }

    @Test
    fun afterARebootTheBootBroadcastSchedulesTheAlarmAgain() {
        manager.start(Type.CATEGORIES, 7, images(2), ChangerSettings(ChangerPeriod(30), ChangerScreen.HOME))
        // A reboot clears the alarms.
        manager.createPendingIntent()!!.let { (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(it); it.cancel() }
        assertNull(alarms.peekNextScheduledAlarm())

        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val delay = alarms.peekNextScheduledAlarm()!!.triggerAtMs - System.currentTimeMillis()
        assertTrue(delay in TimeUnit.MINUTES.toMillis(29)..TimeUnit.MINUTES.toMillis(30))
        assertEquals(0, ChangerPreferences(context).changerIndex)
    }
}
