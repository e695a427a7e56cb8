/*
 * Holds a notification's title, body, id, a handling flag and a label, and writes them to a Parcel
 * by hand.
 */
package com.lorvivia.changer.model

import android.os.Parcel
import android.os.Parcelable

data class Notification(
    val title: String,
    val body: String,
    val id: Long = 0,
    var needHandle: Boolean = false,
    var label: String = ""
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null string becomes empty,
     * and only the int 1 becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readLong(),
        parcel.readInt() == 1,
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeLong(id)
        // Writes the Boolean as the int 1 or 0, which the parcel constructor turns back into true
        // or false.
        parcel.writeInt(if (needHandle) 1 else 0)
        parcel.writeString(label)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Notification> {

        /**
         * String keys for notification fields; the parcel code here uses none of them.
         */
        const val KEY_NOTIFICATION = "notification"
        const val KEY_NOTIFICATION_BODY = "body"
        const val KEY_NOTIFICATION_TITLE = "title"
        const val KEY_NOTIFICATION_IMAGE = "image"
        const val KEY_NOTIFICATION_ID = "image_id"
        const val KEY_NOTIFICATION_LABEL = "label"
        const val KEY_NOTIFICATION_DISMISS = "notification_dismiss"

        override fun createFromParcel(parcel: Parcel): Notification {
            return Notification(parcel)
        }

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<Notification?> {
            return arrayOfNulls(size)
        }
    }

}
