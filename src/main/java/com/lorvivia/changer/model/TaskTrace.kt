/*
 * Holds an unchanging record of one task: its start time, image id, and optional image type and
 * action. It is built through the nested Builder, whose setters chain by returning the Builder
 * itself.
 */
package com.lorvivia.changer.model

class TaskTrace(builder: Builder) {

    val startTime: Long
    val imageId: Int
    val imageType: String?
    val imageAction: String?

    init {
        imageId = builder.imageId
        startTime = builder.startTime
        imageType = builder.imageType
        imageAction = builder.imageAction
    }

    class Builder {
        /**
         * Unset fields keep 0 or null, so build() succeeds whichever setters were called.
         */
        internal var startTime = 0L
        internal var imageId = 0
        internal var imageType: String? = null
        internal var imageAction: String? = null

        fun startTime(value: Long) = apply { this.startTime = value }
        fun imageId(value: Int) = apply { this.imageId = value }
        fun imageType(value: String) = apply { this.imageType = value }
        fun imageAction(value: String) = apply { this.imageAction = value }
        fun build() = TaskTrace(this)
    }

}
