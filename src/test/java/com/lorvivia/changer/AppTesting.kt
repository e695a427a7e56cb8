package com.lorvivia.changer

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lorvivia.changer.lib.changer.WallpaperChangerManager
import com.lorvivia.changer.ui.views.FlashBar
import com.lorvivia.data.api.ApiService
import com.lorvivia.stubs.ImageApiServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs the main looper, and lets background work go on, until the condition holds (10 s at most).
 */
fun waitFor(condition: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

/**
 * The changer manager is a process singleton, and each Robolectric test has a process of its own.
 */
fun resetChangerManager() {
    WallpaperChangerManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

/**
 * The texts of the top messages (FlashBar) that the activity shows from now on. Robolectric runs a
 * bar's slide-in and auto-close within one idle, so they are recorded as they are added.
 */
fun topMessages(activity: Activity): List<String> = mutableListOf<String>().also { shown ->
    (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            if (child is FlashBar) shown += child.findViewById<TextView>(R.id.text_message).text.toString()
        }

        override fun onChildViewRemoved(parent: View, child: View) = Unit
    })
}

/**
 * Accepts the terms dialog that the app shows at its first start.
 */
fun acceptTerms() {
    waitFor { ShadowDialog.getLatestDialog() != null }
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Tests of screens that load from the image API: the stand-in starts before WallApp is made, so the
 * app's repository talks to it.
 */
abstract class WithImageApi {
    companion object {
        val server = ImageApiServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.start()
            System.setProperty(ApiService.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
