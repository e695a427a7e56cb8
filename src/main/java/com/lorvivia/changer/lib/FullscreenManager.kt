/*
 * Tracks whether one activity's view is in immersive fullscreen and notifies listeners on each
 * switch. setFullscreenView attaches the view and resets it to the visible state. Until it is
 * called, toggle and showUI only flip the flag and notify. Entering fullscreen sets the flag and
 * notifies at once, but applies the system UI flags later through the view's message queue.
 */
package com.lorvivia.changer.lib

import android.view.View
import com.lorvivia.changer.di.PerActivity
import javax.inject.Inject

@PerActivity
class FullscreenManager @Inject constructor() {

    private var fullscreenView: View? = null
    private val listeners = arrayListOf<(Boolean) -> Unit>()
    var fullscreen = false
        private set

    /**
     * The same function instance is added only once; the list lock is shared with notifyListeners.
     */
    @Synchronized
    fun addListener(fullscreenListener: (Boolean) -> Unit) {
        synchronized(listeners) {
            if (!listeners.contains(fullscreenListener)) {
                listeners.add(fullscreenListener)
            }
        }
    }

    @Synchronized
    fun removeListener(fullscreenListener: (Boolean) -> Unit) {
        // Removing a listener that is not present changes nothing.
        synchronized(listeners) {
            if (!listeners.isEmpty()) {
                listeners.remove(fullscreenListener)
            }
        }
    }

    fun showUI() {
        fullscreen = false
        // Content is laid out under the system bars while the bars stay visible.
        fullscreenView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        notifyListeners(false)
    }

    fun setFullscreenView(view: View) {
        fullscreenView = view
        showUI()
    }

    fun toggle() {
        if (fullscreen) {
            showUI()
        } else {
            enterFullscreen()
        }
    }

    private fun enterFullscreen() {
        fullscreen = true
        // post defers the flags until the view's thread runs the queue, so listeners hear true
        // before the flags take effect.
        fullscreenView?.post(this::applyImmersive)
        notifyListeners(true)
    }

    private fun notifyListeners(fullscreen: Boolean) = synchronized(listeners) {
        for (listener in listeners) {
            listener.invoke(fullscreen)
        }
    }

    private fun applyImmersive() {
        fullscreenView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_IMMERSIVE
    }
}
