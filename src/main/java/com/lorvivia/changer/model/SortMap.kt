/*
 * Pairs an ImageQuery with an Int; StateHistoryStack reads the Int as a position.
 */
package com.lorvivia.changer.model

import com.lorvivia.domian.ImageQuery

typealias SortMap = Pair<ImageQuery, Int>
