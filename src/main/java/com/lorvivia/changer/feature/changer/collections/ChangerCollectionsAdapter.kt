/*
 * Shows a list of collections as rows with an image, a title and a play/pause button. Clicking a
 * row or its button passes the collection's id to callbacks supplied by the owner. The adapter
 * keeps no playback state of its own: each bind asks `isPlaying` which icon to show. After
 * playback changes, the owner must call `updateItemState` so the row rebinds and its icon catches
 * up.
 */
package com.lorvivia.changer.feature.changer.collections

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lorvivia.changer.R
import com.lorvivia.changer.feature.changer.ChangerFeedItemState
import com.lorvivia.changer.model.ChangerCollection
import com.lorvivia.changer.ui.views.ChangerButton

/**
 * `openClick` receives the collection id and the holder's adapter position. The other callbacks
 * receive only the id.
 */
class ChangerCollectionsAdapter(
        private val playClick: (Int) -> Unit,
        private val stopClick: (Int) -> Unit,
        private val isPlaying: (Int) -> Boolean,
        private val openClick: (Int, Int) -> Unit
) : RecyclerView.Adapter<ChangerCollectionsAdapter.CollectionHolder>() {

    /**
     * Public and mutable, but edit it through `update` or `clear` so that change notifications
     * stay in step with the contents.
     */
    var items = ArrayList<ChangerCollection>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionHolder =
            CollectionHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_changer_category,
                            parent,
                            false))

    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun update(list: List<ChangerCollection>) {
        // Replaces the whole list, then redraws every row.
        clearItems()
        items.addAll(list)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        clearItems()
        notifyDataSetChanged()
    }

    /**
     * Looks up the row by id, not by position, and rebinds it so the button re-reads `isPlaying`.
     * An id that is not in the list does nothing.
     */
    fun updateItemState(collectionId: Int, state: ChangerFeedItemState) {
        val position = indexOfId(collectionId)
        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    /**
     * Out-of-range positions give -1; for example, position 5 with 3 items.
     */
    fun getIdByPosition(position: Int): Int = items.getOrNull(position)?.id ?: -1

    override fun onBindViewHolder(holder: CollectionHolder, position: Int) {
        holder.bindItem(items[position])
    }

    inner class CollectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Stays null until the first bind, so clicks on a holder that was never bound are ignored.
         */
        internal var item: ChangerCollection? = null

        init {
            itemView.setOnClickListener {
                item?.let { openClick(it.id, adapterPosition) }
            }
            itemView.findViewById<ChangerButton>(R.id.item_changer_button).setClickListener {
                item?.let { togglePlayback(it.id) }
            }
        }

        private fun clearButtonState() {
            itemView.findViewById<ChangerButton>(R.id.item_changer_button).clearState()
        }

        /**
         * Whether to stop or play is decided by the owner's `isPlaying`, not by the button's look.
         */
        private fun togglePlayback(categoryId: Int) {
            if (isPlaying(categoryId)) {
                stopClick(categoryId)
            } else {
                playClick(categoryId)
            }
        }

        private fun showPauseState() {
            itemView.findViewById<ChangerButton>(R.id.item_changer_button).showPause()
        }

        private fun showPlayState() {
            itemView.findViewById<ChangerButton>(R.id.item_changer_button).showPlay()
        }

        internal fun bindItem(item: ChangerCollection) {
            this.item = item

            // Cancels any load left over from an earlier item on this recycled row, so an old
            // image cannot arrive late.
            Glide.with(itemView.findViewById<AppCompatImageView>(R.id.item_changer_image))
                    .clear(itemView.findViewById<AppCompatImageView>(R.id.item_changer_image))

            if (item.imagePath != null) {
                Glide.with(itemView.findViewById<AppCompatImageView>(R.id.item_changer_image))
                        .load(item.imagePath)
                        .override(itemView.width, itemView.height)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .centerCrop()
                        .into(itemView.findViewById<AppCompatImageView>(R.id.item_changer_image))
            } else {
                // With no image path, the row shows a flat placeholder colour.
                itemView.findViewById<AppCompatImageView>(R.id.item_changer_image)
                        .setImageResource(R.color.collection_placeholder)
            }

            itemView.findViewById<AppCompatTextView>(R.id.item_changer_title).text = item.title
            // Holders are reused, so the previous button state is reset before choosing pause or
            // play.
            clearButtonState()
            if (isPlaying(item.id)) showPauseState() else showPlayState()
        }
    }

    private fun clearItems() {
        items.clear()
        // Also gives up the backing array's spare capacity.
        items.trimToSize()
    }

    private fun indexOfId(id: Int): Int = items.indexOfFirst { it.id == id }
}
