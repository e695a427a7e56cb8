/*
 * Holds the age value -1 that AdsAge.NO_AGE_T uses as its minimum.
 */
package com.lorvivia.ads.data

enum class NoAgeRatingMap(val age: Int) {
  T(-1)
}
