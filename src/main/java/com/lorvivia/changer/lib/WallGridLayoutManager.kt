package com.lorvivia.changer.lib

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The feeds' grid: three columns; an item of span size 3 takes a whole row.
 */
class WallGridLayoutManager(context: Context) : GridLayoutManager(context, SPAN_COUNT) {
    companion object {
        const val SPAN_COUNT = 3
    }
}
