package com.lorvivia.changer.lib.glide

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TransformationsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun cacheKey(key: Key) = MessageDigest.getInstance("SHA-256").also { key.updateDiskCacheKey(it) }.digest().toList()

    private fun resource(width: Int, height: Int) =
        BitmapResource.obtain(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), BitmapPoolAdapter())!!

    @Test
    fun cacheKeysTellColorsRatiosAndSizesApart() {
        assertNotEquals(cacheKey(ColorBlendTransformation(0xFF000010.toInt())), cacheKey(ColorBlendTransformation(0xFFFFFF10.toInt())))
        assertNotEquals(cacheKey(ColorBlendTransformation(Color.RED, 0.2f)), cacheKey(ColorBlendTransformation(Color.RED, 0.8f)))
        assertNotEquals(cacheKey(CropTransformation(12, 3)), cacheKey(CropTransformation(1, 23)))
    }

    @Test
    fun aLargerPictureIsShrunkToCoverAndAReusedCropTakesEachPicturesSize() {
        val picture = resource(400, 400).apply {
            get().eraseColor(Color.WHITE)
            for (x in 0 until 100) for (y in 0 until 100) get().setPixel(x, y, Color.GREEN)
        }
        val trimmed = TrimTransformation("https://images.example/1.png", 100, 100).transform(context, picture, 100, 100).get()
        assertEquals(Color.GREEN, trimmed.getPixel(5, 5))
        assertEquals(Color.WHITE, trimmed.getPixel(50, 50))

        val crop = CropTransformation(0, 0)
        assertEquals(40, crop.transform(context, resource(40, 20), 40, 20).get().width)
        val second = crop.transform(context, resource(10, 30), 10, 30).get()
        assertEquals(listOf(10, 30), listOf(second.width, second.height))
        assertEquals(CropTransformation(0, 0), crop)
    }
}
