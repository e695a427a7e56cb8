/*
 * Runs the wallpaper changer end to end. A category's play button leads through the permission and
 * settings dialogs to picture downloads, the wallpaper being set, alarm rotation and stop. Further
 * tests cover a failed download, the feed's own changer button, and rescheduling from the toolbar
 * settings. The manager singleton is reset before the activity is built so that a fresh one is
 * made for it. Top messages are recorded from the start, and alarms are read through the
 * AlarmManager shadow.
 */
package com.lorvivia.changer.feature.changer

import android.app.AlarmManager
import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.RangeSlider
import com.lorvivia.changer.R
import com.lorvivia.changer.WithImageApi
import com.lorvivia.changer.acceptTerms
import com.lorvivia.changer.topMessages
import com.lorvivia.changer.waitFor
import com.lorvivia.changer.resetChangerManager
import com.lorvivia.changer.feature.changer.categories.ChangerCategoriesFragment
import com.lorvivia.changer.feature.main.MainActivity
import com.lorvivia.changer.lib.changer.ChangerPreferences
import com.lorvivia.changer.lib.changer.WallpaperChangerManager
import com.lorvivia.changer.model.ChangerCategory
import com.lorvivia.changer.model.ChangerScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChangerTest : WithImageApi() {
    /**
     * Runs before the activity is built, because property initializers and init blocks execute in
     * declaration order.
     */
    init {
        resetChangerManager()
    }

    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * Recording starts before any step, so every top message shown later in the test is captured.
     */
    private val messages = topMessages(activity)
    private val alarms = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun press(button: Int) {
        dialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Scrolls to the category's row and waits for its holder, since holders exist only for
     * laid-out positions. Callers then reach into its button and text.
     */
    private fun categoryRow(id: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.content_list)
        val position = ChangerCategory.categories.indexOfFirst { it.id == id }
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun categoryButton(id: Int): View = categoryRow(id).findViewById(R.id.item_changer_control_button)

    private fun buttonText(id: Int) = (categoryButton(id).findViewById<android.widget.TextView>(R.id.item_changer_text)).text.toString()

    @Test
    fun playOnACategoryDownloadsSetsRotatesAndStops() {
        acceptTerms()
        // Exact alarms are refused first, so the first dialog asks for that permission. Its
        // positive button must open the system's exact-alarm request screen.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)

        val before = server.requests.size
        categoryButton(49).performClick()
        assertEquals(activity.getString(R.string.dialog_change_wallpaper_permission), dialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(activity).nextStartedActivity.action)
        // After permission is granted, a pause and resume lets the flow continue, and the battery
        // optimization dialog is expected next.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.changer_ignore_battery_optimizations_message), dialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Battery optimization is declined, then the home screen is picked in the settings dialog.
        // The text listener is attached before confirming so it sees every progress text during
        // loading.
        press(DialogInterface.BUTTON_NEGATIVE)
        dialog().findViewById<View>(R.id.changer_screen_home)!!.performClick()
        val texts = mutableListOf<String>()
        categoryButton(49).findViewById<android.widget.TextView>(R.id.item_changer_text).doAfterTextChanged { texts += it.toString() }
        press(DialogInterface.BUTTON_POSITIVE)

        val manager = WallpaperChangerManager.getInstance(activity)
        waitFor { manager.getWorkingCategory(WallpaperChangerManager.Companion.Type.CATEGORIES) == 49 }
        // Expectations: eight 1080x1920 picture requests since the start, the home wallpaper set
        // and the lock one not, and the button reading stop. A Loading N% text and the success
        // message must also have appeared.
        assertEquals(8, server.requests.drop(before).count { it.startsWith("/pictures/") && it.endsWith("1080x1920.png") })
        val wallpapers = shadowOf(WallpaperManager.getInstance(activity))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
        waitFor { buttonText(49) == activity.getString(R.string.changer_item_text_stop) }
        assertTrue(texts.any { it.matches(Regex("Loading \\d+%")) })
        assertTrue(activity.getString(R.string.changer_start_success_notification) in messages)

        // Sending the scheduled alarm's PendingIntent is expected to advance changerIndex to 1.
        val alarm = alarms.peekNextScheduledAlarm()!!
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ChangerPreferences(activity).changerIndex)

        // A second click on the running category stops it: no working category, no alarm, and the
        // play text back.
        categoryButton(49).performClick()
        waitFor { manager.getWorkingCategory(WallpaperChangerManager.Companion.Type.CATEGORIES) == null }
        assertNull(alarms.peekNextScheduledAlarm())
        assertEquals(activity.getString(R.string.changer_item_text_play), buttonText(49))
    }

    @Test
    fun aFailedDownloadGivesANotificationAndNoChanger() {
        acceptTerms()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The categories page is reached through the nav host's primary fragment, so the test can
        // watch its view model's images.
        val pager = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        val page = pager.childFragmentManager.fragments.filterIsInstance<ChangerCategoriesFragment>().single()
        categoryButton(34).performClick()
        // The first dialog is declined and the second confirmed, in the same order as in the play
        // test.
        press(DialogInterface.BUTTON_NEGATIVE)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The image list has come; the server goes before the pictures are fetched.
        shadowOf(Looper.getMainLooper()).idle()
        val start = System.currentTimeMillis()
        // Busy-waits on real time, without idling the looper, until the image list has arrived. It
        // then stops the server so the picture downloads fail.
        while (page.viewModel.images.isEmpty() && System.currentTimeMillis() - start < 10_000) Thread.sleep(10)
        server.stop()
        // The server is restarted in finally even if an assertion fails, since the whole class
        // shares it.
        try {
            val notifications = shadowOf(activity.application.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager)
            // Expected outcome: one notification, the downloading error message, no working
            // category, and the play text back on the row.
            waitFor { notifications.size() == 1 }
            waitFor { activity.getString(R.string.changer_downloading_error) in messages }
            assertNull(WallpaperChangerManager.getInstance(activity).getWorkingCategory(WallpaperChangerManager.Companion.Type.CATEGORIES))
            waitFor { buttonText(34) == activity.getString(R.string.changer_item_text_play) }
        } finally {
            server.start()
        }
    }

    @Test
    fun theCategoryFeedsBigButtonStartsAndStops() {
        acceptTerms()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val categories = activity.findViewById<RecyclerView>(R.id.content_list)
        // Clicking the row itself, not its button, opens the category feed with its own changer
        // button.
        categoryRow(34).performClick()
        waitFor { activity.findViewById<View>(R.id.changer_button) != null }
        // The categories' view is gone, and their adapter, kept for the next view, has left it.
        assertNull(categories.adapter)
        val button = activity.findViewById<View>(R.id.changer_button)
        val text = { button.findViewById<android.widget.TextView>(R.id.item_changer_text).text.toString() }

        // Same dialogs as from the list. Start must show stop, the success message and a scheduled
        // alarm; a second click stops after a single idle.
        button.findViewById<View>(R.id.item_changer_control_button).performClick()
        press(DialogInterface.BUTTON_NEGATIVE)
        press(DialogInterface.BUTTON_POSITIVE)
        val manager = WallpaperChangerManager.getInstance(activity)
        waitFor { manager.getWorkingCategory(WallpaperChangerManager.Companion.Type.CATEGORIES) == 34 }
        assertEquals(activity.getString(R.string.changer_item_text_stop), text())
        assertTrue(activity.getString(R.string.changer_start_success_notification) in messages)
        assertNotNull(alarms.peekNextScheduledAlarm())

        button.findViewById<View>(R.id.item_changer_control_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(manager.getWorkingCategory(WallpaperChangerManager.Companion.Type.CATEGORIES))
        assertNull(alarms.peekNextScheduledAlarm())
        assertEquals(activity.getString(R.string.changer_item_text_play), text())
    }

    @Test
    fun theToolbarSettingsReschedule() {
        acceptTerms()
        // A 2x2 PNG is written into filesDir so start can be called directly with a local path,
        // with no downloads.
        val paths = arrayOf(java.io.File(activity.filesDir, "a.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }.path)
        val manager = WallpaperChangerManager.getInstance(activity)
        manager.start(WallpaperChangerManager.Companion.Type.CATEGORIES, 49, paths)

        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_item_settings, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The test expects slider value 3 to give a 120-minute period. The lock screen is picked,
        // and saving must reschedule the alarm.
        dialog().findViewById<RangeSlider>(R.id.changer_period)!!.values = listOf(3f)
        dialog().findViewById<View>(R.id.changer_screen_lock)!!.performClick()
        press(DialogInterface.BUTTON_POSITIVE)

        assertEquals(120L, manager.getSettings().period.durationMinutes)
        assertEquals(ChangerScreen.LOCK, manager.getSettings().screen)
        // Checking against 119 minutes leaves slack for the time that passed between scheduling
        // and this read.
        val delay = alarms.peekNextScheduledAlarm()!!.triggerAtMs - System.currentTimeMillis()
        assertTrue(delay > TimeUnit.MINUTES.toMillis(119))
    }
}
