/*
 * CollapsingToolbarLayout that remembers the first top system-bar inset it receives and, in a
 * measure pass with an unspecified height, measures again with that inset removed as an exact
 * height.
 */
package com.lorvivia.changer.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorvivia.changer.lib.ktx.doOnApplyWindowInsets

/**
 * Subtracts the top system bar inset from the measured height when the height is unspecified.
 */
class GodCollapsingToolbarLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): CollapsingToolbarLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until the first insets arrive and is not updated afterwards.
     */
    private var systemBarsTop: Int? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The inset handler is registered on every layout pass, but only the first reported value
        // is stored.
        doOnApplyWindowInsets { _, insets: WindowInsetsCompat, _ ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            if (systemBarsTop == null) systemBarsTop = systemBarInsets.top
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            val systemBarsTopInset = systemBarsTop
            if (systemBarsTopInset != null && systemBarsTopInset > 0) {
                // E.g. a measured height of 300 px with a 24 px top inset gives an exact height of
                // 276 px.
                val height = measuredHeight - systemBarsTopInset
                val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
            }
        }
    }

}
