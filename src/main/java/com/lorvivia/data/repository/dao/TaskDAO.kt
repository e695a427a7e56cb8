/*
 * Wraps a category id and capacity into a new ChangerCategoryTask, touching no stored data.
 */
package com.lorvivia.data.repository.dao

import com.lorvivia.domian.ChangerCategoryTask

internal object TaskDAO {
    fun makeChangerCategoryTask(
        categoryId: Int,
        capacity: Int
    ): ChangerCategoryTask {
        return ChangerCategoryTask(categoryId, capacity)
    }
}
