/*
 * Shows a list of Image items in a RecyclerView, one item_feed row per entry, with each row
 * loading its url through Glide into a fixed-height preview. The adapter owns the items list, and
 * rows read from it on bind and on click. updateList replaces the contents but calls no notify
 * method, so the caller must notify afterwards. The click and remove callbacks are checked when
 * each holder is built, so a remove listener set later does not show the remove section on holders
 * built before it.
 */
package com.lorvivia.changer.adapter.feed

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvivia.changer.R
import com.lorvivia.changer.lib.DynamicParams
import com.lorvivia.changer.lib.ktx.toPx
import com.lorvivia.changer.lib.ktx.setVisible
import com.lorvivia.domian.Image

class FeedAdapter(
        private var onItemClickListener: ((id: Int, position: Int) -> Unit)? = null,
        private var onItemRemoveListener: ((id: Int) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OffsetPositionAdapter {

    companion object {
        /**
         * Single view type returned for every position; onBindViewHolder binds only ImageHolder
         * instances.
         */
        const val ITEM = 22044

        val BLUR_RADIUS = 20.toPx
    }

    var items: MutableList<Image> = arrayListOf()

    fun setOnItemClick(onItemClick: (id: Int, position: Int) -> Unit) {
        onItemClickListener = onItemClick
    }

    fun setOnItemRemove(onItemRemove: (id: Int) -> Unit) {
        onItemRemoveListener = onItemRemove
    }

    override fun getItemViewType(position: Int): Int {
        return ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feed, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getOffsetPosition(position: Int): Int {
        // Clamps a position past the end to the last index, e.g. with 5 items position 7 gives 4;
        // with no items, position 0 gives -1, and negative positions pass through unchanged.
        return if (position >= itemCount) itemCount - 1 else position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageHolder) holder.bindItem(position)
    }

    fun updateItemById(id: Int) {
        // Only the first row whose image id matches is refreshed; an unknown id does nothing.
        val index = items.indexOfFirst { it.id == id }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    fun updateList(items: List<Image>?) {
        // Clearing first means a null argument leaves the list empty; no notify call is made here.
        this.items.clear()
        items?.let {
            this.items.addAll(it)
        }
    }

    inner class ImageHolder(
            view: View
    ) : RecyclerView.ViewHolder(view) {

        private val imageView: ImageView = view.findViewById(R.id.image_item_view)
        private val errorView: ImageView = view.findViewById(R.id.image_item_error)

        private val removeSection = view.findViewById<View>(R.id.image_remove_section)
        private val removeButton = view.findViewById<View>(R.id.image_remove)

        internal var image: Image? = null

        init {
            with(Glide.with(imageView)) {
                clear(imageView)
            }
            // Every row takes its height from DynamicParams.previewSize, overriding the height in
            // the layout.
            itemView.layoutParams.height = DynamicParams.previewSize.height
            view.setOnClickListener {
                // The position is looked up by item at click time, so it follows later list
                // changes; indexOf returns -1 if the bound item is no longer in items.
                image?.let { item ->
                    onItemClickListener?.invoke(
                            item.id,
                            items.indexOf(item)
                    )
                }
            }
            // The remove section shows only if a remove listener existed when this holder was
            // created.
            if (onItemRemoveListener != null) {
                removeSection.setVisible(true)
                removeButton.setOnClickListener {
                    image?.let { item ->
                        onItemRemoveListener?.invoke(item.id)
                    }
                }
            } else {
                removeSection.setVisible(false)
            }
        }

        private fun showError() {
            errorView.visibility = View.VISIBLE
        }

        internal fun bindItem(position: Int) {
            // The bound item is stored so the click handlers report the current item, not the one
            // present when the holder was built.
            image = items[position]
            with(Glide.with(imageView)) {
                // Clearing the previous request stops a slow earlier load from landing in this
                // recycled row.
                clear(imageView)
            }
            // The error indicator stays hidden unless this load fails.
            errorView.visibility = View.GONE
            image?.let { item ->
                val request = Glide.with(imageView)
                        .applyDefaultRequestOptions(DynamicParams.previewOptions)
                        .load(item.url)
                        .transition(DrawableTransitionOptions.withCrossFade())
                // The target shows the error view on failure and hides it again once a resource
                // arrives.
                request.into(object : DrawableImageViewTarget(imageView) {

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        showError()
                    }

                    override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                    ) {
                        super.onResourceReady(resource, transition)
                        errorView.visibility = View.GONE
                    }
                })
            }
        }
    }
}
