/*
 * Builds the information screen: it shows legal links, an optional privacy-settings section, the
 * install ID and a battery-optimization shortcut. onViewCreated wires every button once, sending
 * navigation through the injected navigator and logging each tap to Analytics. Visibility is
 * decided at two points: the privacy section only at view creation, and the battery section on
 * every resume. Open and close analytics pair with onViewCreated and onDestroyView, so they follow
 * the view's lifecycle, not the fragment's.
 */
package com.lorvivia.changer.feature.information

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.lorvivia.changer.R
import com.lorvivia.changer.feature.main.MainActivity
import com.lorvivia.changer.lib.BaseFragment
import com.lorvivia.changer.lib.Navigator
import com.lorvivia.changer.lib.ktx.fitTopInDrawerLayout
import com.lorvivia.changer.lib.ktx.setVisible
import com.lorvivia.changer.ui.BaseActivity
import com.lorvivia.core.analytics.Analytics
import javax.inject.Inject

class InformationFragment : BaseFragment() {
    /**
     * Used only inside click listeners, so it must be injected before the user can tap back or a
     * legal link.
     */
    @Inject
    internal lateinit var navigator: Navigator
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_information, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        Analytics.logInfoClose()
    }

    /**
     * Runs on every return to the screen, so coming back from the system battery settings
     * re-evaluates the section. A host that is not a BaseActivity counts as still optimized, so
     * the section stays visible.
     */
    override fun onResume() {
        super.onResume()
        // Offer the battery section only while the app is still battery-optimized
        requireView().findViewById<LinearLayout>(R.id.disable_battery_section)
            .setVisible(!((activity as? BaseActivity)?.isIgnoringBatteryOptimizations() ?: false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.fitTopInDrawerLayout()
        Analytics.logInfoOpen()
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            navigator.back()
        }
        requireView().findViewById<AppCompatTextView>(R.id.terms_of_use_button).setOnClickListener {
            Analytics.logInfoClickTerms()
            navigator.toSite(getString(R.string.terms_of_use_link))
        }
        requireView().findViewById<AppCompatTextView>(R.id.privacy_policy_button).setOnClickListener {
            Analytics.logInfoClickPrivacy()
            navigator.toSite(getString(R.string.privacy_policy_link))
        }
        // Read once per view creation. A REQUIRED status shows the privacy section; NOT_REQUIRED
        // or UNKNOWN hides it until the view is rebuilt.
        val consentInformation = UserMessagingPlatform.getConsentInformation(requireContext())
        val isPrivacyOptionsRequired = consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        requireView().findViewById<LinearLayout>(R.id.gdpr_section)
            .setVisible(isPrivacyOptionsRequired)
        requireView().findViewById<AppCompatTextView>(R.id.change_gdpr_settings).setOnClickListener {
            showPrivacyOptionsForm()
        }
        bindUserPseudoId()
        bindBatteryOptimizationButton()
    }

    /**
     * Sends no package name, so the system opens its general battery-optimization list rather than
     * a prompt for this app.
     */
    fun bindBatteryOptimizationButton() {
        requireView().findViewById<AppCompatTextView>(R.id.disable_battery).setOnClickListener {
            Analytics.logInfoClickOptimization()
            Intent().apply {
                action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            }.also {
                startActivity(it)
            }
        }
    }

    /**
     * The label and the copied clip each read the ID separately; the clip uses the value at tap
     * time. The clipboard service is looked up once per binding.
     */
    fun bindUserPseudoId() {
        requireView().findViewById<AppCompatTextView>(R.id.user_pseudo_id).text =
            prefs.getUserPseudoId()
        val clipboardManager =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        requireView().findViewById<LinearLayout>(R.id.user_pseudo_id_section).setOnClickListener {
            Analytics.logInfoClickId()
            val clip = ClipData.newPlainText(
                getString(R.string.install_id),
                prefs.getUserPseudoId()
            )
            clipboardManager.setPrimaryClip(clip)
            Toast.makeText(requireContext(), R.string.install_id_copied, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * If the host is not a MainActivity, the tap does nothing, not even the analytics event. The
     * activity hears about consent changes only when the form closes without an error.
     */
    fun showPrivacyOptionsForm() {
        (activity as? MainActivity)?.let { activity ->
            Analytics.logGdprDialogOpen()
            UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError ->
                if (formError == null) {
                    // Form closed without an error
                    activity.onConsentUpdatedFromSettings()
                }
            }
        }
    }
}
