/*
 * Keeps a stack of ImageQuery and position pairs that a Parcel can carry. The peek helpers return
 * null or 0 when the stack is empty. The companion Parceler writes the size and then each pair,
 * and it rebuilds the stack by pushing the pairs back in that order.
 */
package com.lorvivia.changer.model

import android.os.Parcel
import android.os.Parcelable

import com.lorvivia.domian.ImageQuery

import java.util.Stack

import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
class StateHistoryStack : Stack<SortMap>(), Parcelable {

    fun peekImageQuery(): ImageQuery? = if (isNotEmpty()) {
        peek().first
    } else null

    /**
     * Returns 0 when empty, where Stack.peek would throw EmptyStackException.
     */
    fun peekLastPosition(): Int = if (isNotEmpty()) {
        peek().second

    } else {
        0
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the entries, bottom first, since the class has no constructor properties to write.
     */
    companion object : Parceler<StateHistoryStack> {
        private const val serialVersionUID: Long = -3745524754484098863L

        override fun StateHistoryStack.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(size)
            forEach {
                parcel.writeParcelable(it.first, flags)
                parcel.writeInt(it.second)
            }
        }

        /**
         * Pushing pairs in read order restores the same top. For example, writing 2, (A,1), (B,5)
         * rebuilds a stack with B on top.
         */
        override fun create(parcel: Parcel) = StateHistoryStack().apply {
            repeat(parcel.readInt()) {
                push(SortMap(parcel.readParcelable(ImageQuery::class.java.classLoader)!!, parcel.readInt()))
            }
        }
    }
}
