/*
 * Declares a runtime-kept annotation whose companion holds integer codes 0 to 6, one for each ad
 * format.
 */
package com.lorvivia.ads.data

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE, AnnotationTarget.CLASS, AnnotationTarget.VALUE_PARAMETER)
annotation class AdType {
  companion object {
    const val BANNER = 0
    const val INTERSTITIAL_WALL_DOWNLOAD = 1
    const val REWARDED = 2
    const val NATIVE = 3
    const val INTERSTITIAL_WALL_OPEN = 4
    const val APP_OPEN = 5
    const val REWARDED_WALL = 6
  }
}
