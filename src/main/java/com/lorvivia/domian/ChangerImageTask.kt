package com.lorvivia.domian

/**
 * One image task with a mutable id and status, starting as NEW.
 */
data class ChangerImageTask(
        var id: Long,
        var status: Status = Status.NEW,
        val url: String,
        val width: Int,
        val height: Int
) {

    enum class Status {
        NEW, FAILED, COMPLETED
    }
}
