/*
 * A stateless toolbox of Android helpers: in-memory PNG streams, byte-to-gigabyte conversion, call
 * throttling, fire-and-forget IO coroutines, icon spans built from string-resource annotations,
 * analytics string trimming, one-shot work deferred until a lifecycle owner is active, and
 * file-to-stream copying. The only state is the job that each function returned by debounce
 * captures, so separate debounce wrappers never block one another.
 */
package com.lorvivia.changer.lib

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hadilq.liveevent.LiveEvent
import com.lorvivia.changer.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object HelperUtils {


    /**
     * Encodes the whole bitmap as PNG into memory and wraps the bytes; the quality argument of 0
     * is ignored because PNG is lossless.
     */
    fun bitmapToInputStream(bitmap: Bitmap): InputStream = ByteArrayOutputStream().run {
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, this)
        val bitmapData = toByteArray()
        ByteArrayInputStream(bitmapData)
    }

    //Перевод размеров в гигобайты
    fun convertBytesToGb(bytes: Long): Double {
        // Divides by 1024 cubed, so 2147483648 bytes gives 2.0.
        val oneKb = 1024.toDouble()
        return bytes / oneKb.pow(3)
    }

    /**
     * Acts as a throttle, not a trailing debounce: the first call runs f at once, and later calls
     * are dropped until f returns and a further delayMs passes.
     */
    fun <T> debounce(
        delayMs: Long = 100L, //Длина промежутка дебаунса
        coroutineContext: CoroutineContext = Dispatchers.Default, //Контекст корутины. Передавать IO или Default
        f: (T) -> Unit
    ): (T) -> Unit {
        var blockJob: Job? = null
        return {
            // Если джоба сейчас не выполняется, значит мы можем запустить новую.
            if (blockJob?.isCompleted != false) {
                blockJob = CoroutineScope(coroutineContext).launch {
                    f(it)
                    delay(delayMs)
                }
            }
        }
    }

    /**
     * Returns immediately; the block runs on a new IO scope, and that scope is cancelled once the
     * block finishes normally.
     */
    fun doInBackgroundIO(block: suspend () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            block()
            cancel()
        }
    }

    /**
     * The resource must contain markup so that getText returns a SpannedString, or the cast throws
     * ClassCastException. For each annotation whose key is "value" and whose value is "coins", a
     * coin icon covers the annotated text, the number goes after it and a space goes before it.
     * When value is null, only a space is appended.
     */
    fun formatCoinsMessage(
        context: Context,
        @StringRes resId: Int,
        value: Int? = null
    ): SpannableStringBuilder {
        val template = context.getText(resId) as SpannedString
        val annotations = template.getSpans(0, template.length, Annotation::class.java)
        val out = SpannableStringBuilder(template)

        annotations.forEach {
            when (it.key) {
                "value" -> when (it.value) {
                    "coins" -> {
                        out.setSpan(
                            CenteredImageSpan(context, R.drawable.ic_coin),
                            template.getSpanStart(it),
                            template.getSpanEnd(it),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // This inserts at the end first, so the start offset stays valid; the
                        // exclusive flags keep both inserted pieces outside the icon span.
                        out.insert(template.getSpanEnd(it), " ${value ?: ""}")
                        out.insert(template.getSpanStart(it), " ")
                    }
                }
            }
        }

        return out
    }

    /**
     * Trims each "key:value" pair so that the joined string plus its separators fits in 100 chars.
     * For example, 3 pairs give (100 - 2) / 3 = 32 chars each, so the total is at most 98. An
     * empty list divides by zero and throws ArithmeticException.
     */
    fun formatComplexAnalyticsValue(values: List<Pair<String, String?>>): String {
        val count = (100 - (values.size - 1)) / values.size
        return values.map {
            limitAnalyticsValue("${it.first}:${it.second ?: ""}", count)
        }.joinToString("|")
    }

    /**
     * Only the "icon" annotation with the value "refresh" gets a drawable; any other value stays
     * plain text. The text itself is never changed.
     */
    fun formatIconMessage(
        context: Context,
        @StringRes resId: Int,
    ): SpannableStringBuilder {
        val template = context.getText(resId) as SpannedString
        val annotations = template.getSpans(0, template.length, Annotation::class.java)
        val out = SpannableStringBuilder(template)

        annotations.forEach {
            when (it.key) {
                "icon" -> {
                    val icon = when (it.value) {
                        "refresh" -> R.drawable.ic_refresh_small
                        else -> null
                    }
                    if (icon != null) {
                        out.setSpan(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                ImageSpan(context, icon, DynamicDrawableSpan.ALIGN_CENTER)
                            } else {
                                CenteredImageSpan(context, icon)
                            },
                            template.getSpanStart(it),
                            template.getSpanEnd(it),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }

        return out
    }

    /**
     * Keeps the first limit characters. A null value, or one that is short enough, comes back
     * unchanged.
     */
    fun limitAnalyticsValue(value: String?, limit: Int = 100): String? {
        return if (value != null && value.length > limit) {
            value.substring(0, limit)
        } else
            value
    }

    /**
     * The lifecycle-aware observer fires only while the owner is at least STARTED. Removing the
     * observers after the first delivery makes the handler run once.
     */
    fun runWhenForeground(lifecycleOwner: LifecycleOwner, handler: () -> Unit) {
        val event = LiveEvent<Unit>()
        event.observe(lifecycleOwner, object : Observer<Unit> {
            override fun onChanged(t: Unit?) {
                handler()
                event.removeObservers(lifecycleOwner)
            }
        })
        event.postValue(Unit)
    }

    /**
     * Copies the file in 1 KB chunks and returns false if the file cannot be opened or a read or
     * write fails. The output stream is closed on every path, including the early returns.
     */
    fun writeFileToStream(bufferFile: File, out: OutputStream): Boolean {
        try {
            val ins = try {
                FileInputStream(bufferFile)
            } catch (e: Exception) {
                return false
            }
            try {
                var l: Int
                val buffer = ByteArray(1024)

                // Assigns the read count to l while testing it; read returns -1 at end of file.
                while (ins.read(buffer).also { l = it } > 0) {
                    out.write(buffer, 0, l)
                }
            } catch (e: Exception) {
                return false
            } finally {
                try {
                    ins.close()
                } catch (e: Exception) {
                }
            }
        } finally {
            try {
                out.close()
            } catch (e: Exception) {
            }
        }
        // This is reached only after a full copy; the result of the delete is not checked.
        bufferFile.delete()
        return true
    }
}
