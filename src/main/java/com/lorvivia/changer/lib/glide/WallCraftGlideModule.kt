/*
 * Sets up Glide for the app: a disk cache sized from device storage, shared default request
 * options, and OkHttp as the network loader. Glide calls applyOptions and registerComponents while
 * it initializes. applyOptions takes its cache size from the companion's discCacheSizeBytes, which
 * reads the data partition size on each access, and then installs the defaults from
 * applyDefaultRequestOptions.
 */
package com.lorvivia.changer.lib.glide

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Priority
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.lorvivia.changer.R
import com.lorvivia.core.Network
import java.io.InputStream

@GlideModule
class WallCraftGlideModule : AppGlideModule() {

    fun applyDefaultRequestOptions(builder: GlideBuilder) {
        var options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_placeholder)
            .fallback(R.drawable.img_placeholder)
            .error(R.drawable.img_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.NORMAL)
        // API 26 and newer decode to ARGB_8888 and turn off hardware bitmaps so pixels stay
        // readable in software; older versions prefer RGB_565, which uses half the memory.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DecodeFormat.PREFER_ARGB_8888
        } else {
            DecodeFormat.PREFER_RGB_565
        }
        options = options.format(type)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options = options.disallowHardwareConfig()
        }
        builder.setDefaultRequestOptions(options)
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        builder.setDiskCache(
            InternalCacheDiskCacheFactory(
                context,
                discCacheSizeBytes
            )
        )
        applyDefaultRequestOptions(builder)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // If the shared client cannot be built, the factory's own default client is used so images
        // still load.
        val defaultFactory = try {
            OkHttpUrlLoader.Factory(Network.okHttpClient().build())
        } catch (e: Throwable) {
            OkHttpUrlLoader.Factory()
        }
        // Replacing rather than appending drops the existing GlideUrl loaders, so URL loads go
        // through OkHttp.
        registry.replace(GlideUrl::class.java, InputStream::class.java, defaultFactory)
    }

    companion object {
        val totalDataBytes: Long
            get() {
                val path = Environment.getDataDirectory()
                val stats = StatFs(path.path)
                return stats.totalBytes
            }

        val discCacheSizeBytes: Long
            get() {//Take up to 750Mb on top of a 250Mb base, scaled for ROM with 128Gb as an assume
                val assumeForNote4 = 128
                // This is the data partition size in GiB as a fraction of 128 GiB.
                var newSize = totalDataBytes / 1024.0 / 1024.0 / 1024.0 / assumeForNote4
                val maxCacheSize = 750L
                val defaultCacheSize = 250L
                if (newSize >= 1.0) newSize = 1.0
                // For example, 64 GiB gives 0.5, so 375 + 250 = 625 MiB; 128 GiB or more is capped
                // at 1.0, giving 1000 MiB.
                return ((maxCacheSize * newSize).toLong() + defaultCacheSize) * 1024 * 1024
            }
    }
}
