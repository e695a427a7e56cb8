/*
 * A Dagger-injected fragment base that hands its messages and broadcast receivers to the hosting
 * BaseActivity; onAttach rejects any other host. The message helpers forward their arguments
 * through an `as?` cast to that activity. The RecyclerView helpers build a grid where feed items
 * take one span and other view types fill the row, and they read the first visible position. The
 * inset helpers pad the root view from system window insets. A receiver registered here lives on
 * the activity, so it must be unregistered through unregisterReceiver while the same activity is
 * attached.
 */
package com.lorvivia.changer.lib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.SpannableString
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorvivia.changer.R
import com.lorvivia.changer.adapter.feed.FeedAdapter
import com.lorvivia.changer.lib.ktx.doOnApplyWindowInsets
import com.lorvivia.changer.lib.preference.Preference
import com.lorvivia.changer.ui.BaseActivity
import com.lorvivia.domian.Constants
import dagger.android.support.DaggerFragment
import javax.inject.Inject

abstract class BaseFragment : DaggerFragment() {

    /**
     * Dagger fills this when DaggerFragment injects in onAttach, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var prefs: Preference

    /**
     * Returns the position of the first visible item for the provided LayoutManager,
     * or 0 if there is no LayoutManager or no children.
     */
    internal fun getFirstVisibleItemPositionByLayoutManager(lm: RecyclerView.LayoutManager?): Int = when (lm) {
        is LinearLayoutManager -> {
            // GridLayoutManager also takes this branch because it extends LinearLayoutManager;
            // with nothing visible this yields RecyclerView.NO_POSITION (-1), not 0.
            lm.findFirstVisibleItemPosition()
        }
        is StaggeredGridLayoutManager -> {
            // With no attached children the result is 0 instead of the per-span NO_POSITION
            // values.
            if (lm.childCount > 0) {
                // Takes the first visible position reported for the last span.
                lm.findFirstVisibleItemPositions(null)[lm.spanCount - 1]
            } else 0
        }
        // A missing manager gives 0, and any other manager type throws below.
        null -> 0
        else -> throw IllegalStateException("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager")
    }

    /**
     * Returns null while the fragment has no activity. For example, a position whose view type is
     * FeedAdapter.ITEM takes 1 span, and any other type takes SPAN_COUNT, so it starts a full row.
     * With a null adapter, every row is full width.
     */
    fun getLayoutManager(adapter: RecyclerView.Adapter<*>?): WallGridLayoutManager? {
        val activity = activity ?: return null
        val layoutManager = WallGridLayoutManager(activity)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Feed items take a single span, everything else takes the whole row.
                return if (adapter != null) {
                    if (adapter.getItemViewType(position) == FeedAdapter.ITEM) {
                        1
                    } else WallGridLayoutManager.SPAN_COUNT
                } else WallGridLayoutManager.SPAN_COUNT
            }
        }
        return layoutManager
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs after super, so injection has already happened; it fails fast here instead of
        // letting the message helpers silently do nothing through their `as?` cast.
        if (context !is BaseActivity) throw RuntimeException("$context must extend BaseActivity")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The flags overload exists from API 26 and is used there; older versions register without
     * flags. requireActivity throws when the fragment is detached. Returns the current sticky
     * Intent matching the filter, if there is one.
     */
    fun registerReceiverNotExported(broadcastReceiver: BroadcastReceiver, filter: IntentFilter): Intent? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireActivity().registerReceiver(broadcastReceiver, filter)
        }
    }

    /**
     * Drops every observer this owner has on the LiveData before adding the new one, so repeated
     * calls leave a single active observer for that owner.
     */
    fun <T> LiveData<T>.reobserve(owner: LifecycleOwner, observer: Observer<T>) {
        removeObservers(owner)
        observe(owner, observer)
    }

    /**
     * Does nothing when the view is null, before onCreateView or after onDestroyView; only the
     * bottom padding is replaced, by the system bottom inset.
     */
    fun setBottomInsetPadding() {
        view?.let { view ->
            view.doOnApplyWindowInsets { _, insets, _ ->
                view.setPaddingRelative(
                    view.paddingStart, view.paddingTop, view.paddingEnd, insets.systemWindowInsetBottom
                )
            }
        }
    }

    /**
     * Replaces both top and bottom padding with the system insets, and keeps the start and end
     * padding.
     */
    fun setTopAndBottomInsetPadding() {
        view?.let { view ->
            view.doOnApplyWindowInsets { _, insets, _ ->
                val top = insets.systemWindowInsetTop
                val bottom = insets.systemWindowInsetBottom
                view.setPaddingRelative(
                    view.paddingStart, top, view.paddingEnd, bottom
                )
            }
        }
    }

    /**
     * Only the top padding follows the system inset; the bottom padding keeps its current value.
     */
    fun setTopInsetPadding() {
        view?.let { view ->
            view.doOnApplyWindowInsets { _, insets, _ ->
                val top = insets.systemWindowInsetTop
                view.setPaddingRelative(
                    view.paddingStart, top, view.paddingEnd, view.paddingBottom
                )
            }
        }
    }

    /**
     * Evaluates to null when the host is not a BaseActivity.
     */
    fun showChangerStartSuccessMessage() = (activity as? BaseActivity)?.showChangerStartSuccessMessage()

    /**
     * onClose is passed by name, so any activity parameters after iconResId that are not passed
     * keep the activity's defaults.
     */
    fun showTopSuccessMessage(
        resId: Int?,
        alpha: Float = 1f,
        autoCloseDelay: Int = Constants.MESSAGE_TOAST_DELAY,
        extraMarginTop: Int = 0,
        message: SpannableString? = null,
        iconResId: Int = -1,
        onClose: ((userInitiated: Boolean) -> Unit)? = null
    ) {
        (activity as? BaseActivity)?.showTopMessage(
            resId, autoCloseDelay, extraMarginTop, message, iconResId, onClose = onClose
        )
    }

    /**
     * Passes a background colour resource in place of an icon, defaulting to R.color.main_back.
     */
    fun showTopInfoMessage(
        resId: Int?,
        alpha: Float = 1f,
        autoCloseDelay: Int = Constants.MESSAGE_TOAST_DELAY,
        extraMarginTop: Int = 0,
        message: SpannableString? = null,
        backgroundColorRes: Int = R.color.main_back,
        onClose: ((userInitiated: Boolean) -> Unit)? = null
    ) {
        (activity as? BaseActivity)?.showTopInfoMessage(
            resId, autoCloseDelay, extraMarginTop, message, backgroundColorRes, onClose
        )
    }

    /**
     * Forwards both the icon and the background colour to the activity.
     */
    fun showTopMessage(
        resId: Int?,
        alpha: Float = 1f,
        autoCloseDelay: Int = Constants.MESSAGE_TOAST_DELAY,
        extraMarginTop: Int = 0,
        message: SpannableString? = null,
        iconResId: Int = -1,
        backgroundColorRes: Int = R.color.main_back,
        onClose: ((userInitiated: Boolean) -> Unit)? = null
    ) {
        (activity as? BaseActivity)?.showTopMessage(
            resId, autoCloseDelay, extraMarginTop, message, iconResId, backgroundColorRes, onClose
        )
    }

    /**
     * Unregistering a receiver the activity does not hold makes the platform throw
     * IllegalArgumentException.
     */
    fun unregisterReceiver(broadcastReceiver: BroadcastReceiver) {
        requireActivity().unregisterReceiver(broadcastReceiver)
    }
}
