package com.lorvivia.changer.feature.changer.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import com.lorvivia.changer.di.PerFragment
import com.lorvivia.changer.feature.changer.ChangerFeedItemState
import com.lorvivia.changer.feature.changer.ChangerFeedState
import com.lorvivia.changer.feature.changer.ChangerTaskManager
import com.lorvivia.changer.lib.changer.WallpaperChangerManager
import com.lorvivia.changer.lib.ktx.toResourceString
import com.lorvivia.data.repository.Repository
import com.lorvivia.domian.ChangerImage
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @helper [PerFragment] - маркер класс, чтобы даггер создавал отденьный инстанс на каждый этот класс
 */
@PerFragment
class ChangerCategoriesViewModel @Inject constructor(private val repository: Repository,
                                                     private val taskManager: ChangerTaskManager
) : ViewModel() {

    private val feedStateEvent = LiveEvent<ChangerFeedState>()
    val feedState: LiveData<ChangerFeedState> = feedStateEvent

    private val feedItemStateEvent = LiveEvent<ChangerFeedItemState>()
    val feedItemState: LiveData<ChangerFeedItemState> = feedItemStateEvent

    /**
     * Overwritten by every fetch that is still current, so getImagesPaths uses the images of the
     * last fetched category.
     */
    var images: List<ChangerImage> = listOf()

    /**
     * Read from taskManager once at construction. It also acts as a cancel marker: a fetch
     * continues only while this still equals its categoryId.
     */
    var currentDownloadingCategory: Int? = taskManager.taskCategoryId

    val downloadingPercentage: Int? get() = taskManager.completedPercentage

    private fun downloadImages(categoryId: Int, images: List<ChangerImage>) {
        // Only NEW starts a download and UNABLE reports DownloadUnable. Any other value posts
        // nothing, so the item keeps its Downloading state.
        when (taskManager.getDownloadType()) {
            //если мы грузим это изображение то мы стартаеми загрузку
            ChangerTaskManager.DOWNLOAD_NEW -> viewModelScope.launch { taskManager.download(categoryId, images) }
            //если мы не грузим, то пока нельзя запустить загрузку, поэтому попросим UI нарисовать пользователя информацию об этом в нужном нам элементе
            ChangerTaskManager.DOWNLOAD_UNABLE -> feedItemStateEvent.postValue(
                ChangerFeedItemState.DownloadUnable(id = categoryId))

            else -> Unit
        }
    }

    fun getImagesPaths(categoryId: Int) = taskManager.getImagesPaths(categoryId, images)

    private fun downloadCategory(categoryId: Int) = viewModelScope.launch {
        try {
            currentDownloadingCategory = categoryId
            updateFeedItemState(ChangerFeedItemState.Downloading(categoryId))

            // Only the fetch runs on IO; the fields are read and written on the main thread.
            val fetchedImages = withContext(Dispatchers.IO) {
                repository.fetchChangerCategoryImages(categoryId, IMAGES_LIMIT)
            }

            //if we called stopDownload() to cancel (current category changed) - just stop
            if (currentDownloadingCategory != categoryId) return@launch
            images = fetchedImages

            // An empty result clears the current category and reports CategoryEmpty instead of
            // starting a download.
            if (images.isEmpty()) {
                currentDownloadingCategory = null
                updateFeedItemState(ChangerFeedItemState.CategoryEmpty(categoryId))
            } else
                withContext(Dispatchers.Main) {
                    downloadImages(categoryId, images)
                }
        } catch (ex: Throwable) {
            // A cancelled fetch (the view model is cleared) is no error.
            if (ex is CancellationException) throw ex

            // check before showing 'error/fail' reason to the user
            if (currentDownloadingCategory != categoryId) return@launch

            // Cleared before reporting, so the failed category no longer counts as downloading.
            currentDownloadingCategory = null
            val message = ex.toResourceString()
            WallpaperChangerManager.sendAnalyticsError(ex.message)

            updateFeedItemState(ChangerFeedItemState.DownloadError(categoryId,
                message = message))
        }

    }

    fun play(categoryId: Int) {
        downloadCategory(categoryId)
    }

    /**
     * очищаем текущую загрузку
     * `currentDownloadingCategory = null`
     * после чего мы устанавливаем свойство
     * `updateFeedItemState(ChangerFeedItemState.DownloadCanceled(categoryId))`
     * и выполняем функцию отмены загрузки
     * `taskManager.cancelTaskByCategory(categoryId)`
     */
    fun stopDownload(categoryId: Int) {
        // Cleared first, so a downloadCategory fetch still running for this category sees the
        // mismatch afterwards and reports nothing.
        currentDownloadingCategory = null
        updateFeedItemState(ChangerFeedItemState.DownloadCanceled(categoryId))
        taskManager.cancelTaskByCategory(categoryId)
    }

    /**
     * функция которая просто принимает состояние которое мы хотим отобразить на UI
     * и устанавливает его в LiveData, чтобы UI мог отобразить это состояние。
     * ошибка или выбор категории или любое другое сотрояние
     *
     *  viewModelScope.launch обеспечивает что эта краутина находится в жизненном цикле ViewModel и при отсоединения - все отменится
     * .setValue(state) устанавливаем новое значение, в соновном вынуждено в главном потоке, иначе можно использовать postValue для установки значения из фонового потока.
     */
    fun updateFeedItemState(state: ChangerFeedItemState): Job = viewModelScope.launch {
        // viewModelScope runs on the main dispatcher, so setting value directly is allowed even
        // when downloadCategory calls this from its IO coroutine.
        feedItemStateEvent.value = state
    }


    /**
     * Инициализация, ничего не делает.
     */
    fun init() {}

    companion object {
        /**
         * At most 60 images are requested per category.
         */
        const val IMAGES_LIMIT = 60
    }
}
