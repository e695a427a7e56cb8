/*
 * Top-of-screen notification bar built through the nested Builder. build() creates the view and
 * pushes every collected option into it through internal setters, and show() adds it to the chosen
 * parent (or the activity's decor view) and animates it in. Exits go through animateOut, which
 * slides the bar up by its own height and fades it, then removes it and fires the close listener
 * at most once. Auto-close is started only when the entry animation ends. The exit animator is
 * kept so that close() can cancel a pending auto-close before starting its own exit. setParentView
 * must run before show() or close(), because both dereference parentView with !!.
 */
package com.lorvivia.changer.ui.views

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.lorvivia.changer.R
import com.lorvivia.changer.lib.ktx.setVisible

class FlashBar
private constructor(context: Context) : LinearLayout(context) {

    // Set in initViews; setCloseOnClickListener replaces the default close() handler on it.
    private var closeButton: ImageButton? = null
    // Opaque tag copied from the Builder; nothing in this class reads it.
    var type: Int? = null
    internal set
    private var autoClose: Boolean = false
    private var autoCloseDelay = DEFAULT_DURATION
    private var backgroundAlpha: Float = 1.0f

    private var closable: Boolean = true

    private var closeListener: CloseListener? = null

    // Holds only the exit animation started by animateOut, so that close() can cancel it; the
    // entry animation is not stored.
    private var animator: ViewPropertyAnimator? = null

    // The group the bar is added to in show(); null until setParentView runs.
    private var parentView: ViewGroup? = null

    init {
        initViews()
    }

    // Clearing the listener before cancelling stops a pending auto-close animation from removing
    // the view and firing the close listener, so that happens only once, at the end of the
    // undelayed exit started next.
    fun close() {
        animator?.setListener(null)
        animator?.cancel()
        animateOut(parentView!!, 0)
    }

    // Moves up by the bar's own height and fades out over DEFAULT_DURATION ms after delay ms, e.g.
    // a 120 px bar with delay 3000 waits 3 s, then reaches translationY -120 in 300 ms.
    private fun animateOut(parent: ViewGroup, delay: Int) {
        animator = animate()
            .translationY(-height.toFloat())
            .alpha(0.0f)
            .setDuration(DEFAULT_DURATION.toLong())
            .setStartDelay(delay.toLong())
            .setListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) { removeFromParent(parent) }

                // An exit cancelled while this listener is still attached detaches the bar just as
                // a finished one does.
                override fun onAnimationCancel(animation: Animator) { removeFromParent(parent) }

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
        animator!!.start()
    }

    // Clearing closeListener after calling it means the callback fires at most once, even if
    // removal runs again.
    private fun removeFromParent(parent: ViewGroup) {
        parent.removeView(this@FlashBar)
        parent.requestLayout()
        closeListener?.onClose()
        closeListener = null
    }

    private fun initViews() {
        View.inflate(context, R.layout.layout_flashbar, this)
        orientation = VERTICAL

        closeButton = rootView.findViewById<ImageButton>(R.id.button_close).apply {
            // Default behaviour of the close button is the animated close.
            setOnClickListener { close() }
        }
        // capture all click events in the card view so that they don't propagate when underneath.
        rootView.findViewById<View>(R.id.content_top)
                .setOnTouchListener { _, _ -> true }
    }

    // True only while the bar is attached to the parent chosen by setParentView, so it is false
    // before show() and after removal.
    fun isShowing(): Boolean = parent != null && parent == parentView

    internal fun setAutoClose(
            autoClose: Boolean,
            @IntRange(from = 0, to = Integer.MAX_VALUE.toLong()) autoCloseDelay: Int) {
        this.autoClose = autoClose
        this.autoCloseDelay = autoCloseDelay
    }

    internal fun setBackground(@ColorInt backgroundColor: Int, alpha: Float) {
        this.backgroundAlpha = alpha

        findViewById<View>(R.id.content_top).apply {
            setBackgroundColor(backgroundColor)
            // The 0–1 alpha is scaled to the drawable's 0–255 range and truncated, e.g. 0.5 gives
            // 127.
            background.alpha = (alpha * 255).toInt()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    internal fun setBottomExtensionView(bottomExtensionView: View?) {
        // A null view leaves the bar unchanged; otherwise the view is appended below the inflated
        // content and consumes every touch, so that touches do not reach views underneath.
        bottomExtensionView?.apply {
            setOnTouchListener { _, _ -> true }
            this@FlashBar.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            this@FlashBar.invalidate()
        }
    }

    internal fun setCloseListener(closeListener: CloseListener?) {
        this.closeListener = closeListener
    }

    fun setCloseOnClickListener(listener: OnClickListener?) {
        closeButton!!.setOnClickListener(listener)
    }

    internal fun setCloseable(closeable: Boolean) {
        closable = closeable
        // Only the button's visibility changes; close() and auto-close still work.
        rootView.findViewById<AppCompatImageButton>(R.id.button_close).setVisible(closeable)
    }

    internal fun setIcon(@DrawableRes iconRes: Int) {
        rootView.findViewById<AppCompatImageView>(R.id.image_icon).apply {
            // -1 is the Builder's default and means no icon, so the image view is removed from
            // layout.
            if (iconRes == -1) visibility = View.GONE
            else setImageResource(iconRes)
        }
    }

    internal fun setMessage(message: String?) {
        rootView.findViewById<TextView>(R.id.text_message).apply {
            // The text colour is always forced to white, and a null message hides the view.
            setTextColor(ContextCompat.getColor(context, R.color.main_white))
            if (message != null) {
                visibility = View.VISIBLE
                text = message
            } else {
                visibility = View.GONE
            }
        }
    }

    internal fun setParentView(activity: Activity, parentView: ViewGroup?) {
        // Without an explicit parent, the bar is placed on the activity's decor view.
        this.parentView = parentView ?: activity.window.decorView as ViewGroup
    }

    internal fun setTitle(title: String?) {
        val titleTextView = rootView.findViewById<TextView>(R.id.text_title)
        // A null title hides the view, but unlike the spannable overload, a non-null title does
        // not make a hidden view visible again.
        if (title != null) titleTextView.text = title
        else titleTextView.visibility = View.GONE
    }

    internal fun setTopMargin(topMargin: Int) {
        // The requested margin is applied as top padding on the bar itself, pushing the inflated
        // content down inside it.
        setPadding(0, topMargin, 0, 0)
    }

    fun show() {
        // For a fresh bar, top is still 0, so y = -100 starts it 100 px above its place and
        // invisible; the animation then brings translationY to top and alpha to 1.
        y = -100F
        alpha = 0F

        parentView!!.apply {
            // In a CoordinatorLayout, ScrollingViewBehavior lays the bar out below an AppBarLayout
            // sibling; any other parent gets plain LinearLayout params.
            if (this is CoordinatorLayout) {
                val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                params.behavior = AppBarLayout.ScrollingViewBehavior()

                addView(this@FlashBar, params)
            } else {
                addView(this@FlashBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        animate()
            .translationY(top.toFloat())
            .alpha(1.0f)
            .setDuration(DEFAULT_DURATION.toLong())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    // Chaining the exit here makes the auto-close delay count from the end of the
                    // entry animation, not from the call to show().
                    if (autoClose) animateOut(parentView!!, autoCloseDelay)
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            .start()
    }


    internal fun setTitle(spannableString: SpannableString?) {
        rootView.findViewById<TextView>(R.id.text_title).apply {
            setTextColor(ContextCompat.getColor(context, R.color.main_white))
            if (spannableString != null) {
                visibility = View.VISIBLE
                setText(spannableString, TextView.BufferType.SPANNABLE)
                // LinkMovementMethod lets clickable spans in the title respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            } else {
                visibility = View.GONE
            }
        }
    }

    internal fun setMessage(spannableString: SpannableString?) {
        rootView.findViewById<TextView>(R.id.text_message).apply {
            setTextColor(ContextCompat.getColor(context, R.color.main_white))
            if (spannableString != null) {
                visibility = View.VISIBLE
                setText(spannableString, TextView.BufferType.SPANNABLE)
                movementMethod = LinkMovementMethod.getInstance()
            } else {
                visibility = View.GONE
            }
        }
    }

    interface CloseListener {
        fun onClose()
    }


    companion object {
        /**
         * Duration in milliseconds of both the enter and exit animations, and the default
         * auto-close delay.
         */
        const val DEFAULT_DURATION = 300
    }

    // Collects options through chaining setters that return the builder; no view is created or
    // touched until build().
    class Builder(
            private val activity: Activity) {
        /**
         * -1 stands for no icon and is interpreted by setIcon.
         */
        private var iconRes: Int = -1
        private var title: String? = null
        private var message: String? = null
        private var spannableMessage : SpannableString? = null
        private var type: Int? = null
        private var closeOnClickListener: View.OnClickListener? = null
        private var spannableTitle: SpannableString? = null
        private var parentView: ViewGroup? = null
        private var alpha: Float = 1.0f

        @ColorInt private var backgroundColor: Int = Color.DKGRAY
        private var marginTop: Int = 0
        private var bottomExtensionView: View? = null
        private var autoClose: Boolean = false
        private var closable: Boolean = true
        private var autoCloseDelay = DEFAULT_DURATION

        private var closeListener: CloseListener? = null

        fun alpha(alpha: Float): Builder  = apply { this.alpha = alpha }

        fun autoClose(autoClose: Boolean) = apply { this.autoClose = autoClose }

        fun autoCloseDelay(duration: Int) = apply { this.autoCloseDelay = duration }

        fun backgroundColor(@ColorInt color: Int) = apply { this.backgroundColor = color }

        /**
         * The colour is resolved against the activity immediately, so whichever of the two colour
         * setters is called last wins.
         */
        fun backgroundColorRes(@ColorRes colorRes: Int) =
                apply { this.backgroundColor = ContextCompat.getColor(this.activity, colorRes) }

        fun bottomExtensionView(view: View?) = apply { bottomExtensionView = view }

        fun build(): FlashBar  {
            return FlashBar(this.activity)
                // content
                .apply {
                    setIcon(iconRes)
                    closeOnClickListener?.let { setCloseOnClickListener(it) }
                    // The plain title is always passed, so with none set the title view is hidden;
                    // a spannable title applied afterwards makes it visible again.
                    setTitle(this@Builder.title)
                    message?.let { setMessage(it) }
                    // Spannable values are applied after plain ones, so they win when both are
                    // set.
                    spannableMessage?.let { setMessage(it) }
                    spannableTitle?.let { setTitle(it) }
                    setBackground(backgroundColor, this@Builder.alpha)
                    setTopMargin(marginTop)
                    setBottomExtensionView(bottomExtensionView)
                    setAutoClose(this@Builder.autoClose, this@Builder.autoCloseDelay)
                    setCloseable(this@Builder.closable)
                    setCloseListener(this@Builder.closeListener)
                    // The parent is resolved here and falls back to the decor view when none was
                    // given.
                    setParentView(activity, this@Builder.parentView)
                    this.type = this@Builder.type
                }
        }

        fun closable(closable: Boolean) = apply { this.closable = closable }

        fun icon(@DrawableRes iconRes: Int) = apply { this.iconRes = iconRes }

        fun marginTop(margin: Int) = apply { this.marginTop = margin }

        /**
         * The string is looked up from the activity at call time, not at build time.
         */
        fun message(@StringRes messageRes: Int) =
                apply { this.message = activity.getString(messageRes) }

        fun message(message: String?) =
                apply { this.message = message }

        fun message(message: SpannableString?) =
                apply { this.spannableMessage = message }

        fun parent(viewGroup: ViewGroup?) = apply { this.parentView = viewGroup }

        fun title(@StringRes titleRes: Int) = apply { this.title = activity.getString(titleRes) }

        fun title(title: String?) = apply { this.title = title }


        fun title(spannableTitle: SpannableString?) = apply { this.spannableTitle = spannableTitle }

        fun setCloseOnClickListener(listener: View.OnClickListener?) =
                apply { this.closeOnClickListener = listener }

        fun setCloseListener(listener: CloseListener?) =
                apply { this.closeListener = listener }

        fun setType(type: Int?) = apply { this.type = type }

        /**
         * Every call builds a new bar, so repeated calls show separate bars.
         */
        fun show(): Unit = build().show()

    }
}
