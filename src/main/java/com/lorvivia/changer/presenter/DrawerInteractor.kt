/*
 * Activity-scoped DrawerView that forwards open and lock requests to the attached drawerView,
 * doing nothing while none is set.
 */
package com.lorvivia.changer.presenter

import com.lorvivia.changer.di.PerActivity
import com.lorvivia.changer.lib.DrawerView

import javax.inject.Inject

@PerActivity
class DrawerInteractor
@Inject
constructor() : DrawerView {

    var drawerView: DrawerView? = null

    override fun interact(open: Boolean) {
        drawerView?.interact(open)
    }

    override fun lock(lock: Boolean) {
        drawerView?.lock(lock)
    }
}
