/*
 * Implemented by adapters that wrap another adapter and expose it, if any.
 */
package com.lorvivia.changer.adapter.feed

import androidx.recyclerview.widget.RecyclerView

interface Wrapper {

    val childAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
}
