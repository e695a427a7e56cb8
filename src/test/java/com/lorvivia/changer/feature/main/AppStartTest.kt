package com.lorvivia.changer.feature.main

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lorvivia.changer.R
import com.lorvivia.changer.app.WallApp
import com.lorvivia.changer.lib.preference.Preference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun theHomeShowsTheCategoriesTheMenuAndTheCollectionsTabOnceOneExists() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        assertTrue(activity.application is WallApp)

        val agreement = ShadowDialog.getLatestDialog() as AlertDialog
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Preference(activity).isAgreementAccepted())

        assertEquals(29, activity.findViewById<RecyclerView>(R.id.content_list).adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<TabLayout>(R.id.tabs).visibility)
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        listOf(R.id.menu_item_settings, R.id.menu_item_information, R.id.menu_item_support).forEach { assertNotNull(menu.findItem(it)) }

        activity.repository.createCollection("Mine")
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = controller.get().findViewById<TabLayout>(R.id.tabs)
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(2, tabs.tabCount)
    }
}
