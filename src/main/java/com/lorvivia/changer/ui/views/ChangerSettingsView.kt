/*
 * A compound view that inflates its settings layout and lets the user edit a working copy of
 * ChangerSettings. A slider picks the period from ChangerPeriod.periods, and three buttons pick
 * the screen. init must be called before anything else, because it fills both lateinit settings
 * fields and only then wires the slider and the buttons. Calling a setup method first would throw
 * on the uninitialized tmpSettings. Every change goes through setPeriod or setScreen, which
 * refresh the title and icons and then write into tmpSettings; callers read the edits back through
 * getTmpSettings.
 */
package com.lorvivia.changer.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.slider.RangeSlider
import com.lorvivia.changer.R
import com.lorvivia.changer.model.ChangerPeriod
import com.lorvivia.changer.model.ChangerScreen
import com.lorvivia.changer.model.ChangerSettings
import kotlinx.android.synthetic.main.item_changer_settings.view.*

class ChangerSettingsView : LinearLayout {
    private lateinit var settings: ChangerSettings
    // Working copy that the slider and the buttons edit and that getTmpSettings returns.
    private lateinit var tmpSettings: ChangerSettings

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    init {
        View.inflate(context, R.layout.item_changer_settings, this)
    }

    private fun setPeriod(period: ChangerPeriod) {
        setPeriodTitle(period)
        tmpSettings.period = period
    }

    private fun setPeriodTitle(period: ChangerPeriod) {
        val periodTitle: String
        // Durations under an hour are shown in minutes, and from 60 up in whole hours, so 90
        // minutes reads as 1 through integer division.
        if (period.durationMinutes < 60) {
            periodTitle = context.getString(R.string.changer_settings_minutes_hint,
                period.durationMinutes, context.getString(R.string.changer_settings_minutes))
        } else {
            periodTitle = context.getString(R.string.changer_settings_hours_hint,
                (period.durationMinutes / 60), context.getString(R.string.changer_settings_hour))
        }

        changer_period_title.text =
            context.getString(R.string.changer_settings_period_title, periodTitle)
    }

    private fun setScreen(screen: ChangerScreen) {
        setScreenTitle(screen)
        // All three icons go back to their plain drawables first, so only the chosen screen's icon
        // stays highlighted.
        resetScreenIcons()

        when (screen) {
            ChangerScreen.HOME -> {
                changer_screen_home_icon.setImageResource(R.drawable.ic_home_yellow)
            }
            ChangerScreen.LOCK -> {
                changer_screen_lock_icon.setImageResource(R.drawable.ic_lock_yellow)
            }
            ChangerScreen.BOTH -> {
                changer_screen_both_icon.setImageResource(R.drawable.ic_both_yellow)
            }
        }
        tmpSettings.screen = screen
    }

    private fun setScreenTitle(screen: ChangerScreen) {
        @StringRes   val title = when (screen) {
            ChangerScreen.HOME -> R.string.changer_settings_home
            ChangerScreen.LOCK -> R.string.changer_settings_lock
            ChangerScreen.BOTH -> R.string.changer_settings_both
        }
        changer_screen_title.text = context.getString(R.string.changer_settings_screen_title, context.getString(title))
    }

    fun resetScreenIcons() {
        changer_screen_lock_icon.setImageResource(R.drawable.ic_lock)
        changer_screen_home_icon.setImageResource(R.drawable.ic_home)
        changer_screen_both_icon.setImageResource(R.drawable.ic_both)
    }

    fun setupPeriodSlider() {
        // Shows the saved period's title before the slider is configured.
        setPeriod(tmpSettings.period)
        changer_period.apply {
            // Slider positions are indexes into ChangerPeriod.periods, so with four periods the
            // top end is 3.
            valueTo = (ChangerPeriod.periods.size - 1).toFloat()
            // Stays -1 if no entry in ChangerPeriod.periods equals the saved period.
            var savedValueIndex = -1
            for ((i, period) in ChangerPeriod.periods.withIndex()) {
                if (period == tmpSettings.period) {
                    savedValueIndex = i
                    break
                }
            }

            // The single thumb starts on the saved period's index.
            values = listOf(savedValueIndex.toFloat())
            // value.toInt() maps the thumb position back to a period index, and each change
            // updates the title and stores the period in tmpSettings.
            addOnChangeListener { _, value, _ ->
                setPeriod(ChangerPeriod.periods[value.toInt()])
            }
        }
    }

    fun setupScreenButtons() {
        // Highlights the saved screen before any click happens.
        setScreen(tmpSettings.screen)
        changer_screen_lock.setOnClickListener { selectScreen(ChangerScreen.LOCK) }
        changer_screen_home.setOnClickListener { selectScreen(ChangerScreen.HOME) }
        changer_screen_both.setOnClickListener { selectScreen(ChangerScreen.BOTH) }
    }

    fun init(settings: ChangerSettings) {
        this.settings = settings
        // Edits go to this copy; no method here writes into settings itself.
        tmpSettings = settings.copy()
        setupPeriodSlider()
        setupScreenButtons()
    }

    fun getTmpSettings(): ChangerSettings {
        return tmpSettings
    }

    fun selectScreen(s: ChangerScreen) {
        setScreen(s)
    }
}
