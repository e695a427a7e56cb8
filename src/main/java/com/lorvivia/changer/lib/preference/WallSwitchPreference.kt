/*
 * A SwitchPreferenceCompat that takes over its SwitchCompat widget at bind time. Binding detaches
 * the widget's listener, copies the preference's checked state and on/off texts onto it, and then
 * attaches its own listener. When the user toggles the widget, that listener asks the preference
 * change listener first. It commits the new state only if the change is accepted, and otherwise
 * flips the widget back.
 */
package com.lorvivia.changer.lib.preference

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat

/**
 * Switch preference with support of custom state text
 */
class WallSwitchPreference : SwitchPreferenceCompat {
    /**
     * A single listener instance is reused for every bind.
     */
    private val changeListener: CheckedChangeListener = CheckedChangeListener()

    inner class CheckedChangeListener : OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // callChangeListener returns false when the registered OnPreferenceChangeListener
            // rejects the new value.
            if (!callChangeListener(isChecked)) {
                // Listener didn't like it, change it back.
                // CompoundButton will make sure we don't recurse.
                buttonView.isChecked = !isChecked
                return
            }

            // Assigning isChecked on the preference stores the accepted value and updates its
            // state.
            this@WallSwitchPreference.isChecked = isChecked
        }
    }

    /**
     * The four-argument view constructor needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        val switchView = findSwitchView(holder)
        if (switchView is Checkable) {
            //Remove listener so changing appearance doesn't reset it
            if (switchView is SwitchCompat) {
                // Without this step, the programmatic isChecked below would fire changeListener
                // and pass a value through the change listener as if the user had set it.
                switchView.setOnCheckedChangeListener(null)
            }

            switchView.isChecked = isChecked

            //Set on/off texts
            if (switchView is SwitchCompat) {
                switchView.apply {
                    // The on/off texts are copied from the preference's own switchTextOn and
                    // switchTextOff.
                    textOn = switchTextOn
                    textOff = switchTextOff

                    //Restore listener
                    setOnCheckedChangeListener(changeListener)
                }
            }
        }

        //call it onBindViewHolder after modifying the behaviour
        super.onBindViewHolder(holder)
    }

    /**
     * The widget is found by the preference library's switchWidget id. If the layout has none, the
     * view is null and the Checkable branch is skipped.
     */
    private fun findSwitchView(holder: PreferenceViewHolder) = holder.itemView.findViewById<View>(androidx.preference.R.id.switchWidget)
}
