/*
 * Tints a Glide bitmap by mixing every pixel toward one fixed ARGB color with a fixed weight.
 * transform copies the source into a pooled ARGB_8888 bitmap of the same size, blendPixels
 * rewrites that copy in place, and the copy goes back wrapped in a pool-backed resource. color and
 * ratio are the only state, and they feed both the blend and the disk cache key.
 */
package com.lorvivia.changer.lib.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.graphics.ColorUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource

import java.nio.ByteBuffer
import java.security.MessageDigest

class ColorBlendTransformation(val color: Int, val ratio: Float = 0.5f) : Transformation<Bitmap> {

    private fun applyBlend(
        pool: BitmapPool,
        toTransform: Bitmap
    ): Bitmap {
        val result =
            pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        return blendPixels(result)
    }

    /**
     * Mixes in place and returns its argument, so the bitmap must be mutable. With ratio 0.5, a
     * black pixel blended with opaque white gives 127 in each color channel, because blendARGB
     * truncates 127.5.
     */
    fun blendPixels(sentBitmap: Bitmap): Bitmap {
        val width = sentBitmap.width
        val height = sentBitmap.height
        val pix = IntArray(width * height)
        sentBitmap.getPixels(pix, 0, width, 0, 0, width, height)

        for (index in pix.indices) {
            pix[index] = ColorUtils.blendARGB(pix[index], color, ratio)
        }

        sentBitmap.setPixels(pix, 0, width, 0, 0, width, height)
        return sentBitmap
    }

    override fun transform(
        context: Context,
        resource: Resource<Bitmap>,
        outWidth: Int,
        outHeight: Int
    ): Resource<Bitmap> {
        val pool = Glide.get(context).bitmapPool
        val toTransform = resource.get()
        val transformed = applyBlend(
            pool,
            toTransform
        )

        // A pooled result distinct from the source is wrapped so Glide returns it to the pool on
        // release; !! holds because obtain gives null only for a null bitmap.
        return if (toTransform == transformed) {
            resource
        } else {
            BitmapResource.obtain(transformed, pool)!!
        }
    }

    /**
     * The key holds the whole color and the ratio, so blends with another color or ratio are
     * cached apart.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(
            "com.lorvivia.wallpager.glede.ColorBlendTransformation"
                .toByteArray(Key.CHARSET) + ByteBuffer.allocate(8).putInt(color).putFloat(ratio).array()
        )
    }

    companion object
}
