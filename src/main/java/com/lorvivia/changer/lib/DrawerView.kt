/*
 * Contract for opening or closing a drawer and locking it.
 */
package com.lorvivia.changer.lib

interface DrawerView {
    fun interact(open: Boolean)
    fun lock(lock: Boolean)
}
