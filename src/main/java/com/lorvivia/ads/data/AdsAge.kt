/*
 * Maps a viewer age to one of six rating tiers, each holding a minimum age, a rating label and ad
 * unit ids per format. The companion's from checks the constants in declaration order and returns
 * the first whose minimum the age reaches, so the tiers run from highest minimum to lowest.
 */
package com.lorvivia.ads.data

enum class AdsAge(
  internal val min: Int,
  internal val rating: String,
  internal var bannerId: String,
  internal var interstitialId: String,
  internal val nativeId: String,
  internal var rewardId: String,
  internal var interstitialWallOpenId: String,
  internal var appOpenId: String,
  internal var rewardWallId: String
) {
  //Adult Only (contain explicit sexual content and/or graphic violence)
  MA(
    18,
    "MA",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID"
  ),

  //Teen (may contain more explicit violence, suggestive themes, Coarse language and/or gambling)
  T(
    12,
    "T",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID"
  ),

  //Parental Guidance Recommended (Not for younger ages)
  PG(
    7,
    "PG",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID"
  ),

  //General Audiences for All Ages
  G(
    3,
    "G",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID"
  ),

  NO_AGE(
    3,
    "G",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID"
  ),

  /**
   * Its minimum of -1 comes from NoAgeRatingMap.T, so ages -1 to 2 land here.
   */
  NO_AGE_T(
    NoAgeRatingMap.T.age,
    "T",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID",
    "YOUR_AD_UNIT_ID"
  );

  companion object {

    /**
     * Example: age 15 fails MA (18) and matches T (12); age 3 matches G before NO_AGE is checked;
     * only ages below -1 reach the NO_AGE fallback.
     */
    fun from(age: Int): AdsAge {
      return enumValues<AdsAge>().find { age >= it.min }
        ?: NO_AGE
    }
  }
}
