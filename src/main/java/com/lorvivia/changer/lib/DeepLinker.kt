/*
 * Turns a deep-link Uri into a Bundle that holds the matched LinkType ordinal under "link". For
 * media types, it also holds a numeric "id" parsed from the last path segment. A null Uri gives a
 * null Bundle.
 */
package com.lorvivia.changer.lib

import android.content.UriMatcher
import android.net.Uri
import android.os.Bundle
import com.lorvivia.changer.model.LinkType

class DeepLinker {

    companion object {
        fun buildBundle(uri: Uri?): Bundle? {
            val urlMatcher = UriMatcher(UriMatcher.NO_MATCH)
            LinkType.values().forEach {
                // The "*" authority accepts any host, and each type's path maps to its ordinal as
                // the match code.
                urlMatcher.addURI("*", it.path, it.ordinal)
            }
            return if (uri != null) {
                var idType = urlMatcher.match(uri)
                var type: LinkType
                // Unmatched URIs are stored as NONE, with no id.
                if (idType == UriMatcher.NO_MATCH) {
                    idType = LinkType.NONE.ordinal
                    type = LinkType.NONE
                } else {
                    type = LinkType.values()[idType]
                }
                val bundle = Bundle()
                bundle.putInt("link", idType)
                when (type) {
                    // toLong throws NumberFormatException when the last segment is not numeric.
                    LinkType.IMAGE -> uri.lastPathSegment?.let { bundle.putLong("id", it.toLong()) }
                    LinkType.DOUBLE_IMAGE -> uri.lastPathSegment?.let { bundle.putLong("id", it.toLong()) }
                    LinkType.PARALLAX -> uri.lastPathSegment?.let { bundle.putLong("id", it.toLong()) }
                    LinkType.VIDEO -> uri.lastPathSegment?.let { bundle.putLong("id", it.toLong()) }
                    else -> {}
                }
                return bundle
            } else {
                null
            }
        }

        /**
         * Gives 0 when the bundle holds no "id".
         */
        fun getIdFromBundle(bundle: Bundle) = bundle.getLong("id")
    }
}
