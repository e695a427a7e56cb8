/*
 * Edit text that can add a custom error state to its drawable state, so state-list drawables and
 * colors can style an error. setError stores the flag and forces the state to be rebuilt.
 */
package com.lorvivia.changer.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.lorvivia.changer.R

class SmartEditText : AppCompatEditText{

    private var hasError = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onCreateDrawableState(extraSpace: Int): IntArray? {
        val states = if(hasError) {
            // One extra slot is reserved so that mergeDrawableStates has room to append the error
            // state to the array returned by super.
            val superState = super.onCreateDrawableState(extraSpace + 1)

            View.mergeDrawableStates(superState, ERROR_STATE_SET)

            superState
        } else {
            super.onCreateDrawableState(extraSpace)
        }

        return states
    }

    fun setError(isError: Boolean) {
        hasError = isError
        refreshDrawableState()
    }

    companion object {
        private val ERROR_STATE_SET = intArrayOf(R.attr.state_error)
    }
}
