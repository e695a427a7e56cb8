/*
 * Cuts a bitmap to the shape of a drawable mask on a canvas sized from the screen width. transform
 * checks Glide's requested size, then applyMask draws the mask into a pooled ARGB_8888 bitmap and
 * paints the source over it through a shared SRC_IN paint, so the source shows only where the mask
 * has alpha. The requested outWidth and outHeight are only validated, and the output size comes
 * from DynamicParams.screenSize. equals, hashCode and the disk key depend on maskId alone.
 */
package com.lorvivia.changer.lib.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.util.Util
import com.lorvivia.changer.lib.DynamicParams

import java.security.MessageDigest

class SizedMaskTransformation (private val maskId: Int) : Transformation<Bitmap> {

    companion object {
        /**
         * Shared by all instances; each init sets the same SRC_IN mode on it.
         */
        private val maskPaint = Paint()
    }

    init {
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    private fun loadMask(context: Context, maskId: Int): Drawable {
        // A resource that resolves to no drawable fails the load with this exception.
        return ContextCompat.getDrawable(context, maskId) ?: throw IllegalArgumentException("maskId is invalid")
    }

    private fun applyMask(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap
    ): Bitmap {
        val width = DynamicParams.screenSize.width
        // Mask height is derived from the screen width
        val height = (width * 1.1666666f).toInt()
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)

        val contextApp = context.applicationContext
        val mask = loadMask(contextApp, maskId)
        val maskingCanvas = Canvas(result)
        mask.setBounds(0, 0, width, height)
        // The mask must be drawn first: SRC_IN keeps the source's color only where this
        // destination has alpha, scaled by that alpha.
        mask.draw(maskingCanvas)
        maskingCanvas.drawBitmap(toTransform, 0f,0f, maskPaint)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other is SizedMaskTransformation) {
            return other.maskId == maskId
        }

        return false
    }

    override fun hashCode(): Int {
        return -838637939 + maskId * 10
    }

    override fun toString(): String {
        return "SizedMaskTransformation(maskId=$maskId)"
    }

    override fun transform(
        context: Context,
        resource: Resource<Bitmap>,
        outWidth: Int,
        outHeight: Int
    ): Resource<Bitmap> {
        // isValidDimensions accepts positive sizes or Target.SIZE_ORIGINAL.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw IllegalArgumentException(
                "Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                        + " less than or equal to zero and not Target.SIZE_ORIGINAL"
            )
        }
        val pool = Glide.get(context).bitmapPool
        val toTransform = resource.get()
        val transformed =
            applyMask(context.applicationContext, pool, toTransform)

        return if (toTransform == transformed) {
            resource
        } else {
            BitmapResource.obtain(transformed, pool)!!
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is the prefix followed directly by ID_FIELD and maskId, so mask 5 gives a key
        // ending in SizedMaskTransformation.15.
        messageDigest.update(
            ("com.lorvivia.wallpager.glede.SizedMaskTransformation."
                    + "$ID_FIELD$maskId").toByteArray(
                Key.CHARSET
            )
        )
    }
}

private const val ID_FIELD = 1
