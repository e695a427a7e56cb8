/*
 * Subclasses InterstitialSimpleAdapter, passing every constructor argument straight through.
 */
package com.lorvivia.ads

import android.content.Context
import com.google.android.gms.ads.AdRequest

open class InterstitialWallDownloadAdapter constructor(
    context: Context, status: Int, request: AdRequest, adUnitId: String, eventName: String
) : InterstitialSimpleAdapter(context, status, request = request, adUnitId = adUnitId, eventName = eventName) {
    /**
     * Starts the interstitial limit at zero in this subclass.
     */
    override var interstitialLimit: Int = 0

    companion object
}
