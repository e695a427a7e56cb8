/*
 * Compound button view that inflates its own layout and switches between idle, play, loading and
 * pause looks. clearState() restores the play text, the default background and the text colour,
 * and hides all three indicators. Each show method only turns its own indicator on and never hides
 * the others, so clearState() should run first to keep them from stacking. showLoading() reads the
 * percentage from the supplier set through setGetDownloadingPercentage at the moment it is called,
 * so it must be called again to refresh the text and bar.
 */
package com.lorvivia.changer.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.lorvivia.changer.R
import com.lorvivia.changer.lib.ktx.setVisible
import kotlinx.android.synthetic.main.view_changer_button.view.*

class ChangerButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attributeSet, defStyle) {

    // These are drawable resource ids, not drawables, and they are applied with
    // setBackgroundResource.
    private val background = R.drawable.shape_changer_button
    private val textColor = context.getColor(R.color.common_button_text_color)

    private val altBackground = R.drawable.shape_changer_button_alt
    private val altTextColor = context.getColor(R.color.common_button_text_color_alt)

    private var downloadingPercentage: (() -> Int?)? = null

    init {
        View.inflate(context, R.layout.view_changer_button, this)
    }

    fun clearState() {
        item_changer_control_button.setBackgroundResource(background)
        item_changer_text.setTextColor(textColor)
        item_changer_text.setText(R.string.changer_item_text_play)
        item_changer_play.setVisible(false)
        item_changer_pause.setVisible(false)
        item_changer_loading.setVisible(false)
    }

    fun showPlay() {
        item_changer_play.setVisible(true)
    }

    fun showLoading() {
        // A missing supplier and a null result both become 0, which makes the bar indeterminate
        // and skips setProgressCompat. For example, 35 gives a determinate bar animated to 35.
        val percentage = downloadingPercentage?.invoke() ?: 0
        item_changer_loading.isIndeterminate = percentage == 0
        item_changer_loading.setVisible(true)
        item_changer_text.text = item_changer_text.context.getString(R.string.changer_item_text_downloading, percentage)
        if (percentage > 0) {
            item_changer_loading.setProgressCompat(percentage, true)
        }
    }

    fun showPause() {
        item_changer_control_button.setBackgroundResource(altBackground)
        item_changer_text.setText(R.string.changer_item_text_stop)
        item_changer_text.setTextColor(altTextColor)
        item_changer_pause.setVisible(true)
    }

    fun setClickListener(listener: () -> Unit) {
        item_changer_control_button.setOnClickListener {
            listener.invoke()
        }
    }

    fun setGetDownloadingPercentage(getDownloadingPercentage: () -> Int?) {
        downloadingPercentage = getDownloadingPercentage
    }

}
