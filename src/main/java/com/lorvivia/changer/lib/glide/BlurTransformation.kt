/*
 * Blurs bitmaps for Glide using a stack blur with a fixed radius. transform takes a bitmap of the
 * same size from Glide's pool, draws the source into it and blurs that copy in place. The blur
 * runs twice: a horizontal pass averages each row into separate red, green and blue arrays, then a
 * vertical pass averages those columns and writes the result back with each pixel's original
 * alpha. equals, hashCode and the disk cache key all depend on the radius, so results for
 * different radii are never shared in the cache.
 */
package com.lorvivia.changer.lib.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.util.Util
import java.security.MessageDigest
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Each pixel is averaged over a window of 2*radius+1 pixels along each axis.
 */
class BlurTransformation(private val radius: Int = 25) : Transformation<Bitmap> {

    // Stack blur applied in place to the given bitmap
    fun blur(sentBitmap: Bitmap): Bitmap {
        val w: Int = sentBitmap.width
        val h: Int = sentBitmap.height
        val pix = IntArray(w * h)
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h)
        // With the default radius of 25, div is 51.
        val div: Int = radius + radius + 1
        val r = IntArray(w * h)
        val g = IntArray(w * h)
        val b = IntArray(w * h)
        val vmin = IntArray(max(w, h))
        // divsum is the total of the triangle weights. For radius 2 the weights are 1,2,3,2,1, and
        // ((5+1)/2)^2 = 9.
        var divsum = (div + 1) shr 1
        divsum *= divsum
        // The lookup table turns a weighted sum into its average. The largest sum is 255*divsum,
        // which stays below the table size.
        val dv = IntArray(256 * divsum)
        run {
            var i = 0
            while (i < dv.size) {
                dv[i] = i / divsum
                i++
            }
        }
        // A ring buffer of div RGB entries that holds the current window. stackpointer marks its
        // center.
        val stack = Array(div) {
            IntArray(
                3
            )
        }

        // index walks pix row by row, and yw is the offset where the current row starts.
        var index = 0
        var yw = 0
        for (y in 0 until h) {
            var rsum = 0
            var gsum = 0
            var bsum = 0
            var routsum = 0
            var goutsum = 0
            var boutsum = 0
            var rinsum = 0
            var ginsum = 0
            var binsum = 0
            // Fills the window for the row's first pixel. Positions left of column 0 reuse column
            // 0. outsum collects the center and left half, and insum collects the right half.
            run {
                var i = -radius
                while (i <= radius) {
                    val p = pix[min(w - 1, max(i, 0)) + index]
                    val sir = stack[i + radius]
                    sir[0] = p and 0xff0000 shr 16
                    sir[1] = p and 0x00ff00 shr 8
                    sir[2] = p and 0x0000ff
                    val rbs: Int = radius + 1 - abs(i)
                    rsum += sir[0] * rbs
                    gsum += sir[1] * rbs
                    bsum += sir[2] * rbs
                    if (i > 0) {
                        rinsum += sir[0]
                        ginsum += sir[1]
                        binsum += sir[2]
                    } else {
                        routsum += sir[0]
                        goutsum += sir[1]
                        boutsum += sir[2]
                    }
                    i++
                }
            }
            var stackpointer = radius

            // For each pixel: write the average, take one weight off the left side, drop the
            // oldest entry, load the next pixel on the right, add the right side, then move the
            // center entry from the in side to the out side.
            for (x in 0 until w) {
                r[index] = dv[rsum]
                g[index] = dv[gsum]
                b[index] = dv[bsum]
                rsum -= routsum
                gsum -= goutsum
                bsum -= boutsum
                val stackstart = stackpointer - radius + div
                var sir = stack[stackstart % div]
                routsum -= sir[0]
                goutsum -= sir[1]
                boutsum -= sir[2]
                if (y == 0) {
                    // The clamped right-hand column is the same for every row, so it is computed
                    // only on the first row.
                    vmin[x] = min(radius + x + 1, w - 1)
                }
                val p = pix[yw + vmin[x]]
                sir[0] = p and 0xff0000 shr 16
                sir[1] = p and 0x00ff00 shr 8
                sir[2] = p and 0x0000ff
                rinsum += sir[0]
                ginsum += sir[1]
                binsum += sir[2]
                rsum += rinsum
                gsum += ginsum
                bsum += binsum
                stackpointer = (stackpointer + 1) % div
                sir = stack[stackpointer % div]
                routsum += sir[0]
                goutsum += sir[1]
                boutsum += sir[2]
                rinsum -= sir[0]
                ginsum -= sir[1]
                binsum -= sir[2]
                index++
            }
            yw += w
        }
        // The vertical pass reads the horizontal results from r, g and b, not from pix.
        for (x in 0 until w) {
            var yp = -radius * w
            var rsum = 0
            var gsum = 0
            var bsum = 0
            var routsum = 0
            var goutsum = 0
            var boutsum = 0
            var rinsum = 0
            var ginsum = 0
            var binsum = 0

            var i = -radius
            while (i <= radius) {

                // Rows above the top are clamped to row 0 by max(0, yp).
                val yi = max(0, yp) + x
                val sir = stack[i + radius]
                sir[0] = r[yi]
                sir[1] = g[yi]
                sir[2] = b[yi]
                val rbs: Int = radius + 1 - abs(i)
                rsum += r[yi] * rbs
                gsum += g[yi] * rbs
                bsum += b[yi] * rbs
                if (i > 0) {
                    rinsum += sir[0]
                    ginsum += sir[1]
                    binsum += sir[2]
                } else {
                    routsum += sir[0]
                    goutsum += sir[1]
                    boutsum += sir[2]
                }
                if (i < h - 1) {
                    yp += w
                }
                i++
            }

            var yi = x
            var stackpointer = radius
            var y = 0
            while (y < h) {
                // Keep the alpha channel of the original pixel
                pix[yi] = pix[yi] and -0x1000000 or (dv[rsum] shl 16) or (dv[gsum] shl 8) or dv[bsum]
                rsum -= routsum
                gsum -= goutsum
                bsum -= boutsum
                val stackstart = stackpointer - radius + div
                var sir = stack[stackstart % div]
                routsum -= sir[0]
                goutsum -= sir[1]
                boutsum -= sir[2]

                if (x == 0) {
                    // vmin is reused here to hold row offsets already multiplied by w. They are
                    // filled on column 0 and shared by later columns.
                    vmin[y] = min(radius + y + 1, h - 1) * w
                }
                val p = vmin[y] + x
                sir[0] = r[p]
                sir[1] = g[p]
                sir[2] = b[p]
                rinsum += sir[0]
                ginsum += sir[1]
                binsum += sir[2]
                rsum += rinsum
                gsum += ginsum
                bsum += binsum
                stackpointer = (stackpointer + 1) % div
                sir = stack[stackpointer]
                routsum += sir[0]
                goutsum += sir[1]
                boutsum += sir[2]
                rinsum -= sir[0]
                ginsum -= sir[1]
                binsum -= sir[2]
                yi += w
                y++
            }
        }
        // The result is written into the same bitmap, so it must be mutable. blurWithPool ensures
        // this because it has already drawn into it through a Canvas.
        sentBitmap.setPixels(pix, 0, w, 0, 0, w, h)
        return sentBitmap
    }

    /**
     * Blurs a copy from the pool, so the bitmap owned by the incoming resource is never modified.
     * The size is the same, so the draw does no scaling.
     */
    fun blurWithPool(
        pool: BitmapPool,
        toTransform: Bitmap
    ): Bitmap {
        val bitmap: Bitmap = pool[
                toTransform.width,
                toTransform.height, Bitmap.Config.ARGB_8888]
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        return blur(bitmap)
    }

    override fun equals(other: Any?): Boolean {
        // Two instances are equal exactly when their radii match, which lets Glide reuse cached
        // results.
        return other is BlurTransformation && other.radius == radius
    }

    override fun hashCode(): Int {
        // Depends only on the radius, so it stays consistent with equals.
        return radius * 1000 + 1594008075
    }

    override fun toString(): String {
        return "BlurTransformation"
    }

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        // Valid dimensions are positive sizes or Target.SIZE_ORIGINAL.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL")
        }
        val pool = Glide.get(context).bitmapPool
        val toTransform = resource.get()

        val transformed = blurWithPool(pool, toTransform)
        // A new bitmap is wrapped in a BitmapResource tied to the pool. If the same bitmap came
        // back, the incoming resource is returned as it is.
        return if (toTransform != transformed) {
            BitmapResource.obtain(transformed, pool) as Resource<Bitmap>
        } else {
            resource
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is ID followed by the radius and "1". For radius 25, "251" is appended.
        messageDigest.update((ID + radius + "1").toByteArray(Key.CHARSET))
    }

    companion object {
        private const val ID = "com.lorvivia.wallpager.glede.BlurTransformation.1"
    }
}
