/*
 * Scales a bitmap to cover a fixed width and height given at construction and centers it, cropping
 * whatever overflows on either axis. transform validates Glide's requested size, then fitToSize
 * draws the source through a scale-then-translate matrix into a pooled ARGB_8888 bitmap, which is
 * wrapped in a pool-backed resource. The requested outWidth and outHeight never set the output
 * size. equals, hashCode, toString and the disk key use only imageUrl, and the key uses its hash
 * code.
 */
package com.lorvivia.changer.lib.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.util.Util

import java.security.MessageDigest

class TrimTransformation(private var imageUrl: String, private var width: Int, private var height: Int) : Transformation<Bitmap> {

    companion object {
        private val trimPaint = Paint().apply {

        }
    }

    private fun fitToSize(
        pool: BitmapPool,
        toTransform: Bitmap
    ): Bitmap {
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val finalCanvas = Canvas(result)

        // Each factor is the target side over the source side, so a larger source is shrunk.
        val scaleX = width.toFloat() / toTransform.width
        val scaleY = height.toFloat() / toTransform.height

        // Taking the larger factor makes the image cover the target. A 400x200 source into 100x100
        // gives scale 0.5, a 200x100 image, x -50 and y 0.
        val scale: Float = if (scaleY > scaleX) {
            scaleY
        } else {
            scaleX
        }

        val x: Float = (width.toFloat() - toTransform.width * scale) / 2

        val y: Float = (height.toFloat() - toTransform.height * scale) / 2

        val matrix = Matrix()
        matrix.reset()
        // postScale then postTranslate scales first and shifts after, so x and y are in output
        // pixels.
        matrix.postScale(scale, scale)
        matrix.postTranslate(x, y)

        finalCanvas.drawBitmap(toTransform, matrix, null)

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other is TrimTransformation) {
            return other.imageUrl == imageUrl
        }

        return false
    }

    override fun hashCode(): Int {
        return -1338372164 + imageUrl.hashCode() * 10
    }

    override fun toString(): String {
        return "TrimTransformation(maskId=${imageUrl.hashCode()})"
    }

    override fun transform(
        context: Context,
        resource: Resource<Bitmap>,
        outWidth: Int,
        outHeight: Int
    ): Resource<Bitmap> {
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw IllegalArgumentException(
                "Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                        + " less than or equal to zero and not Target.SIZE_ORIGINAL"
            )
        }
        val pool = Glide.get(context).bitmapPool
        val toTransform = resource.get()
        val transformed = fitToSize(pool, toTransform)

        // A distinct pooled result is wrapped so Glide returns it to the pool when released.
        return if (toTransform == transformed) {
            resource
        } else {
            BitmapResource.obtain(transformed, pool)!!
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // A negative URL hash keeps its minus sign, giving keys that end in something like
        // TrimTransformation.1-42.
        messageDigest.update(
            ("com.lorvivia.wallpager.glede.TrimTransformation."
                    + "$ID_TRIM_FIELD${imageUrl.hashCode()}").toByteArray(
                Key.CHARSET
            )
        )
    }
}

private const val ID_TRIM_FIELD = 1
