/*
 * Callback that receives a screen state as one of the companion's integer codes.
 */
package com.lorvivia.changer.lib

interface LCEStateListener{

    fun onLCEState(state: Int)

    companion object {
        const val LOAD = 0
        const val CONTENT = 1
        const val EMPTY = 2
        const val ERROR = 3
        const val EMPTY_REQUEST = 4
    }
}
