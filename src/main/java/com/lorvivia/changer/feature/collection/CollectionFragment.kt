/*
 * Runs the screen for one user collection: a collapsing header shows its name and first image, a
 * child fragment shows the image feed, and the user can add images, rename or delete the
 * collection, and start or stop the wallpaper changer for it. Adding goes picker →
 * onActivityResult → crop for one image or straight to the view model for several. Results come
 * back through viewModel.collectionOperationResult and are handled in onCollectionOperationResult.
 * The changer's working COLLECTIONS id, read from WallpaperChangerManager, drives the play/pause
 * button and decides whether edits stop the running changer. onCreate must run first because it
 * sets changerManager and collectionId.
 */
package com.lorvivia.changer.feature.collection

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.appbar.AppBarLayout
import com.hadilq.liveevent.LiveEvent
import com.lorvivia.ads.Ads
import com.lorvivia.changer.R
import com.lorvivia.changer.app.WallApp
import com.lorvivia.changer.lib.BaseFragment
import com.lorvivia.changer.lib.DynamicParams
import com.lorvivia.changer.lib.HelperUtils
import com.lorvivia.changer.lib.Navigator
import com.lorvivia.changer.lib.ScreenUtils
import com.lorvivia.changer.lib.changer.WallpaperChangerManager
import com.lorvivia.changer.lib.convertToUriList
import com.lorvivia.changer.lib.ktx.setVisible
import com.lorvivia.changer.lib.preference.Preference
import com.lorvivia.changer.model.ChangerSettings
import com.lorvivia.changer.model.ImageUploadError
import com.lorvivia.changer.model.ImageUploadSuccess
import com.lorvivia.changer.ui.BaseActivity
import com.lorvivia.changer.ui.views.ChangerButton
import com.lorvivia.changer.ui.views.GodCollapsingToolbarLayout
import com.lorvivia.changer.ui.views.SmartEditText
import com.lorvivia.core.analytics.Analytics
import com.lorvivia.data.repository.FilesRepository
import com.lorvivia.data.repository.Repository
import com.yalantis.ucrop.UCrop
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Acts as a CoroutineScope on the main dispatcher. onCreate already uses viewModel and the
 * manager, so the injected fields must be set before it runs.
 */
class CollectionFragment : BaseFragment(), CoroutineScope {
    companion object {
        /**
         * Request code for the image picker. onActivityResult checks it separately from
         * UCrop.REQUEST_CROP, which the crop screen answers with.
         */
        const val PICK_IMAGE = 1
        const val DIALOG_ACTIONS_TYPE = "dialog_actions_type"
        const val DIALOG_SETTINGS_TYPE = "dialog_settings_type"
        /**
         * An alpha of 1.0 is fully opaque. DEFAULT_AVATAR_ALPHA also marks the enabled OK button
         * in the rename dialog.
         */
        const val DEFAULT_STUB_ALPHA = 1.0f
        const val DEFAULT_AVATAR_ALPHA = 1.0f
        /**
         * Alpha of the disabled OK button in the rename dialog while the name field is blank.
         */
        const val DEFAULT_ALPHA = 0.38f
        /**
         * Every crop writes to this one file name in cacheDir, so each crop replaces the file from
         * the last one.
         */
        const val TMP_CROPPED_IMAGE_NAME = "tmp_cropped_image"
        const val KEY_COLLECTION_ID = "collection_id"
        /**
         * Caps the images per collection. The cap gates the picker in showAddImageDialog, decides
         * multi-select in openImagePicker and fills the limit message.
         */
        const val COLLECTION_IMAGES_LIMIT = 60
    }

    @Inject
    lateinit var ads: Ads

    @Inject
    internal lateinit var viewModel: CollectionViewModel

    @Inject
    lateinit var exHandler: CoroutineExceptionHandler

    /**
     * Built fresh on each access. Because exHandler is lateinit, reading this before injection
     * throws UninitializedPropertyAccessException.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + exHandler

    @Inject
    lateinit var repository: Repository

    @Inject
    lateinit var navigator: Navigator

    @Inject
    internal lateinit var preference: Preference

    private var menuVisible = false
    /**
     * Stays 0 until onCreate reads KEY_COLLECTION_ID. With no arguments it stays 0 and
     * viewModel.init is not called.
     */
    private var collectionId: Int = 0
    /**
     * Assigned in onCreate. Every start, stop and state query of the changer goes through it.
     */
    private lateinit var changerManager: WallpaperChangerManager
    /**
     * Points at views inside the most recent rename dialog. Stays null until showEditNameDialog
     * has shown one.
     */
    private var nameEditText: SmartEditText? = null
    private var errorTextView: AppCompatTextView? = null

    // Collection to start once the user returns from the exact alarm settings screen
    private var pendingScheduleCollectionId: Int? = null
    /**
     * One-shot event, posted after each add-image result. It is exposed read-only below as
     * collectionImagesUpdated.
     */
    private val collectionImagesUpdatedEvent = LiveEvent<Unit>()
    val collectionImagesUpdated: LiveData<Unit> = collectionImagesUpdatedEvent

    fun onNavigationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigator.back()
    }

    /**
     * If no collection changer runs, the working id is null, and null never equals an Int, so this
     * returns false.
     */
    private fun isActiveCollection(collectionId: Int): Boolean =
        getWorkingCollectionId() == collectionId

    private fun matchesWorkingCollection(collectionId: Int): Boolean =
        getWorkingCollectionId() == collectionId

    fun onAppBarOffsetChanged(
        appBarLayout: AppBarLayout,
        verticalOffset: Int,
    ) {
        // verticalOffset runs from 0 (expanded) down to -totalScrollRange (collapsed), so
        // rawFactor lies in [-1, 0]. Example: range 400 and offset -200 give rawFactor -0.5. The
        // avatar alpha is then 1 - 0.5 = 0.5, and the start button alpha is also 0.5.
        val rawFactor = verticalOffset.toFloat() / appBarLayout.totalScrollRange
        val topFactor = -rawFactor
        val scrollAlpha = topFactor * DEFAULT_AVATAR_ALPHA
        val startButtonAlpha = abs(rawFactor)

        // min keeps the avatar alpha at or below 1.0.
        requireView().findViewById<AppCompatImageView>(R.id.avatar_image_view).alpha =
            min(DEFAULT_STUB_ALPHA, DEFAULT_AVATAR_ALPHA - scrollAlpha)
        requireView().findViewById<AppCompatImageView>(R.id.avatar_image_view_stub).alpha =
            min(DEFAULT_STUB_ALPHA, DEFAULT_AVATAR_ALPHA - scrollAlpha)
        requireView().findViewById<FrameLayout>(R.id.start_button).apply {
            alpha = DEFAULT_AVATAR_ALPHA - startButtonAlpha
            // Moving the button by the offset keeps it in step with the header as it scrolls.
            translationY = verticalOffset.toFloat()
        }
        // The bar turns collapsed once the header is past 67.5% of its range. Example: with range
        // 400, an offset of -270 gives -0.675, which counts as collapsed.
        setStatusBarCollapsed(rawFactor <= -0.675)
    }

    fun onAddImageClick(@Suppress("UNUSED_PARAMETER") view: View) {
        Analytics.logCollectionClickAdd()
        showAddImageDialog()
    }

    /**
     * Does nothing if this collection is already running. Without exact-alarm permission, it shows
     * a dialog whose confirm opens system settings, and the flow resumes in onResume. With
     * permission, it asks about battery optimisation and then shows the settings dialog.
     * Confirming that dialog applies the settings and starts the changer.
     */
    private fun requestStartWithExactAlarms(collectionId: Int) {
        if (isActiveCollection(collectionId)) return
        if (!changerManager.canScheduleExactAlarms()) {
            (activity as? BaseActivity)?.showRequestScheduleExactAlarmDialog {
                openExactAlarmSettings(collectionId)
            }
            return
        }

        val baseActivity = activity as BaseActivity
        baseActivity.requestIgnoreBatteryOptimizations {
            baseActivity.showChangerSettingsDialog(
                true,
                changerManager.getSettings()
            ) { settings -> applyChangerSettingsAndStart(collectionId, settings) }
        }
    }

    private fun openExactAlarmSettings(collectionId: Int) {
        try {
            // The id is set before leaving so onResume can pick it up on return. It is cleared on
            // failure, for example when no activity handles the intent, so a later resume does not
            // retry.
            pendingScheduleCollectionId = collectionId
            startActivity(
                Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                    .setData(Uri.fromParts("package", requireContext().packageName, null))
            )
        } catch (e: Throwable) {
            pendingScheduleCollectionId = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The pending id is taken once and cleared before the permission check. If the user still
        // denies, nothing starts and they must tap play again.
        val collectionIdToStart = pendingScheduleCollectionId ?: return
        pendingScheduleCollectionId = null
        if (changerManager.canScheduleExactAlarms()) {
            requestStartWithExactAlarms(collectionIdToStart)
        }
    }

    /**
     * Glide decodes at the view's current width and at its height plus the status bar height.
     * Those sizes are read at call time, which is why loadFirstImageAvatar posts this call until
     * after layout.
     */
    fun loadAvatarImage(imagePath: String) {
        Glide.with(requireView().findViewById<AppCompatImageView>(R.id.avatar_image_view))
            .load(imagePath)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .override(
                requireView().findViewById<AppCompatImageView>(R.id.avatar_image_view).width,
                requireView().findViewById<AppCompatImageView>(R.id.avatar_image_view).height +
                        ScreenUtils.getStatusBarHeight(requireContext())
            )
            .into(requireView().findViewById<AppCompatImageView>(R.id.avatar_image_view))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_user_publications_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with the expanded colours, matching the header's initial state.
        setStatusBarCollapsed(false)
        Analytics.logCollectionOpen()
        setupToolbar()
        observeOperationResults()
        // The callback is tied to this fragment's lifecycle, so it stops handling back once the
        // fragment is gone.
        requireActivity().onBackPressedDispatcher.addCallback(this, true) {
            navigator.back()
        }
        // Added synchronously under the tag "collection_feed_fragment". onDestroyView removes it
        // by that tag, so recreating the view does not stack a second feed.
        childFragmentManager.beginTransaction()
            .add(
                R.id.user_feed_container,
                CollectionFeedFragment.newInstance(collectionId),
                "collection_feed_fragment"
            )
            .commitNowAllowingStateLoss()
        requireView().findViewById<AppBarLayout>(R.id.collapsing_toolbar_avatar)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onAppBarOffsetChanged(appBarLayout, verticalOffset)
            })
        requireView().findViewById<AppCompatImageView>(R.id.image_add_button)
            .setOnClickListener { onAddImageClick(it) }
        // Does nothing while the view model has no collectionId.
        requireView().findViewById<ChangerButton>(R.id.changer_button).setClickListener {
            viewModel.collectionId?.let { id -> toggleCollectionChanger(id) }
        }
        updateEmptyState()
        updateTitle()
        updateStartButtonMargin()
        updateChangerButton()
        loadFirstImageAvatar()
        ads.showInterstitialIfNecessary(Ads.Companion.ShowAdAction.OPEN_COLLECTION_DETAILS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext is valid here because onCreate runs after the fragment is attached.
        changerManager = WallpaperChangerManager.getInstance(requireContext())
        arguments?.let {
            collectionId = it.getInt(KEY_COLLECTION_ID)
            viewModel.init(collectionId)
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        this.menuVisible = menuVisible
    }

    private fun onNegativeClick(dialog: DialogInterface, id: Int) = Unit

    /**
     * Clears focus, then sends the trimmed name to the view model. The outcome arrives later as an
     * EDIT_NAME result: success dismisses the dialog through onNameEdited, and an error shows the
     * field error.
     */
    private fun onSaveNameClick(v: View) {
        nameEditText?.clearFocus()
        val name = nameEditText?.text.toString().trim()
        if (validateName(name).isEmpty()) {
            viewModel.editCollectionName(name)
        } else {
            showNameError()
        }
    }

    private fun onNameFocusChange(
        nameEditText: SmartEditText,
        view: View,
        hasFocus: Boolean,
    ) {
        // Focusing the field again clears the red state and hides the error text set by
        // showNameError.
        if (hasFocus) {
            nameEditText.setError(false)
            errorTextView?.setVisible(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Analytics.logCollectionClose()
        // Removed by the same tag it was added under in onViewCreated.
        val feedFragment =
            childFragmentManager.findFragmentByTag("collection_feed_fragment")
        if (feedFragment != null) {
            childFragmentManager.beginTransaction().remove(feedFragment)
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * First stops whatever changer is running, of any type, so only one runs at a time. If the
     * collection has no images it returns without starting, and the stop above has already
     * happened. The image array is a snapshot of the paths at this moment.
     */
    internal fun applyChangerSettingsAndStart(collectionId: Int, settings: ChangerSettings) {
        stopActiveChanger()
        val images =
            viewModel.collectionImages.map { it.filePath }.toTypedArray()
        if (images.isEmpty()) return

        // Logs the settings as requested. The start event below logs the settings the manager
        // reads back after start.
        Analytics.logChangerSettingsApply(settings.screen.analyticsName, settings.period.durationMinutes)
        val error = changerManager.start(
            WallpaperChangerManager.Companion.Type.COLLECTIONS,
            collectionId,
            images,
            settings
        )
        // A null error from start means the changer is running.
        if (error == null) {
            updateChangerButton()
            showChangerStartSuccessMessage()
            val savedSettings = changerManager.getSettings()
            Analytics.logChangerStart(
                savedSettings.screen.analyticsName,
                savedSettings.period.durationMinutes,
                "my_collection",
                collectionId,
                viewModel.collectionName
            )
        } else {
            Analytics.logChangerError(
                "my_collection",
                collectionId,
                viewModel.collectionName,
                HelperUtils.limitAnalyticsValue(error.message) ?: ""
            )
        }
    }

    private fun stopActiveChanger() {
        // Stops the working category by its own type, so a running changer of another kind is
        // stopped too.
        val workingCategory = changerManager.getWorkingCategory()
        workingCategory.categoryId?.let { categoryId ->
            changerManager.stopCategory(workingCategory.type, categoryId)
        }
    }

    private fun stopCollectionChanger(collectionId: Int, showToast: Boolean) {
        changerManager.stopCategory(WallpaperChangerManager.Companion.Type.COLLECTIONS, collectionId)
        Analytics.logChangerStop("my_collection", collectionId, viewModel.collectionName)

        if (showToast) {
            showTopMessage(
                R.string.changer_stop_notification,
                backgroundColorRes = R.color.collection_toolbar_color
            )
        }
    }

    private fun observeOperationResults() {
        // Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed, and
        // each new view registers afresh.
        viewModel.collectionOperationResult.observe(viewLifecycleOwner) { result ->
            onCollectionOperationResult(result)
        }
    }

    fun onCollectionOperationResult(result: CollectionOperationResult) {
        when (result.operation) {
            // The error payload is cast to Throwable. Any other payload type throws
            // ClassCastException.
            CollectionOperationResult.Operation.EDIT_NAME -> when (val operationResult = result.result) {
                is CollectionOperationResult.Result.Success -> onNameEdited()
                is CollectionOperationResult.Result.Error -> onEditNameError(
                    operationResult.errorPayload as Throwable
                )
            }

            CollectionOperationResult.Operation.ADD_IMAGE,
            CollectionOperationResult.Operation.ADD_IMAGES -> {
                // Runs for both success and error: the loader is hidden, observers are told the
                // images changed, and a changer running this collection is stopped, since it was
                // started with the old path array.
                hideLoading()
                collectionImagesUpdatedEvent.postValue(Unit)
                refreshCollectionState()
                when (val operationResult = result.result) {
                    is CollectionOperationResult.Result.Success -> {
                        val uploadResult = operationResult.payload as ImageUploadSuccess
                        Analytics.logCollectionSaveImgSuccess(uploadResult.selectedCount, uploadResult.savedCount)
                        // A successful result can still carry an error, for example when only some
                        // of the chosen images were saved. That error is shown as a dialog.
                        val uploadError = uploadResult.error
                        if (uploadError != null) {
                            Analytics.logCollectionSaveImgError(
                                HelperUtils.limitAnalyticsValue(uploadError.getMessage()) ?: ""
                            )
                            showUploadErrorDialog(uploadError.errorPayload as ImageUploadError)
                        }
                    }

                    is CollectionOperationResult.Result.Error -> {
                        Analytics.logCollectionSaveImgError(
                            HelperUtils.limitAnalyticsValue(operationResult.getMessage()) ?: ""
                        )
                        showUploadErrorDialog(operationResult.errorPayload as ImageUploadError)
                    }
                }
            }

            CollectionOperationResult.Operation.REMOVE -> when (result.result) {
                is CollectionOperationResult.Result.Success -> onCollectionRemoved()
                is CollectionOperationResult.Result.Error -> showRemoveError()
            }

            else -> Unit
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).run {
            setNavigationOnClickListener { onNavigationClick(it) }
            setOnMenuItemClickListener { onToolbarMenuItemClick(it) }
        }
    }

    /**
     * Every branch returns false after running its action.
     */
    fun onToolbarMenuItemClick(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_item_edit -> {
            Analytics.logCollectionClickEdit()
            showEditNameDialog()
            false
        }

        R.id.menu_item_remove -> {
            Analytics.logCollectionClickDelete()
            confirmRemoveCollection()
            false
        }

        else -> false
    }

    fun showImageUploadError(error: ImageUploadError) {
        showUploadErrorDialog(error)
    }

    /**
     * Runs after the images change. It stops a running changer for this collection, then refreshes
     * the empty state and the avatar.
     */
    fun refreshCollectionState() {
        stopCurrentCollectionIfActive()
        updateEmptyState()
        loadFirstImageAvatar()
    }

    fun showRemoveError() {
        showTopInfoMessage(
            R.string.error_unknown,
            backgroundColorRes = R.color.collection_toolbar_color
        )
    }

    fun onCollectionRemoved() {
        // The changer is stopped before leaving so it does not keep cycling images of a deleted
        // collection.
        stopCurrentCollectionIfActive()
        navigator.back()
    }

    fun showFramingLoadError() {
        Analytics.logFramingLoadError()
        showUploadErrorDialog(ImageUploadError.SINGLE_INVALID)
    }

    fun onEditNameError(error: Throwable) {
        showNameError()
    }

    /**
     * Dismisses whatever dialog the activity holds as currentDialog, which after a rename is the
     * dialog opened by showEditNameDialog.
     */
    fun onNameEdited() {
        updateTitle()
        (activity as? BaseActivity)?.currentDialog?.dismiss()
    }

    fun startCollection(collectionId: Int) {
        requestStartWithExactAlarms(collectionId)
    }

    fun confirmRemoveCollection() {
        (activity as? BaseActivity)?.showRemoveCollectionDialog {
            viewModel.removeCollection()
        }
    }

    fun updateTitle() {
        requireView().findViewById<GodCollapsingToolbarLayout>(R.id.collapsing_toolbar).title =
            viewModel.collectionName
    }

    fun loadFirstImageAvatar() {
        // Uses the first image in view-model order. A missing image or an empty path falls back to
        // the stub.
        val firstImage = viewModel.collectionImages.getOrNull(0)
        val firstImagePath = firstImage?.filePath

        if (firstImagePath.isNullOrEmpty()) {
            showStubAvatar()
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.avatar_image_view_stub)
                .setVisible(false)
            requireView().findViewById<AppCompatImageView>(R.id.avatar_image_view)
                .setVisible(true)
            // Posting waits until the view is laid out, so loadAvatarImage reads a real width and
            // height rather than 0.
            requireView().findViewById<AppCompatImageView>(R.id.avatar_image_view)
                .post { loadAvatarImage(firstImagePath) }
        }
    }

    /**
     * The window status bar and the toolbar get the same colour, so they read as one bar in either
     * state.
     */
    fun setStatusBarCollapsed(isCollapsingToolbarCollapsed: Boolean) {
        if (isCollapsingToolbarCollapsed) {
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.secondary_back)
            requireView().findViewById<Toolbar>(R.id.toolbar)
                .setBackgroundResource(R.color.secondary_back)
        } else {
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.collection_toolbar_color)
            requireView().findViewById<Toolbar>(R.id.toolbar)
                .setBackgroundResource(R.color.collection_toolbar_color)
        }
    }

    fun updateStartButtonMargin() {
        val statusBarHeight = ScreenUtils.getStatusBarHeight(requireContext())
        val parallaxTopMargin = resources.getDimensionPixelSize(R.dimen.feed_progress_bar)
        val avatarHeight = resources.getDimensionPixelSize(R.dimen.user_publications_avatar_height)
        val titleRatingMargin =
            resources.getDimensionPixelSize(R.dimen.user_publications_title_rating_margin_top)
        val startButton = requireView().findViewById<FrameLayout>(R.id.start_button)
        val layoutParams = startButton.layoutParams as ViewGroup.MarginLayoutParams
        // Places the button just below the header content. Example: avatar 300px, status bar 24,
        // progress bar 40, title margin 20 give a top margin of 216px.
        layoutParams.topMargin =
            avatarHeight - statusBarHeight - parallaxTopMargin - titleRatingMargin
        startButton.layoutParams = layoutParams
    }

    fun updateTitleMarginBottom(publicationsListEmpty: Boolean) {
        // An empty collection uses a separate bottom margin for the expanded title, as the start
        // button is hidden then.
        val titleMargin = if (!publicationsListEmpty)
            resources.getDimensionPixelSize(R.dimen.user_publications_title_margin_bottom)
        else
            resources.getDimensionPixelSize(R.dimen.user_publications_title_margin_bottom_empty)
        requireView().findViewById<GodCollapsingToolbarLayout>(R.id.collapsing_toolbar)
            .setExpandedTitleMarginBottom(titleMargin)
    }

    fun updateEmptyState() {
        // Hides the start button when the collection has no images. It recomputes the margin
        // because the status bar height is read fresh each time.
        val empty = viewModel.collectionSize == 0
        updateTitleMarginBottom(empty)
        requireView().findViewById<FrameLayout>(R.id.start_button).setVisible(!empty)
        updateStartButtonMargin()
    }

    fun showNameError() {
        nameEditText?.setError(true)
        errorTextView?.text = getString(R.string.form_field_error_invalid)
        errorTextView?.setVisible(true)
    }

    fun validateName(value: String): List<String> = emptyList()

    fun showStubAvatar() {
        requireView().findViewById<AppCompatImageView>(R.id.avatar_image_view).setVisible(false)
        requireView().findViewById<AppCompatImageView>(R.id.avatar_image_view_stub)
            .setVisible(true)
    }

    /**
     * The positive button gets a null listener and is rewired after show, so tapping OK does not
     * dismiss the dialog. The dialog closes only through onNameEdited or Cancel.
     */
    fun showEditNameDialog() {
        (activity as? BaseActivity)?.let { host ->
            val builder = AlertDialog.Builder(host)
                .setMessage(R.string.dialog_edit_collection_name)
                .setView(R.layout.dialog_edit_collection_name)
                .setPositiveButton(R.string.dialog_ok, null)
                .setNegativeButton(R.string.dialog_cancel) { dialog, which ->
                    onNegativeClick(
                        dialog,
                        which
                    )
                }
            host.showAlertDialog(builder)

            // AlertDialog creates its buttons only once shown, so these lookups must come after
            // showAlertDialog.
            val buttonOk = host.currentDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
            buttonOk?.isEnabled = false
            buttonOk?.alpha = DEFAULT_ALPHA
            buttonOk?.setOnClickListener { v -> onSaveNameClick(v) }

            nameEditText = host.currentDialog?.findViewById(R.id.edit_collection_name)
            errorTextView =
                host.currentDialog?.findViewById(R.id.edit_collection_name_hint)
            nameEditText?.let { nameEditText ->
                nameEditText.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) = Unit

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // Trimming means a name of spaces only counts as length 0 and keeps OK
                        // disabled.
                        val length = s.toString().trim().length
                        buttonOk?.isEnabled = length > 0
                        buttonOk?.alpha = if (length > 0) DEFAULT_AVATAR_ALPHA else DEFAULT_ALPHA
                    }
                }
                )
                nameEditText.setOnFocusChangeListener { view, hasFocus ->
                    onNameFocusChange(nameEditText, view, hasFocus)
                }
            }
        }
    }

    fun showUploadErrorDialog(error: ImageUploadError) {
        // The limit case is shown as a top message with the count, not as a dialog.
        if (error == ImageUploadError.LIMIT_EXCEEDED) {
            showLimitExceededMessage()
            return
        }
        @StringRes val messageResId = when (error) {
            ImageUploadError.SINGLE_INVALID -> R.string.image_upload_single_invalid_error
            ImageUploadError.MULTIPLE_SOME_INVALID -> R.string.image_upload_multiple_invalid_error
            ImageUploadError.SINGLE_SIZE_EXCEEDED -> R.string.image_upload_single_size_error
            ImageUploadError.MULTIPLE_TOTAL_SIZE_EXCEEDED ->
                R.string.image_upload_multiple_total_size_error
            ImageUploadError.MULTIPLE_SOME_SIZE_EXCEEDED ->
                R.string.image_upload_multiple_some_size_error

            else -> -1
        }
        (activity as? BaseActivity)?.showImageUploadErrorDialog(messageResId)
    }

    fun showLimitExceededMessage() {
        // The limit, 60, is formatted into the message string.
        val message = SpannableString.valueOf(
            getString(R.string.collection_limit_message, COLLECTION_IMAGES_LIMIT)
        )
        showTopInfoMessage(
            null,
            backgroundColorRes = R.color.collection_toolbar_color,
            message = message
        )
    }

    /**
     * Returns null when the host is not a BaseActivity, in which case no loader is shown.
     */
    fun showLoading(): Unit? = (activity as? BaseActivity)?.setLoading(true, this)

    fun addCollectionImages(imageList: List<Uri>) {
        // The loader shown here is hidden when the ADD_IMAGE or ADD_IMAGES result arrives.
        showLoading()
        viewModel.addCollectionImages(requireContext(), imageList)
    }

    fun openImageCrop(uri: Uri) {
        // The output always goes to the same cache file, which the previous crop's output
        // overwrites.
        val destinationUri = Uri.fromFile(File(requireContext().cacheDir, TMP_CROPPED_IMAGE_NAME))
        Analytics.logFramingOpen()
        // Both the aspect ratio and the maximum size come from the screen, so the result fits the
        // screen. Bottom controls are hidden.
        UCrop.of(uri, destinationUri)
            .withMaxResultSize(
                DynamicParams.screenSize.width,
                DynamicParams.screenSize.height
            )
            .withAspectRatio(DynamicParams.screenSize.width.toFloat(), DynamicParams.screenSize.height.toFloat())
            .withOptions(UCrop.Options().apply {
                setCompressionQuality(FilesRepository.COMPRESSION_QUALITY)
                setStatusBarColor(
                    resources.getColor(
                        android.R.color.transparent,
                        null
                    )
                )
                setToolbarColor(
                    resources.getColor(
                        android.R.color.transparent,
                        null
                    )
                )
                setToolbarWidgetColor(
                    resources.getColor(
                        R.color.main_white,
                        null
                    )
                )

                setToolbarTitle(getString(R.string.image_upload_crop_title))
                setHideBottomControls(true)
            })
            .let { startActivityForResult(it.getIntent(requireContext()), UCrop.REQUEST_CROP) }
    }

    fun openImagePicker() {
        (context?.applicationContext as? WallApp)
            ?.setForegroundFakeState(WallApp.Companion.ForegroundFakeState.ACTIVE)
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"

        // Multi-select is offered only while two or more slots remain. Example: 58 images leave 2,
        // so it is allowed; 59 leave 1, so the picker is single-select.
        if (COLLECTION_IMAGES_LIMIT - viewModel.collectionSize > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/jpg", "image/png"))
        startActivityForResult(intent, PICK_IMAGE)
    }

    /**
     * Runs after one image is removed from the feed. It stops a changer running this collection,
     * refetches, then refreshes the header.
     */
    fun onCollectionImageRemoved() {
        stopCurrentCollectionIfActive()
        viewModel.fetchCollection()
        updateEmptyState()
        loadFirstImageAvatar()
    }

    fun stopCollectionAndRefresh(collectionId: Int) {
        // The stop message is always shown here because the user tapped pause.
        stopCollectionChanger(collectionId, true)
        updateChangerButton()
    }

    fun stopCurrentCollectionIfActive() {
        if (isActiveCollection(collectionId)) {
            stopCollectionChanger(collectionId, true)
            updateChangerButton()
        }
    }

    /**
     * Clears the button state first, then shows pause if this collection is the running one and
     * play otherwise. Nothing changes while collectionId is null.
     */
    fun updateChangerButton() {
        viewModel.collectionId?.let { id ->
            requireView().findViewById<ChangerButton>(R.id.changer_button).clearState()
            if (matchesWorkingCollection(id)) {
                requireView().findViewById<ChangerButton>(R.id.changer_button).showPause()
            } else {
                requireView().findViewById<ChangerButton>(R.id.changer_button).showPlay()
            }
        }
    }

    fun showAddImageDialog() {
        (activity as? BaseActivity)?.showAddImageDialogIfNeeded {
            // At the limit, the picker is not opened and the limit message is shown.
            if (viewModel.collectionSize < COLLECTION_IMAGES_LIMIT) {
                openImagePicker()
            } else {
                showUploadErrorDialog(ImageUploadError.LIMIT_EXCEEDED)
            }
        }
    }

    fun toggleCollectionChanger(collectionId: Int) {
        // Pause if this collection is running; otherwise it goes through the permission and
        // settings flow to start.
        if (matchesWorkingCollection(collectionId)) {
            stopCollectionAndRefresh(collectionId)
        } else {
            startCollection(collectionId)
        }
    }

    fun getWorkingCollectionId(): Int? {
        // Returns null when no collection changer is running.
        return changerManager.getWorkingCategory(WallpaperChangerManager.Companion.Type.COLLECTIONS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_IMAGE) {
            (context?.applicationContext as? WallApp)
                ?.setForegroundFakeState(WallApp.Companion.ForegroundFakeState.SHOULD_FINISH)
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    showFramingLoadError()
                    return
                }
                // A single pick arrives in data.data. A multi-pick arrives in clipData: 0 items is
                // an error, 1 goes to crop, and 2 or more are added directly without cropping. A
                // null clipData is also an error.
                val uri = data.data

                if (uri != null) {
                    openImageCrop(uri)
                } else {
                    data.clipData
                        ?.convertToUriList()
                        ?.let { uriList ->
                            when (uriList.size) {
                                0 -> showFramingLoadError()
                                1 -> openImageCrop(uriList[0])
                                else -> addCollectionImages(uriList)
                            }
                        } ?: run { showFramingLoadError() }
                }
            }
        }

        // Only OK leads to handleCropResult. Cancelling only logs the close, and an error result
        // also shows the load error.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                Analytics.logFramingClickSave()
                if (data == null) {
                    showFramingLoadError()
                    return
                }
                Analytics.logFramingClose()
                handleCropResult(data)
            } else {
                if (resultCode == UCrop.RESULT_ERROR) {
                    showFramingLoadError()
                }
                Analytics.logFramingClose()
            }
        }
    }

    fun handleCropResult(result: Intent) {
        // A null output URI counts as a load error, and no loader is shown in that case.
        val resultUri = UCrop.getOutput(result)
        if (resultUri != null) {
            showLoading()
            viewModel.addCollectionImage(resultUri)
        } else {
            showFramingLoadError()
        }
    }

    /**
     * Returns null when the host is not a BaseActivity.
     */
    fun hideLoading(): Unit? = (activity as? BaseActivity)?.setLoading(false, this)
}
