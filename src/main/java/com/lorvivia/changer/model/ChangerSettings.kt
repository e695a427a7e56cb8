/*
 * Pairs the chosen change interval with the target screen, and both fields can be reassigned.
 */
package com.lorvivia.changer.model

data class ChangerSettings(var period: ChangerPeriod, var screen: ChangerScreen)
