/*
 * Contract for side menu views: category selection, changer selection, opening.
 */
package com.lorvivia.changer.lib

import com.lorvivia.domian.ImageQuery

interface SideMenuView {
    fun selectCategory(imageQuery: ImageQuery)
    fun selectChanger()
    fun onOpen()
}
