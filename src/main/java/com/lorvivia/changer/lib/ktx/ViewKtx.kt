package com.lorvivia.changer.lib.ktx

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * The padding a view had before any insets were applied to it.
 */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Calls f with the window insets each time they are dispatched, and the padding from before.
 */
fun View.doOnApplyWindowInsets(f: (View, WindowInsetsCompat, InitialPadding) -> Unit) {
    val initialPadding = InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        f(view, insets, initialPadding)
        insets
    }
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(v)
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

/**
 * Keeps the view's content below the status bar, which the screens draw under.
 */
fun View.fitTopInDrawerLayout() = doOnApplyWindowInsets { view, insets, padding ->
    view.setPadding(padding.left, padding.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, padding.right, view.paddingBottom)
}

/**
 * Keeps the view's content above the navigation bar.
 */
fun View.fitBottomInDrawerLayout() = doOnApplyWindowInsets { view, insets, padding ->
    view.setPadding(padding.left, view.paddingTop, padding.right, padding.bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
}
