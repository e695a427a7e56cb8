/*
 * Activity-scoped SideMenuView that relays open and selection events to the attached sideMenuView.
 * Every call is dropped while it is null, and the public field can be swapped or cleared at any
 * time.
 */
package com.lorvivia.changer.presenter

import com.lorvivia.changer.di.PerActivity
import com.lorvivia.changer.lib.SideMenuView
import com.lorvivia.domian.ImageQuery

import javax.inject.Inject

@PerActivity
class SideMenuInteractor
@Inject
constructor() : SideMenuView {

    var sideMenuView: SideMenuView? = null

    override fun onOpen() {
        sideMenuView?.onOpen()
    }

    override fun selectChanger() {
        sideMenuView?.selectChanger()
    }

    override fun selectCategory(imageQuery: ImageQuery) {
        sideMenuView?.selectCategory(imageQuery)
    }
}
