/*
 * Detects the soft keyboard showing or hiding by watching global layout passes on the activity's
 * content root. setKeyboardVisibilityListener keeps the listener it creates in the implementer's
 * onGlobalLayoutListener property, so removeKeyboardVisibilityListener can later detach that same
 * instance and then clear the property. Call set before remove, or the removal does nothing.
 */
package com.lorvivia.changer.lib

import android.app.Activity
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

interface OnKeyboardVisibilityListener {

    var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener?

    fun onKeyboardVisibilityChanged(visible: Boolean)

    /**
     * Returns without registering anything if the content view has no first child.
     */
    fun setKeyboardVisibilityListener(activity: Activity) {
        val parentView = (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) ?: return
        onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // The keyboard counts as shown when the visible frame is at least 148dp shorter than
            // the root view; for example, at density 2 the threshold h is 296px, so a 2000px root
            // with a 1600px visible frame gives a heightDiff of 400 and reports shown.
            private val appMinHeight= 100+48 //dp
            private val r = Rect()
            private var isKeyboardShown: Boolean = false

            override fun onGlobalLayout() {
                // r will be populated with the coordinates of your view that area still visible.
                val h = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, appMinHeight.toFloat(),
                    parentView.resources.displayMetrics
                ).toInt()

                parentView.getWindowVisibleDisplayFrame(r)
                val heightDiff = parentView.rootView.height - (r.bottom - r.top)

                val isShown = heightDiff >= h
                // Only changes are reported, so repeated layouts in the same state are ignored,
                // and because the state starts as false nothing fires until the keyboard first
                // appears.
                if (isShown == isKeyboardShown) {
                    return
                }

                isKeyboardShown = isShown
                onKeyboardVisibilityChanged(isShown)
            }
        }
        parentView.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    fun removeKeyboardVisibilityListener(activity: Activity) {
        onGlobalLayoutListener?.let { onGlobalLayoutListener ->
            val parentView = (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
            parentView?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            this.onGlobalLayoutListener = null
        }
    }
}
