package com.lorvivia.domian

/**
 * Tracks the image tasks of one category. Tasks are appended in order, can have their id replaced
 * by index, and are marked completed or failed by id. Progress compares completed tasks with the
 * fixed capacity.
 */
class ChangerCategoryTask(val categoryId: Int, private val capacity: Int) {

    private val imagesTasks: ArrayList<ChangerImageTask> = ArrayList()

    fun addImageTask(id: Long, url: String, width: Int, height: Int) =
            imagesTasks.add(ChangerImageTask(id = id, url = url, width = width, height = height))

    /**
     * Throws if index is at or beyond the number of tasks added.
     */
    fun setIdToImageTaskByIndex(index: Int, id: Long) {
        imagesTasks[index].id = id
    }

    fun hasImageTask(id: Long) = imagesTasks.any { it.id == id }

    /**
     * Changes only the first task with that id, and does nothing for an unknown id.
     */
    fun completeImageTask(id: Long) {
        findImageTask(id)?.status = ChangerImageTask.Status.COMPLETED
    }

    fun failImageTask(id: Long) {
        findImageTask(id)?.status = ChangerImageTask.Status.FAILED
    }

    fun findImageTask(id: Long) = imagesTasks.find { it.id == id }

    fun toImagesIds() = imagesTasks.map { it.id }

    private fun getCompletedImageTasks() = imagesTasks.filter { it.status == ChangerImageTask.Status.COMPLETED }

    /**
     * Returns true for an empty task list.
     */
    fun isCompleted() = imagesTasks.all { it.status == ChangerImageTask.Status.COMPLETED }

    /**
     * Divides by capacity, not by the list size, using integer division. For example, 2 completed
     * with capacity 3 gives 66, and capacity 0 throws ArithmeticException.
     */
    fun getCompletedPercentage() = getCompletedImageTasks().size * 100 / capacity
}
