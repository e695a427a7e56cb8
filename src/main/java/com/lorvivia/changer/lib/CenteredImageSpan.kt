/*
 * Draws an inline image centred on the font's ascent-to-descent box rather than resting on the
 * baseline.
 */
package com.lorvivia.changer.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/**
 * An image in a line of text, centred on the text's height.
 */
class CenteredImageSpan(context: Context, @DrawableRes drawableRes: Int) : ImageSpan(context, drawableRes) {
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = drawable
        val metrics = paint.fontMetricsInt
        // Ascent is negative, so y + (descent + ascent) / 2 is the text's middle; with y=100,
        // ascent=-40 and descent=10 that is 85, and a 20px-high image starts at 75.
        val translate = y + (metrics.descent + metrics.ascent) / 2 - image.bounds.height() / 2
        // Saving and restoring keeps the translation from affecting later drawing on this canvas.
        canvas.save()
        canvas.translate(x, translate.toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
