/*
 * Feeds Glide's ListPreloader with one Image per list position and builds each preload request
 * from the image URL with the shared preview options.
 */
package com.lorvivia.changer.lib.glide

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.lorvivia.changer.lib.DynamicParams
import com.lorvivia.domian.Image

class ImagePreloaderModelProvider(private val fragment: Fragment) :
    ListPreloader.PreloadModelProvider<Image> {

    val items = ArrayList<Image>()

    /**
     * Positions past the end yield an empty list, so the preloader skips them; items must be
     * refreshed through updateItems to stay aligned with the list.
     */
    override fun getPreloadItems(position: Int): List<Image> {
        if (position >= items.size) {
            return emptyList()
        }
        return listOf(items[position])
    }

    fun updateItems(items: List<Image>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getPreloadRequestBuilder(item: Image): RequestBuilder<*> {
        return Glide.with(fragment)
            .applyDefaultRequestOptions(DynamicParams.previewOptions)
            .load(item.url)
    }
}
