/*
 * Hosts the changer screen: a toolbar with settings, information and support actions, a tab strip,
 * and a pager of categories plus, once collections exist, collections. setupPager builds the pager
 * with one or two tabs depending on the view model and hides the content through alpha until the
 * right tab is chosen. A flag saved in instance state remembers that a collection was just
 * created, so the next setup jumps to the collections tab. Child pages are told to stop playing or
 * downloading through LiveEvent streams. Chosen settings go to WallpaperChangerManager, and the
 * outcome is shown as a top message.
 */
package com.lorvivia.changer.feature.changer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.viewpager.widget.ViewPager

import com.hadilq.liveevent.LiveEvent
import com.lorvivia.ads.Ads
import com.lorvivia.changer.R
import com.lorvivia.changer.lib.BaseFragment
import com.lorvivia.changer.lib.Navigator
import com.lorvivia.changer.lib.changer.WallpaperChangerManager
import com.lorvivia.changer.lib.ktx.fitTopInDrawerLayout
import com.lorvivia.changer.lib.ktx.setVisible
import com.lorvivia.changer.model.ChangerSettings
import com.lorvivia.changer.model.ChangerTab
import com.lorvivia.changer.model.ChangerTypedCategory
import com.lorvivia.changer.ui.BaseActivity
import com.lorvivia.changer.ui.views.TabView
import com.lorvivia.core.analytics.Analytics

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.android.synthetic.main.fragment_changer_pager.*
import kotlinx.android.synthetic.main.fragment_changer_pager.view.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ChangerPagerFragment : BaseFragment(), CoroutineScope {
    companion object {
        private const val FROM_COLLECTION_CREATE = "FROM_COLLECTION_CREATE"

        /**
         * Jumps to index 1 without animation, then reveals the content that setupPager hid.
         */
        fun selectCollectionsTab(fragment: ChangerPagerFragment) {
            fragment.requireView().pager?.setCurrentItem(1, false)
            fragment.setContentVisible(true)
        }

        /**
         * Routes toolbar menu clicks. Settings opens the host activity's dialog, seeded with the
         * manager's current settings, and passes the chosen ones to onChangerSettingsApplied;
         * nothing opens if the activity is not a BaseActivity.
         */
        fun onToolbarMenuItemClick(fragment: ChangerPagerFragment, item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.menu_item_settings -> {
                    Analytics.logAppbarClickSettings()
                    (fragment.activity as? BaseActivity)?.showChangerSettingsDialog(
                        false,
                        fragment.changerManager.getSettings()
                    ) { settings ->
                        fragment.onChangerSettingsApplied(settings)
                    }
                }
                R.id.menu_item_information -> {
                    Analytics.logAppbarClickInfo()
                    fragment.navigator.toInformation()
                }
                R.id.menu_item_support -> {
                    Analytics.logAppbarClickSupport()
                    fragment.navigator.toEmailApp()
                }
            }
            // Always reports the click as unhandled, even for items it acted on.
            return false
        }

        /**
         * Wired to the layout's own overflow button in setupToolbar; it logs the click and opens
         * the toolbar's overflow menu.
         */
        fun onOverflowButtonClick(toolbar: Toolbar, view: View) {
            Analytics.logAppbarClickMore()
            toolbar.showOverflowMenu()
        }

        fun onCreateCollectionClick(fragment: ChangerPagerFragment, view: View) {
            // An interstitial may show first, depending on the ads policy for this action; the
            // collection is created either way.
            fragment.ads.showInterstitialIfNecessary(Ads.Companion.ShowAdAction.CREATE_COLLECTION)
            fragment.createCollectionAndOpen()
        }
    }

    private lateinit var adapter: ChangerPagerAdapter
    private lateinit var changerManager: WallpaperChangerManager
    /**
     * Exposed read-only as stopCategory so child pages can observe which category to stop.
     */
    private val stopPlayingEvent = LiveEvent<ChangerTypedCategory>()
    val stopCategory: LiveData<ChangerTypedCategory> = stopPlayingEvent
    private val stopDownloadEvent = LiveEvent<Unit>()
    val stopCategoryDownload: LiveData<Unit> = stopDownloadEvent

    /**
     * Set just before navigating to a new collection and restored in onCreate. When the view is
     * rebuilt on return, setupPager switches to the collections tab once and clears the flag.
     */
    private var fromCollectionCreate = false

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var exHandler: CoroutineExceptionHandler

    @Inject
    lateinit var ads: Ads

    @Inject
    internal lateinit var viewModel: ChangerPagerViewModel

    /**
     * Coroutines on this scope run on the main thread and report uncaught exceptions to the
     * injected handler.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + exHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        changerManager = WallpaperChangerManager.getInstance(requireContext())

        // Without a bundle the field keeps its initial false; the getBoolean default also falls
        // back to the current value.
        fromCollectionCreate = savedInstanceState?.getBoolean(FROM_COLLECTION_CREATE, fromCollectionCreate)
            ?: fromCollectionCreate

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_changer_pager, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(FROM_COLLECTION_CREATE, fromCollectionCreate)

        super.onSaveInstanceState(outState)
    }

    fun onStopActiveDownload() {
        // postValue may be called from any thread; observers receive the value later on the main
        // thread.
        stopDownloadEvent.postValue(Unit)
    }

    fun onStopActivePlaying(category: ChangerTypedCategory) {
        stopPlayingEvent.postValue(category)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.fitTopInDrawerLayout()
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), android.R.color.transparent)
        // The toolbar is set up before the pager; setupPager's tab visibility and
        // setContentVisible both need the view.
        setupToolbar()
        setupPager()
        create_collection.setOnClickListener { onCreateCollectionClick(this, it) }
    }

    /**
     * Gives each tab a TabView showing the same text. It must run after setupWithViewPager, which
     * rebuilds the tabs from the adapter's titles.
     */
    fun setupTabViews() {
        activity?.also { a ->
            val tabs = requireView().tabs
            for (i in 0 until tabs.tabCount) {
                tabs.getTabAt(i)?.also {
                    it.customView = TabView(a).also { v ->
                        v.setTitle(it.text)
                    }
                }
            }
        }
    }

    fun createCollectionAndOpen() {
        Analytics.logAppbarClickCreateCollection()
        // Set before creating the collection so the next setupPager lands on the collections tab.
        fromCollectionCreate = true
        // The new collection gets a placeholder name from resources and is opened by its id.
        val col = viewModel.createCollection(getString(R.string.collection_dummy_name))
        navigator.toCollection(col.id)
    }

    fun setupPager() {
        activity?.also { a ->
            setContentVisible(false)
            // With no collections the tab strip is hidden and the adapter gets only the categories
            // tab, giving a single page.
            val tabs = if (viewModel.hasCollections()) {
                requireView().tabs.setVisible(true)
                ChangerTab.values()
            } else {
                requireView().tabs.setVisible(false)
                arrayOf(ChangerTab.CATEGORIES)
            }
            adapter = ChangerPagerAdapter(
                childFragmentManager,
                a, tabs
            )
            requireView().pager?.adapter = adapter
            requireView().tabs.setupWithViewPager(requireView().pager)
            setupTabViews()

            if (fromCollectionCreate) {
                fromCollectionCreate = false
                // The switch happens only if a collections page exists. Posting it delays the call
                // until the pager has handled its new adapter.
                if (tabs.size > 1) {
                    requireView().pager?.post { selectCollectionsTab(this) }
                } else {
                    setContentVisible(true)
                }
            } else {
                setContentVisible(true)
            }
        }

        // Only page selections that follow a scroll state change are reported to analytics
        var pageScrolled = false
        requireView().pager?.apply {
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)

                    // Any scroll state change marks the next selection for logging.
                    pageScrolled = true
                }

                override fun onPageSelected(position: Int) {
                    // The tab is looked up in ChangerTab.values() by position, not in the
                    // adapter's tab array.
                    val tab = ChangerTab.values()[position]
                    if (pageScrolled) {
                        Analytics.logAppbarClickTab(tab.analyticsName)
                        // Reset so each scroll reports at most one selection.
                        pageScrolled = false
                    }
                }
            })
        }
    }

    private fun workingCategoryId(): Int? =
        changerManager.getWorkingCategory().categoryId

    /**
     * Alpha is used, so the views keep their layout and size while hidden.
     */
    fun setContentVisible(isVisible: Boolean) {
        if (isVisible) {
            requireView().tabs.alpha = 1f
            requireView().pager.alpha = 1f
        } else {
            requireView().tabs.alpha = 0f
            requireView().pager.alpha = 0f
        }
    }

    private fun setupToolbar() {
        (requireView().toolbar)?.also { tb ->
            tb.inflateMenu(R.menu.menu_main)
            (tb.menu as? MenuBuilder)?.also { it.setOptionalIconsVisible(true) }

            tb.setOnMenuItemClickListener { onToolbarMenuItemClick(this, it) }

            tb.findViewById<View>(R.id.overflow_action_button).setOnClickListener { onOverflowButtonClick(tb, it) }
        }
    }

    fun onChangerSettingsApplied(settings: ChangerSettings) {
        Analytics.logChangerSettingsApply(
            screen = settings.screen.analyticsName,
            frequency = settings.period.durationMinutes
        )
        // Read before applying, because applySettings may change the working category.
        val previousCategoryId = workingCategoryId()
        // A non-null result counts as failure: the start-error notice shows only if a category was
        // running before, and nothing shows otherwise. A null result shows the success message.
        changerManager.applySettings(settings)?.also {
            if (previousCategoryId != null) {
                showTopInfoMessage(R.string.changer_start_error_notification)
            }
        } ?: showTopSuccessMessage(R.string.changer_settings_applied)
    }

    fun enableToolbarSettings(isEnabled: Boolean) {
        requireView().toolbar?.menu?.findItem(R.id.menu_item_settings)?.also {
            it.isEnabled = isEnabled
            // Disabled draws the icon at 102 of 255 alpha, which is 40%. mutate keeps this alpha
            // off other users of the same drawable.
            it.icon?.mutate()?.alpha = if (isEnabled) 255 else 102
        }
    }
}
