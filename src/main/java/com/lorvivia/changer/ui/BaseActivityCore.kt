/*
 * Base activity that gives subclasses shared UI plumbing: a full-screen loading overlay for the
 * activity or its current dialog, one top FlashBar message, one AlertDialog slot, and one-time
 * prompts whose shown or accepted flags persist in Preference. Only one dialog and one message are
 * kept at a time, because showAlertDialog dismisses currentDialog and showMessage closes
 * currentMessage before replacing them. Preference is created in onCreate, so the prompt helpers
 * that read it must run after that. Install progress is exposed through installState, and memory
 * callbacks are passed on to Glide.
 */
package com.lorvivia.changer.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.bumptech.glide.Glide
import com.hadilq.liveevent.LiveEvent
import com.lorvivia.changer.R
import com.lorvivia.changer.lib.ProcessUtils
import com.lorvivia.changer.lib.ScreenUtils
import com.lorvivia.changer.lib.preference.Preference
import com.lorvivia.changer.model.ChangerSettings
import com.lorvivia.changer.model.MessageType
import com.lorvivia.changer.ui.views.ChangerSettingsView
import com.lorvivia.changer.ui.views.FlashBar
import com.lorvivia.core.analytics.Analytics
import com.lorvivia.domian.Constants
import com.lorvivia.domian.InstallState

import dagger.android.support.DaggerAppCompatActivity

/**
 * Subclasses must supply the start listener used by the changer settings dialog, and they inherit
 * the dialog and message slots below.
 */
abstract class BaseActivityCore : DaggerAppCompatActivity() {

    /**
     * Message now on screen; showMessage replaces it rather than stacking a second one, and
     * onPause closes it.
     */
    internal var currentMessage: FlashBar? = null
    /**
     * Dialog most recently shown by showAlertDialog; setDialogLoading and the agreement accept
     * button act on it, so they affect whichever dialog is newest.
     */
    internal var currentDialog: AlertDialog? = null
    /**
     * Observer that takes down the activity loading overlay when the owner passed to setLoading is
     * destroyed; null when no overlay created it or it has been cleared.
     */
    var currentLoadingObserver: LifecycleObserver? = null

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var preference: Preference

    internal var currentImageId = Int.MIN_VALUE

    /**
     * Private backing event stream, exposed read-only as installState, so values can only be
     * posted from inside this class; isInstalling reads its latest value.
     */
    private val installStateEvent = LiveEvent<InstallState>()
    val installState: LiveData<InstallState> = installStateEvent

    private var lastTimestamp = -1L

    private val isTestFlavor = "origin".contains("tst")

    /**
     * Called by the settings dialog's positive button in launch mode, before the edited settings
     * reach the callback.
     */
    abstract fun getOnStartChangerListener(): () -> Unit

    /**
     * No-op here; subclasses may override it.
     */
    open fun enableScreenshots(isEnabled: Boolean) {}

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preference = Preference(this)
        // WebView only accepts a data directory suffix before any WebView is created in the
        // process, so this runs during onCreate.
        setupWebViewDataDirectory()
    }

    /**
     * Sets a per-process WebView data directory suffix.
     */
    private fun setupWebViewDataDirectory() {
        // setDataDirectorySuffix and Application.getProcessName exist only from API 28, so older
        // devices keep the default shared directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // When the process name equals both the literal and the package name, the code checks
            // again with ProcessUtils and sets a suffix only if that second name differs. Any
            // other process, for example "<package>:service", gets its own name as the suffix, so
            // each process has its own WebView directory.
            if (
                "com.lorvivia.changer" == Application.getProcessName()
                    && packageName == Application.getProcessName()
            ) {
                // If ProcessUtils yields null, the method stops and the default directory is kept.
                val processName = ProcessUtils.getProcessName(this) ?: return
                if ("com.lorvivia.changer" != processName || packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            } else {
                WebView.setDataDirectorySuffix(Application.getProcessName())
            }
        }
    }

    /**
     * The overlay is found by its id, so repeated true calls add no second overlay and register no
     * extra owner. A true call with a null owner still creates the observer, but only stores it.
     */
    fun setLoading(isLoading: Boolean, lifecycleOwner: LifecycleOwner? = null) {
        val dialogLoading = findViewById<FrameLayout>(R.id.layout_loading)
        if (isLoading) {
            if (dialogLoading == null) {
                addContentView(
                    layoutInflater.inflate(R.layout.layout_loading, null, false),
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                currentLoadingObserver = object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        // Destroying the owner unregisters this observer and then removes the
                        // overlay, so the overlay cannot outlive the screen that asked for it.
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.lifecycle.removeObserver(this)
                            currentLoadingObserver = null
                            // No owner is passed here because this observer has already removed
                            // itself; this call only removes the view.
                            setLoading(false)
                        }
                    }
                }
                lifecycleOwner?.lifecycle?.addObserver(currentLoadingObserver!!)
            }
        } else {
            // The stored observer is unregistered only when an owner is passed in. A false call
            // without one removes the overlay but leaves currentLoadingObserver set.
            lifecycleOwner?.takeIf { currentLoadingObserver != null }?.let {
                it.lifecycle.removeObserver(currentLoadingObserver!!)
                currentLoadingObserver = null
            }
            if (dialogLoading != null) {
                (dialogLoading.parent as? ViewGroup)?.removeView(dialogLoading)
            }
        }
    }

    /**
     * Same overlay, but inside currentDialog. Both branches do nothing when no dialog has been
     * shown.
     */
    fun setDialogLoading(isLoading: Boolean) {
        val dialogLoading = currentDialog?.findViewById<FrameLayout>(R.id.layout_loading)
        if (isLoading) {
            if (dialogLoading == null) {
                currentDialog?.addContentView(
                    layoutInflater.inflate(R.layout.layout_loading, null, false),
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        } else {
            if (dialogLoading != null) {
                (dialogLoading.parent as? ViewGroup)?.removeView(dialogLoading)
            }
        }
    }

    @Suppress("DEPRECATION")
    fun hideSoftKeyboard() {
        // Does nothing when no view has focus; a focused EditText also loses focus, so its cursor
        // is cleared.
        currentFocus?.let { currentFocus ->
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            (currentFocus as? EditText)?.clearFocus()
        }
    }

    private fun AlertDialog.applyDialogButtonStyle() {
        val outValue = TypedValue()
        // Resolves the theme's selectableItemBackground to a resource id, so both buttons get the
        // theme's standard touch background.
        theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        getButton(AlertDialog.BUTTON_POSITIVE).apply {
            isAllCaps = true
            setBackgroundResource(outValue.resourceId)
        }
        getButton(AlertDialog.BUTTON_NEGATIVE).apply {
            isAllCaps = true
            setBackgroundResource(outValue.resourceId)
        }
    }

    /**
     * The order matters. The old dialog is dismissed first so only one remains. The window width
     * and button styling are set after show(), because the window and buttons exist only once the
     * dialog is shown.
     */
    fun showAlertDialog(dialogBuilder: AlertDialog.Builder) {
        currentDialog?.dismiss()
        currentDialog = dialogBuilder.show()
        currentDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        currentDialog!!.applyDialogButtonStyle()
    }

    fun closeMessageIfNeed() {
        currentMessage?.close()
    }

    /**
     * Passing null closes the current message and leaves none showing.
     */
    fun showMessage(bar: FlashBar?) {
        closeMessageIfNeed()
        currentMessage = bar
        currentMessage?.show()
    }

    /**
     * False until some state has been posted, and true only while the latest state is Processing.
     */
    fun isInstalling() =
        installStateEvent.value is InstallState.Processing

    /**
     * resId takes priority over message when both are given. Auto-close is on only for a positive
     * delay, so 0 keeps the bar until it is closed. The top margin is status bar height plus
     * toolbar height plus extraMarginTop; for example 24 + 56 + 0 places the bar just under the
     * toolbar.
     */
    @Suppress("DEPRECATION")
    fun showTopMessage(
        resId: Int? = null,
        autoCloseDelay: Int = Constants.MESSAGE_TOAST_DELAY,
        extraMarginTop: Int = 0,
        message: SpannableString? = null,
        iconResId: Int = -1,
        backgroundColorRes: Int = R.color.notification_color,
        onClose: ((clickByButton: Boolean) -> Unit)? = null,
        type: Int? = null
    ) {
        // Shared by the close-button handler and the close listener. It is true only when the
        // button caused the close, is passed to onClose, and is then reset, so a later auto-close
        // reports false.
        var clickCloseButton = false
        val bar = FlashBar.Builder(this)
            .apply {
                if (resId != null) {
                    message(resId)
                } else {
                    message(message)
                }
            }
            .backgroundColorRes(backgroundColorRes)
            .icon(iconResId)
            .autoClose(autoCloseDelay > 0)
            .autoCloseDelay(autoCloseDelay)
            .alpha(1f)
            .marginTop(
                ScreenUtils.getStatusBarHeight(this@BaseActivityCore)
                    + resources.getDimensionPixelOffset(R.dimen.toolbar_height)
                    + extraMarginTop
            )
            .setCloseListener(object : FlashBar.CloseListener {
                override fun onClose() {
                    if (onClose != null) {
                        onClose(clickCloseButton)
                    }
                    clickCloseButton = false
                }
            })
            .setType(type)
            .build()

        // The flag is set before close() so that the close listener reports onClose(true).
        bar.setCloseOnClickListener {
            clickCloseButton = true
            bar.close()
        }
        showMessage(bar)
    }

    /**
     * Same as showTopMessage but with the info icon, the main_back background and no message type.
     */
    fun showTopInfoMessage(
        resId: Int? = null,
        autoCloseDelay: Int = Constants.MESSAGE_TOAST_DELAY,
        extraMarginTop: Int = 0,
        message: SpannableString? = null,
        backgroundColorRes: Int = R.color.main_back,
        onClose: ((clickByButton: Boolean) -> Unit)? = null
    ) = showTopMessage(
        resId = resId,
        autoCloseDelay = autoCloseDelay,
        extraMarginTop = extraMarginTop,
        message = message,
        iconResId = R.drawable.ic_info,
        backgroundColorRes = backgroundColorRes,
        onClose = onClose
    )

    @Suppress("MemberVisibilityCanBePrivate")
    fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager =
            getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(packageName)
    }

    /**
     * The persisted flag is saved before the dialog is shown, so the prompt appears at most once,
     * and only while the app is still subject to battery optimization. In every other case the
     * callback runs at once. Inside the dialog, only the negative button runs the callback: the
     * settings button and cancel do not. The negative label becomes skip when a callback exists.
     */
    fun requestIgnoreBatteryOptimizations(callback: (() -> Unit)? = null) {
        if (!preference.isBatteryOptimizationDialogShowed() && !isIgnoringBatteryOptimizations()) {
            preference.setBatteryOptimizationDialogShowed(true)
            Analytics.logBatteryOptimizationDialogOpen()
            showAlertDialog(
                AlertDialog.Builder(this)
                    .setMessage(R.string.changer_ignore_battery_optimizations_message)
                    .setPositiveButton(R.string.dialog_settings) { _, _ ->
                        Analytics.logBatteryOptimizationDialogConfirm()
                        startActivity(Intent().apply {
                            action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                        })
                    }
                    .setNegativeButton(if (callback != null) R.string.dialog_skip else R.string.dialog_cancel) { _, _ ->
                        Analytics.logBatteryOptimizationDialogClose()
                        callback?.invoke()
                    }
                    .setOnCancelListener { Analytics.logBatteryOptimizationDialogClose() }
            )
        } else {
            callback?.invoke()
        }
    }

    /**
     * launchMode chooses the positive label and whether the start listener runs. Only the positive
     * button hands the view's edited temporary settings to the callback; close and cancel drop
     * them.
     */
    fun showChangerSettingsDialog(
        launchMode: Boolean,
        settings: ChangerSettings,
        callback: (ChangerSettings) -> Unit
    ) {
        val changerSettingsView = ChangerSettingsView(this@BaseActivityCore)
        changerSettingsView.init(settings)

        Analytics.logChangerSettingsDialogOpen()
        showAlertDialog(
            AlertDialog.Builder(this@BaseActivityCore)
                .setTitle(R.string.changer_settings)
                .setView(changerSettingsView)
                .setPositiveButton(if (launchMode) R.string.changer_item_text_play else R.string.dialog_save) { _, _ ->
                    if (launchMode) getOnStartChangerListener().invoke()
                    Analytics.logChangerSettingsDialogConfirm()
                    // The callback receives the view's temporary copy as it stands when the button
                    // is tapped.
                    callback.invoke(changerSettingsView.getTmpSettings())
                }
                .setNegativeButton(R.string.dialog_close) { _, _ ->
                    Analytics.logChangerSettingsDialogClose()
                }
                .setOnCancelListener { Analytics.logChangerSettingsDialogClose() }
        )
    }

    fun showChangerStartSuccessMessage() {
        // The message type is passed so that FlashBar can tell this message apart from others.
        showTopMessage(R.string.changer_start_success_notification, type = MessageType.CHANGER_START_SUCCESS)
    }

    /**
     * The flag is saved before the dialog appears, so if the dialog is cancelled the callback is
     * skipped for this call and the dialog is never shown again.
     */
    fun showAddImageDialogIfNeeded(callback: () -> Unit) {
        if (!preference.isAddImageDialogShowed()) {
            preference.setAddImageDialogShowed(true)
            showAlertDialog(
                AlertDialog.Builder(this)
                    .setTitle(R.string.image_upload_hint_title)
                    .setView(R.layout.dialog_add_image)
                    .setPositiveButton(R.string.dialog_got_it) { _, _ -> callback() }
            )
        } else {
            callback()
        }
    }

    /**
     * The callback runs only on the delete button; cancel and dismissal only log analytics.
     */
    fun showRemoveCollectionDialog(callback: () -> Unit) {
        Analytics.logCollectionDeleteDialogOpen()
        showAlertDialog(
            AlertDialog.Builder(this)
                .setMessage(R.string.dialog_delete_collection_confirm)
                .setPositiveButton(R.string.dialog_delete) { _, _ ->
                    Analytics.logCollectionDeleteDialogConfirm()
                    callback.invoke()
                }
                .setNegativeButton(R.string.dialog_cancel) { _, _ ->
                    Analytics.logCollectionDeleteDialogClose()
                }
                .setOnCancelListener { Analytics.logCollectionDeleteDialogClose() }
        )
    }

    /**
     * Unlike the other prompts, the flag is set only on accept, so a cancelled agreement is shown
     * again on the next call. The two link strings are put into the agreement text, rendered as
     * legacy-mode HTML, and made tappable through LinkMovementMethod.
     */
    fun showAgreementDialogIfNeeded(callback: () -> Unit) {
        if (!preference.isAgreementAccepted()) {
            Analytics.logTermsOfUseDialogOpen()
            val view = layoutInflater.inflate(R.layout.dialog_agreement, null)
            view.findViewById<TextView>(R.id.agreement_text).apply {
                val agreementText = getString(
                    R.string.agreement_text,
                    getString(R.string.terms_of_use_link),
                    getString(R.string.privacy_policy_link)
                )
                text = Html.fromHtml(
                    agreementText,
                    Html.FROM_HTML_MODE_LEGACY
                )
                movementMethod =
                    LinkMovementMethod.getInstance()
            }

            showAlertDialog(
                AlertDialog.Builder(this)
                    .setView(view)
                    .setPositiveButton(R.string.dialog_accept) { _, _ ->
                        Analytics.logTermsOfUseDialogConfirm()
                        preference.setAgreementAccepted(true)
                        currentDialog?.dismiss()
                        callback()
                    }
                    .setOnCancelListener { Analytics.logTermsOfUseDialogClose() }
            )
        } else {
            callback()
        }
    }

    /**
     * There is no negative button, so the callback runs only from the settings button; back or an
     * outside tap just logs a close.
     */
    fun showRequestScheduleExactAlarmDialog(
        callback: () -> Unit
    ) {
        Analytics.logScheduleExactDialogOpen()
        showAlertDialog(
            AlertDialog.Builder(this)
                .setMessage(R.string.dialog_change_wallpaper_permission)
                .setPositiveButton(R.string.dialog_settings) { _, _ ->
                    Analytics.logScheduleExactDialogConfirm()
                    callback.invoke()
                }
                .setOnCancelListener { Analytics.logScheduleExactDialogClose() }
        )
    }

    /**
     * The OK button and cancel do nothing beyond dismissing, so the dialog is purely
     * informational.
     */
    fun showImageUploadErrorDialog(errorMessageRes: Int) {
        showAlertDialog(
            AlertDialog.Builder(this)
                .setMessage(errorMessageRes)
                .setPositiveButton(R.string.dialog_ok) { _, _ -> }
                .setOnCancelListener { }
        )
    }

    @Suppress("DEPRECATION")
    fun showKeyboard() {
        currentFocus?.let { currentFocus ->
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is requested only when the input method manager reports it is accepting
            // text, and only when a view has focus.
            if (inputMethodManager.isAcceptingText()) {
                inputMethodManager.showSoftInput(
                    currentFocus,
                    0
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Top messages do not last past a pause; the next screen starts with none.
        closeMessageIfNeed()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Lets Glide release its memory caches along with the system's low-memory signal.
        Glide.get(this).onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the trim level through so Glide can shrink its caches in step with the system's
        // request.
        Glide.get(this).onTrimMemory(level)
    }
}
