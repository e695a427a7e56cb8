/*
 * Shows collection images in a RecyclerView, loading each file path with Glide into a fixed-height
 * card. Callers fill the list through updateList or the public items field and then notify the
 * adapter themselves, while removeItemById and updateItemById find rows by image id and notify.
 * Click and remove callbacks receive image ids. Each holder checks at creation whether a remove
 * callback exists, so callbacks should be set before rows are built.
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
import com.lorvivia.changer.lib.ktx.setVisible
import com.lorvivia.changer.lib.ktx.toPx
import com.lorvivia.domian.CollectionImage

class CollectionFeedAdapter(
  private var onItemClick: ((Int, Int) -> Unit)? = null,
  private var onItemRemove: ((Int) -> Unit)? = null
) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>(),
  OffsetPositionAdapter {
  var items: MutableList<CollectionImage> = mutableListOf()

  override fun getItemCount(): Int = items.size

  /**
   * Clamps a position past the end to the last index: 7 with 5 items gives 4, and an empty list
   * gives -1.
   */
  override fun getOffsetPosition(position: Int): Int =
    if (position >= itemCount) itemCount - 1 else position

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is ImageHolder -> holder.bindItem(position)
    }
  }

  /**
   * When no item has the id, nothing is removed, but the whole list is still redrawn.
   */
  fun removeItemById(id: Int) {
    items.indexOfFirst { it.id == id }
      .takeIf { it != -1 }
      ?.also { items.removeAt(it) }

    notifyDataSetChanged()
  }

  fun setOnItemClick(onItemClick: (Int, Int) -> Unit) {
    this.onItemClick = onItemClick
  }

  fun setOnItemRemove(onItemRemove: (Int) -> Unit) {
    this.onItemRemove = onItemRemove
  }

  /**
   * Only the matching row is redrawn; an unknown id does nothing.
   */
  fun updateItemById(id: Int) {
    items.indexOfFirst { it.id == id }
      .takeIf { it != -1 }
      ?.also { notifyItemChanged(it) }
  }

  /**
   * A null list just empties the adapter; no notify call is made here.
   */
  fun updateList(items: List<CollectionImage>?) {
    this.items.clear()
    items?.also { this.items.addAll(items) }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
    val itemView =
      LayoutInflater.from(parent.context).inflate(R.layout.item_feed, parent, false)

    return ImageHolder(itemView)
  }

  override fun getItemViewType(position: Int): Int {
    return ITEM
  }

  inner class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val imageView: ImageView = view.findViewById(R.id.image_item_view)
    private val errorView: ImageView = view.findViewById(R.id.image_item_error)
    private val removeSection: View = view.findViewById(R.id.image_remove_section)
    private val removeButton: View = view.findViewById(R.id.image_remove)
    internal var image: CollectionImage? = null

    init {
      with(Glide.with(imageView)) { clear(imageView) }

      // Every row takes its height from DynamicParams.previewSize, set once when the holder is
      // built.
      itemView.layoutParams.height = DynamicParams.previewSize.height

      view.setOnClickListener {
        // The index is found at click time, so it reflects later removals and is -1 if the image
        // has left the list.
        image
          ?.also {
            onItemClick?.invoke(
              it.id,
              items.indexOf(it)
            )
          }
      }

      if (onItemRemove != null) {
        removeSection.setVisible(true)
        removeButton.setOnClickListener {
          image?.also { onItemRemove?.invoke(it.id) }
        }
      } else {
        removeSection.setVisible(false)
      }
    }

    internal fun bindItem(position: Int) {
      image = items[position]

      // Clearing the earlier request keeps a recycled holder from showing the image of the row it
      // held before.
      imageView.apply { with(Glide.with(this)) { clear(imageView) } }
      errorView.visibility = View.GONE

      Glide
        .with(imageView)
        .applyDefaultRequestOptions(DynamicParams.previewOptions)
        .load(image!!.filePath)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(
          object : DrawableImageViewTarget(imageView) {
            // A failed load shows the error overlay, and a later successful load hides it again.
            override fun onLoadFailed(errorDrawable: Drawable?) {
              super.onLoadFailed(errorDrawable)
              showError()
            }

            override fun onResourceReady(
              resource: Drawable, transition: Transition<in Drawable>?
            ) {
              super.onResourceReady(resource, transition)
              errorView.visibility = View.GONE
            }
          }
        )
    }

    private fun showError() {
      errorView.visibility = View.VISIBLE
    }
  }

  companion object {
    const val ITEM = 22044
    val BLUR_RADIUS = 20.toPx
  }
}
