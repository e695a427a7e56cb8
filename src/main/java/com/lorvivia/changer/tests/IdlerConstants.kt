/*
 * String keys grouped in an object marked @VisibleForTesting; each value matches its constant
 * name.
 */
package com.lorvivia.changer.tests

import androidx.annotation.VisibleForTesting

@VisibleForTesting
object IdlerConstants {

    const val FEEDIMAGE = "FEEDIMAGE"
    const val SETDOWNLOADING = "SETDOWNLOADING"
    const val SIDEMENU = "SIDEMENU"
    const val GLOBAL = "GLOBAL"

}
