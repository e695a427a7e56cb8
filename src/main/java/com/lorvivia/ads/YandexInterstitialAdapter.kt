/*
 * Declares an open subclass of YandexInterstitialSimpleAdapter that passes every constructor
 * argument through unchanged.
 */
package com.lorvivia.ads

import android.content.Context
import com.lorvivia.ads.data.AdsAge

open class YandexInterstitialAdapter(
    context: Context,
    status: Int,
    adsAge: AdsAge,
    adUnitId: String,
    eventName: String,
    getAge: () -> Int
) : YandexInterstitialSimpleAdapter(context, status, adsAge, adUnitId, eventName, getAge)
