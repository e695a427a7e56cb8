/*
 * Passes every constructor argument unchanged to InterstitialSimpleAdapter, adding no behavior;
 * being open lets it be subclassed.
 */
package com.lorvivia.ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.lorvivia.ads.data.AdsAge

open class GoogleInterstitialAdapter(
        context: Context, status: Int,
        adsAge: AdsAge, request: AdRequest, adUnitId: String, eventName: String
) : InterstitialSimpleAdapter(context, status, adsAge, request, adUnitId, eventName)
