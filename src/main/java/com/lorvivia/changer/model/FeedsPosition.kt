/*
 * Wraps a FeedsPositionMap so the Parcelize plugin can generate the Parcelable code.
 */
package com.lorvivia.changer.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class FeedsPosition(val map: FeedsPositionMap) : Parcelable
