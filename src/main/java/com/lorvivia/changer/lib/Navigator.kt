/*
 * Activity-scoped helper that turns screen requests into NavController moves and external intents.
 * init must run with the activity and its controller before any other call, since both are
 * lateinit and throw UninitializedPropertyAccessException when unset. Fragment arguments travel in
 * Bundles under the keys "collection_id" and "image_query". External links and support mail start
 * only after a handler has been resolved; otherwise the call does nothing.
 */
package com.lorvivia.changer.lib

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.navigation.NavController
import com.lorvivia.changer.R
import com.lorvivia.changer.di.PerActivity
import com.lorvivia.changer.feature.main.MainActivity
import com.lorvivia.changer.lib.preference.Preference
import com.lorvivia.domian.ImageQuery
import javax.inject.Inject

@PerActivity
class Navigator @Inject constructor(private val context: Context?, private val preference: Preference) {
    @VisibleForTesting
    internal var lastPair: Pair<ImageQuery, Int> = ImageQuery() to -1
    private lateinit var navController: NavController
    private lateinit var mainActivity: MainActivity

    fun init(mainActivity: MainActivity, navController: NavController) {
        this.navController = navController
        this.mainActivity = mainActivity
    }

    fun toCollection(id: Int) {
        navController.navigate(R.id.collection_fragment, Bundle().apply {
            putInt("collection_id", id)
        })
    }

    fun toInformation() {
        navController.navigate(R.id.information_fragment)
    }

    /**
     * The query built from the category id travels as a Parcelable under "image_query".
     */
    fun toCategoryFeed(id: Int) {
        navController.navigate(R.id.category_feed_fragment, Bundle().apply {
            putParcelable("image_query", ImageQuery.CREATOR.category(id, "rating", 3))
        })
    }

    fun simpleBack() {
        navController.popBackStack()
    }

    fun back() {
        navController.popBackStack()
    }

    fun clearLastPosition() {
        lastPair = ImageQuery() to -1
    }

    /**
     * Throws NullPointerException if the injected context is null.
     */
    fun toSite(url: String) {
        val site = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, site)
        val activityInfo: ActivityInfo? = intent.resolveActivityInfo(context!!.packageManager, intent.flags)
        // Open only when an exported activity can handle the link
        if (activityInfo != null && activityInfo.exported){
            mainActivity.startActivity(intent)
        }
    }


    /**
     * The body embeds the user's pseudo id. The chooser opens only if some app resolves the mailto
     * intent.
     */
    fun toEmailApp() {
        val emailText = mainActivity
            .resources
            .getString(R.string.support_mail_text, preference.getUserPseudoId())
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:") // Only email apps handle this
            putExtra(Intent.EXTRA_EMAIL, arrayOf(mainActivity.resources.getString(R.string.support_email)))
            putExtra(Intent.EXTRA_SUBJECT, mainActivity.resources.getString(R.string.app_title))
            putExtra(Intent.EXTRA_TEXT, emailText)

        }
        if (emailIntent.resolveActivity(mainActivity.packageManager) != null) {
            mainActivity.startActivity(
                Intent.createChooser(
                    emailIntent,
                    mainActivity.resources.getString(R.string.send_mail_title)
                )
            )
        }
    }
}
