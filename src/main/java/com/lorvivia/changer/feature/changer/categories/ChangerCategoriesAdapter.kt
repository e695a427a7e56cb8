/*
 * Shows categories in a RecyclerView, one row per item with an image, a title and a ChangerButton.
 * Every action goes to lambdas passed to the constructor. A row click opens the category, and a
 * button click stops it, plays it, or is ignored while it is loading. The button's state is read
 * from isPlaying and isLoading only when a row is bound, so callers refresh one row through
 * updateItemState, which calls notifyItemChanged, or replace the whole list through update.
 */
package com.lorvivia.changer.feature.changer.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvivia.changer.R
import com.lorvivia.changer.feature.changer.ChangerFeedItemState
import com.lorvivia.changer.model.ChangerCategory
import com.lorvivia.changer.ui.views.ChangerButton

class ChangerCategoriesAdapter(
    private val playClick: (id: Int) -> Unit,
    private val stopClick: (id: Int) -> Unit,
    private val isPlaying: (id: Int) -> Boolean,
    private val isLoading: (id: Int) -> Boolean,
    private val openClick: (id: Int, position: Int) -> Unit,
    private val getDownloadingPercentage: () -> Int?
) : RecyclerView.Adapter<ChangerCategoriesAdapter.CategoryHolder>() {
    /**
     * Positions in this list are the adapter positions used by findPositionById and
     * getIdByPosition.
     */
    var items = ArrayList<ChangerCategory>()

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the whole list and redraws every row, with no item animations.
     */
    fun update(list: List<ChangerCategory>) {
        clearItems()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Clear and notify adapter about that
     */
    fun clear() {
        clearItems()
        notifyDataSetChanged()
    }

    /**
     * Clear only data. You should call [notifyDataSetChanged] by yourself!
     */
    fun clearItems() {
        items.clear()
        // Also releases the list's spare capacity.
        items.trimToSize()
    }

    /**
     * Only rebinds the row, which rereads isPlaying and isLoading. An id that is not in the list
     * does nothing.
     */
    fun updateItemState(categoryId: Int, state: ChangerFeedItemState) {
        findPositionById(categoryId).takeIf { it != -1 }?.let(::notifyItemChanged)
    }

    /**
     * Linear scan that returns the first matching position, or -1.
     */
    fun findPositionById(categoryId: Int): Int {
        items.forEachIndexed { index, item ->
            if (item.id == categoryId) return index
        }
        return -1
    }

    /**
     * Returns -1 for a position out of range.
     */
    fun getIdByPosition(position: Int): Int {
        return items.getOrNull(position)?.id ?: -1
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.bindItem(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_changer_category, parent, false)
        return CategoryHolder(itemView)
    }

    inner class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set in bindItem. The click handlers read it, so a click before the first bind does
         * nothing.
         */
        internal var item: ChangerCategory? = null

        init {
            itemView.setOnClickListener {
                onItemClick(this, this@ChangerCategoriesAdapter, it)
            }
            // The percentage supplier is given to the button once per holder and reused across
            // rebinds.
            itemView.findViewById<ChangerButton>(R.id.item_changer_button).apply {
                setGetDownloadingPercentage(this@ChangerCategoriesAdapter.getDownloadingPercentage)
                setClickListener {
                    this@CategoryHolder.item?.id?.let { onCategoryAction(it) }
                }
            }
        }

        /**
         * Playing is checked first, so a category that reports both playing and loading is
         * stopped.
         */
        private fun onCategoryAction(categoryId: Int) {
            when {
                isPlaying(categoryId) -> stopClick(categoryId)
                isLoading(categoryId) -> return
                else -> playClick(categoryId)
            }
        }

        /**
         * adapterPosition can be RecyclerView.NO_POSITION while the row is being removed or the
         * layout is pending.
         */
        private fun onItemClick(
            holder: CategoryHolder,
            adapter: ChangerCategoriesAdapter,
            view: View
        ) = holder.item?.let { adapter.openClick(it.id, holder.adapterPosition) }

        internal fun bindItem(item: ChangerCategory) {
            this.item = item
            with(itemView) {
                findViewById<AppCompatImageView>(R.id.item_changer_image)
                    .setImageResource(item.imageRes)
                findViewById<AppCompatTextView>(R.id.item_changer_title)
                    .setText(item.titleRes)
                // The recycled button is reset before exactly one state is chosen, with the same
                // priority as onCategoryAction: playing, then loading, then play.
                clearButtonState()
                when {
                    isPlaying(item.id) -> showPauseState()
                    isLoading(item.id) -> showLoadingState()
                    else -> showPlayState()
                }
            }
        }

        private fun showPlayState() {
            itemView.findViewById<ChangerButton>(R.id.item_changer_button).showPlay()
        }

        private fun showLoadingState() {
            itemView.findViewById<ChangerButton>(R.id.item_changer_button).showLoading()
        }

        private fun showPauseState() {
            itemView.findViewById<ChangerButton>(R.id.item_changer_button).showPause()
        }

        private fun clearButtonState() {
            itemView.findViewById<ChangerButton>(R.id.item_changer_button).clearState()
        }
    }
}
