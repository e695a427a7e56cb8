/*
 * Scales a bitmap to cover a fixed target size and crops the overflow, keeping the horizontal
 * center and choosing the vertical window by cropType. A zero width or height means the source's
 * own side. transform sizes a pooled bitmap, computes one uniform scale, places the scaled image
 * with a centered horizontal offset and a vertical offset from computeOffset, then draws it.
 * equals, hashCode and the disk key all use width, height and cropType.
 */
package com.lorvivia.changer.lib.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

open class CropTransformation(var width: Int, var height: Int, val cropType: CropType = CropType.CENTER) : BitmapTransformation()  {

    enum class CropType {
        TOP,
        CENTER,
        BOTTOM
    }

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap {
        // The resolved size stays local, so the fields keep their zeros for the next image, equals,
        // hashCode and the cache key.
        val width = if (this.width == 0) toTransform.width else this.width
        val height = if (this.height == 0) toTransform.height else this.height

        val config = if (toTransform.config != null) toTransform.config else Bitmap.Config.ARGB_8888
        val bitmap = pool[width, height, config]
        bitmap.setHasAlpha(true)

        val scaleX = width.toFloat() / toTransform.width
        val scaleY = height.toFloat() / toTransform.height
        // The larger factor fills both sides. A 200x100 source cropped to 100x100 gets scale 1, a
        // 200x100 rect and left -50, so the middle 100 columns remain.
        val scale = Math.max(scaleX, scaleY)

        val scaledWidth = scale * toTransform.width
        val scaledHeight = scale * toTransform.height
        val left = (width - scaledWidth) / 2
        val top = computeOffset(scaledHeight, height)
        val targetRect = RectF(left, top, left + scaledWidth, top + scaledHeight)
        // Subclasses can override this hook; by default the output takes the source density.
        setCanvasBitmapDensity(toTransform, bitmap)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(toTransform, null, targetRect, null)

        return bitmap
    }

    open fun setCanvasBitmapDensity(toTransform: Bitmap, canvasBitmap: Bitmap) {
        canvasBitmap.density = toTransform.density
    }

    /**
     * Offsets are zero or negative when the image overflows: scaledHeight 300 in height 100 gives
     * -100 for CENTER and -200 for BOTTOM.
     */
    fun computeOffset(scaledHeight: Float, height: Int): Float {
        return when (cropType) {
            CropType.TOP -> 0f
            CropType.CENTER -> (height - scaledHeight) / 2
            CropType.BOTTOM -> height - scaledHeight
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is CropTransformation) {
            return other.width == width
                    && other.height == height
                    && other.cropType == cropType
        }

        return false
    }

    /**
     * Uses the same three fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        return 533892167 + width * 100000 + height * 1000 + cropType.ordinal * 10
    }

    override fun toString(): String {
        return "CropTransformation(width=$width, height=$height, cropType=$cropType)"
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The fields are joined with separators, so 12 x 3 and 1 x 23 give different keys.
        messageDigest.update(
            ("com.lorvivia.changer.lib.glide.$ID_FIELD.$width.$height.$cropType").toByteArray(
                Key.CHARSET
            )
        )
    }

    companion object {
        private const val ID_FIELD = 1
    }
}
