/*
 * Lists byte units from smallest to largest, each with a display label; UNIT_SIZE is a Double so
 * division keeps fractions.
 */
package com.lorvivia.changer.model

enum class FileSizeUnit(val stringName: String) {
    B("B"),
    KB("KB"),
    MB("MB"),
    GB("GB"),
    TB("TB");

    companion object {
        const val UNIT_SIZE = 1024.0
    }
}
