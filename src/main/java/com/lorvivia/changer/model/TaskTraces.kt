/*
 * Keeps an in-memory list of TaskTrace records that callers add, remove and look up by image id.
 */
package com.lorvivia.changer.model

class TaskTraces {

    private val traces: MutableList<TaskTrace> = mutableListOf()

    fun addTaskTrace(taskTrace: TaskTrace) {
        traces.add(taskTrace)
    }

    fun removeTaskTrace(taskTrace: TaskTrace) {
        traces.remove(taskTrace)
    }

    /**
     * Returns the earliest added trace with the matching id, so later duplicates stay hidden until
     * earlier ones are removed.
     */
    fun fetchTaskTrace(taskImageId: Int): TaskTrace? {
        for (trace in traces) {
            if (trace.imageId == taskImageId)
                return trace
        }
        return null
    }

}
