/*
 * Limits annotated Int values to the listed constant; with SOURCE retention the annotation is
 * dropped after compilation.
 */
package com.lorvivia.changer.model

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(MessageType.CHANGER_START_SUCCESS)
annotation class MessageType {
    companion object {
        const val CHANGER_START_SUCCESS = 1
    }
}
