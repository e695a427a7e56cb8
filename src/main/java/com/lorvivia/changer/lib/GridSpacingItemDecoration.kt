/*
 * Adds gaps around grid items based on each item's place in its GridLayoutManager. Every column
 * but the last gets a right gap. Rows after the first get a top gap, while the first row gets
 * extraTopSpacing. Items in the last row get extraBottomSpacing. The gap defaults to
 * R.dimen.column_spacing when no columnSpacing is given.
 */
package com.lorvivia.changer.lib

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvivia.changer.R

class GridSpacingItemDecoration(
        private val columnSpacing: Int? = null,
        private val extraTopSpacing: Int? = null,
        private val extraBottomSpacing: Int? = null,
        private val extraErrorTopSpacing: Int? = null
) : RecyclerView.ItemDecoration() {

    /**
     * Cached on the first call; the cast throws if the RecyclerView's layout manager is not a
     * GridLayoutManager.
     */
    private var layoutManager: GridLayoutManager? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (layoutManager == null) {
            layoutManager = parent.layoutManager as GridLayoutManager?
        }
        val column = columnSpacing ?: view.context.resources.getDimensionPixelSize(R.dimen.column_spacing)
        val position = parent.getChildAdapterPosition(view)
        // With no adapter, itemCount is -1.
        val itemCount = parent.adapter?.itemCount ?: -1
        val spanSize = layoutManager!!.spanCount
        // Uses the span lookup, so items wider than one span get the correct column and row.
        val spanIndex = layoutManager!!.spanSizeLookup.getSpanIndex(position, spanSize)
        val spanGroupIndex = layoutManager!!.spanSizeLookup.getSpanGroupIndex(position, spanSize)
        // The last column of the grid gets no right gap.
        outRect.right = if (spanIndex == spanSize - 1) 0 else column
        outRect.top = if (spanGroupIndex == 0) {
            extraTopSpacing ?: 0
        } else {
            column
        }
        // Items of the last row get the extra bottom spacing
        outRect.bottom = if (position > itemCount - 1 - (itemCount % spanSize).let { (if (it != 0) it else spanSize) }) {
            extraBottomSpacing
        } else {
            null
        } ?: 0
    }

    companion object
}
