/*
 * Holds a deep link's target id and its type stored as a LinkType ordinal, which defaults to
 * IMAGE.
 */
package com.lorvivia.changer.model

class DeepLinkObject (
    val type: Int = LinkType.IMAGE.ordinal,
    val id: Int
)
