/*
 * Names a mutable map from each ImageQuery to a pair of Ints.
 */
package com.lorvivia.changer.model

import com.lorvivia.domian.ImageQuery

typealias FeedsPositionMap = MutableMap<ImageQuery, Pair<Int, Int>>
