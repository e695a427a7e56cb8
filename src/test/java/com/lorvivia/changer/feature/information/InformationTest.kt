package com.lorvivia.changer.feature.information

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.google.android.ump.UserMessagingPlatform
import com.lorvivia.changer.R
import com.lorvivia.changer.feature.main.MainActivity
import com.lorvivia.changer.lib.preference.Preference
import com.lorvivia.stubs.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InformationTest {
    init {
        System.setProperty(UserMessagingPlatform.PRIVACY_OPTIONS_REQUIRED_PROPERTY, "true")
    }

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @After
    fun clearConsentSetting() {
        System.clearProperty(UserMessagingPlatform.PRIVACY_OPTIONS_REQUIRED_PROPERTY)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(id: Int) = activity.findViewById<View>(id).performClick().also { idle() }

    @Test
    fun theInformationScreenOpensLinksOptionsSettingsAndCopiesTheInstallId() {
        AppLauncher.addBrowserAndEmailApp()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        menu.performIdentifierAction(R.id.menu_item_support, 0)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        val installId = Preference(activity).getUserPseudoId()!!
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(installId))

        menu.performIdentifierAction(R.id.menu_item_information, 0)
        idle()
        click(R.id.terms_of_use_button)
        assertEquals(activity.getString(R.string.terms_of_use_link), shadowOf(activity).nextStartedActivity.dataString)
        click(R.id.privacy_policy_button)
        assertEquals(activity.getString(R.string.privacy_policy_link), shadowOf(activity).nextStartedActivity.dataString)

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.gdpr_section).visibility)
        click(R.id.change_gdpr_settings)
        assertEquals(1, ShadowLog.getLogsForTag("UMP").size)

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.disable_battery_section).visibility)
        click(R.id.disable_battery)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        assertEquals(installId, activity.findViewById<TextView>(R.id.user_pseudo_id).text.toString())
        click(R.id.user_pseudo_id_section)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(installId, clipboard.primaryClip!!.getItemAt(0).text.toString())

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.findViewById<View>(R.id.create_collection) != null)
    }
}
