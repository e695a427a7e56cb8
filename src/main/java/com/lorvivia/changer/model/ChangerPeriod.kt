/*
 * Lists the allowed change intervals in minutes, from 15 up to 1440, which is one day. It also
 * maps a duration back to its entry or to a short analytics label.
 */
package com.lorvivia.changer.model

data class ChangerPeriod(val durationMinutes: Long) {
    companion object {
        val periods = arrayOf(
            ChangerPeriod(15),
            ChangerPeriod(30),
            ChangerPeriod(60),
            ChangerPeriod(120),
            ChangerPeriod(240),
            ChangerPeriod(360),
            ChangerPeriod(720),
            ChangerPeriod(1440)
        )

        /**
         * Returns null for a duration that is not listed, such as 45.
         */
        fun findPeriod(durationMinutes: Long) = periods.find { it.durationMinutes == durationMinutes }

        /**
         * Integer division drops any remainder: 30 gives "30min", 120 gives "2h" and 90 gives
         * "1h".
         */
        fun toAnalyticsTime(durationMinutes: Long) = if (durationMinutes < 60) "${durationMinutes}min" else "${durationMinutes / 60}h"
    }
}
