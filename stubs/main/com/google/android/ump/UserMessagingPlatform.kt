/*
 * Stand-in for Google's User Messaging Platform (user-messaging-platform), which no registry here
 * serves: the members the app calls. Whether privacy options are required is a local setting, the
 * system property ump.privacy_options_required ("true" or "false"; unknown when unset), standing in for
 * the consent a user's region asks for. The options form closes at once on the main looper, without
 * error, as when the user confirms it; it is logged under the tag "UMP".
 */
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

interface ConsentInformation {
    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus

    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }
}

class FormError(val errorCode: Int, val message: String)

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}

object UserMessagingPlatform {
    const val PRIVACY_OPTIONS_REQUIRED_PROPERTY = "ump.privacy_options_required"

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = object : ConsentInformation {
        override val privacyOptionsRequirementStatus
            get() = when (System.getProperty(PRIVACY_OPTIONS_REQUIRED_PROPERTY)) {
                "true" -> ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                "false" -> ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
                else -> ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN
            }
    }

    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        Log.i("UMP", "privacy options form shown")
        Handler(Looper.getMainLooper()).post { listener.onConsentFormDismissed(null) }
    }
}
