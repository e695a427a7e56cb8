/*
 * Maps link kinds to path patterns; NONE has no path, and a Bundle index can be read back as a
 * kind.
 */
package com.lorvivia.changer.model

import android.os.Bundle

enum class LinkType(val path: String?) {
    NONE(null),
    IMAGE("content/images/*"),
    DOUBLE_IMAGE("content/double-images/*"),
    VIDEO("content/live-images/*"),
    PARALLAX("content/parallax-images/*");

    companion object {
        fun getLinkFromBundle(bundle: Bundle): LinkType? {
            // Returns -1 when the "link" key is missing, which leads to null. An index of 2 gives
            // DOUBLE_IMAGE, and 5 is out of range, so it gives null.
            val index = bundle.getInt("link", -1)
            return if ((index > -1).and(index < LinkType.values().size)) {
                values()[index]
            } else null
        }
    }
}
