/*
 * Manages one stored collection and its image files for a screen. `init` sets the collection id
 * and loads the collection; the add, remove and rename methods run on the IO dispatcher and use
 * that id, so `init` must come first. Each of them writes files through `filesRepository` and
 * records through `repository`, and the add and rename methods then reload `collection`. Every
 * operation ends by posting a `CollectionOperationResult` to `operationEvent`, which carries both
 * its success and its failure to observers.
 */
package com.lorvivia.changer.feature.collection

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.system.ErrnoException
import android.system.OsConstants
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.hadilq.liveevent.LiveEvent
import com.lorvivia.changer.di.PerFragment
import com.lorvivia.changer.lib.DynamicParams
import com.lorvivia.changer.model.ImageUploadError
import com.lorvivia.changer.model.ImageUploadSuccess
import com.lorvivia.data.repository.FilesRepository
import com.lorvivia.data.repository.Repository
import com.lorvivia.domian.Collection
import com.lorvivia.domian.CollectionImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

@PerFragment
class CollectionViewModel @Inject constructor(
        private val repository: Repository,
        private val filesRepository: FilesRepository
) : ViewModel() {

    /**
     * Results go out as one-shot `LiveEvent` values, so an observer that subscribes again does not
     * get an operation result it has already seen.
     */
    private val operationEvent = LiveEvent<CollectionOperationResult>()
    private val operationResults: LiveData<CollectionOperationResult> = operationEvent

    var collection: Collection? = null
    /**
     * Stays -1 until `init` runs, and every repository call uses this value.
     */
    private var currentCollectionId: Int = -1

    fun init(id: Int) {
        currentCollectionId = id
        fetchCollection()
    }

    /**
     * Runs on the calling thread, and the IO coroutines below also call it, so `collection` can be
     * replaced off the main thread.
     */
    fun fetchCollection() {
        collection = repository.getCollection(currentCollectionId)
    }

    val collectionId: Int?
        get() = collection?.id

    val collectionImages: List<CollectionImage>
        get() = collection?.images ?: listOf()

    val collectionName: String
        get() = collection?.name ?: ""

    val collectionOperationResult: LiveData<CollectionOperationResult>
        get() = operationResults

    val collectionSize: Int
        get() = collectionImages.size

    /**
     * Copies the content at `fileUri` into the collection's storage, then records the file's
     * absolute path. The success payload has the same shape `addCollectionImages` uses: requested
     * count, inserted count and no nested error.
     */
    fun addCollectionImage(fileUri: Uri) = viewModelScope.launch(Dispatchers.IO) {
        try {
            val file = filesRepository.saveCollectionImageFile(currentCollectionId, fileUri)
            repository.addCollectionImage(currentCollectionId, file.absolutePath)
            fetchCollection()
            operationEvent.postValue(
                    CollectionOperationResult(
                            CollectionOperationResult.Operation.ADD_IMAGE,
                            CollectionOperationResult.Result.Success(
                                    ImageUploadSuccess(1, 1, null)
                            )
                    )
            )
        } catch (error: Throwable) {
            // Running out of device space counts as the image being too large; any other failure
            // counts as an invalid image.
            val uploadError = if (isStorageFullError(error)) {
                ImageUploadError.SINGLE_SIZE_EXCEEDED
            } else {
                ImageUploadError.SINGLE_INVALID
            }
            operationEvent.postValue(
                    CollectionOperationResult(
                            CollectionOperationResult.Operation.ADD_IMAGE,
                            CollectionOperationResult.Result.Error(
                                    error,
                                    uploadError
                            )
                    )
            )
        }
    }

    fun addCollectionImages(context: Context, uris: List<Uri>): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // Only the last decode or save failure is kept in `error`; earlier ones are
            // overwritten.
            var isLimitExceeded = false
            var error: Throwable? = null
            var insertedCount = 0
            // A collection holds at most COLLECTION_IMAGES_LIMIT images
            val maxCount = CollectionFragment.COLLECTION_IMAGES_LIMIT - collectionSize

            // A failed uri does not raise `insertedCount`, so its slot stays free for a later uri.
            // For example, with 2 slots left and uris [ok, bad, ok, ok], the first and third are
            // inserted and the fourth sets `isLimitExceeded`.
            uris.forEach { uri ->
                if (insertedCount < maxCount) {
                    try {
                        // `submit(...).get()` blocks until Glide has decoded the image. That is
                        // acceptable here only because this coroutine runs on `Dispatchers.IO`.
                        // The bitmap is center-cropped to the screen dimensions before it is
                        // saved.
                        val bitmap = Glide.with(context)
                                .asBitmap()
                                .load(uri)
                                .centerCrop()
                                .submit(
                                        DynamicParams.screenSize.width,
                                        DynamicParams.screenSize.height
                                )
                                .get()
                        saveBitmapToCollection(bitmap)
                        insertedCount++
                    } catch (err: Throwable) {
                        error = err
                    }
                } else {
                    isLimitExceeded = true
                }
            }

            // Hitting the limit takes precedence over any decode error. When there is an error,
            // the single or multiple variant is chosen by how many uris were requested, not by how
            // many failed.
            var uploadError: ImageUploadError? = null

            if (isLimitExceeded) {
                uploadError = ImageUploadError.LIMIT_EXCEEDED
            } else if (error != null) {
                uploadError = if (uris.size > 1) {
                    if (isStorageFullError(error!!)) {
                        ImageUploadError.MULTIPLE_TOTAL_SIZE_EXCEEDED
                    } else {
                        ImageUploadError.MULTIPLE_SOME_INVALID
                    }
                } else {
                    if (isStorageFullError(error!!)) {
                        ImageUploadError.SINGLE_SIZE_EXCEEDED
                    } else {
                        ImageUploadError.SINGLE_INVALID
                    }
                }
            }

            // The collection is reloaded once, after the loop, so `collectionSize` and
            // `collectionImages` include every image inserted above.
            fetchCollection()

            // When at least one image went in, the result is a `Success` that nests an `Error` if
            // anything went wrong. When nothing went in, a plain `Error` is posted; for an empty
            // `uris` list, both its throwable and its upload error are null.
            if (insertedCount > 0) {
                operationEvent.postValue(
                        CollectionOperationResult(
                                CollectionOperationResult.Operation.ADD_IMAGES,
                                CollectionOperationResult.Result.Success(
                                        ImageUploadSuccess(
                                                uris.size,
                                                insertedCount,
                                                if (error != null || uploadError != null) {
                                                    CollectionOperationResult.Result.Error(
                                                            error,
                                                            uploadError
                                                    )
                                                } else {
                                                    null
                                                }
                                        )
                                )
                        )
                )
            } else {
                operationEvent.postValue(
                        CollectionOperationResult(
                                CollectionOperationResult.Operation.ADD_IMAGES,
                                CollectionOperationResult.Result.Error(
                                        error,
                                        uploadError
                                )
                        )
                )
            }
        }
    }

    /**
     * True only for an `ErrnoException` whose errno is ENOSPC, which is the "no space left on
     * device" error.
     */
    fun isStorageFullError(error: Throwable): Boolean =
            error is ErrnoException && error.errno == OsConstants.ENOSPC

    /**
     * Saves the bitmap to a file and then records its path, both on the caller's thread. Any
     * exception reaches the caller's try/catch, where it is counted as a failed uri.
     */
    fun saveBitmapToCollection(bitmap: Bitmap) {
        val file = filesRepository.saveCollectionImageFile(currentCollectionId, bitmap)
        repository.addCollectionImage(currentCollectionId, file.absolutePath)
    }

    /**
     * The directory is deleted before the database record. If deleting the directory throws, the
     * record is not deleted and an `Error` is posted. `collection` is not reloaded here, so it
     * keeps the removed collection's data.
     */
    fun removeCollection(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            try {
                filesRepository.removeCollectionDirectory(currentCollectionId)
                repository.deleteCollection(currentCollectionId)
                operationEvent.postValue(
                        CollectionOperationResult(
                                CollectionOperationResult.Operation.REMOVE,
                                CollectionOperationResult.Result.Success()
                        )
                )
            } catch (error: Throwable) {
                operationEvent.postValue(
                        CollectionOperationResult(
                                CollectionOperationResult.Operation.REMOVE,
                                CollectionOperationResult.Result.Error(error)
                        )
                )
            }
        }
    }

    /**
     * After the name is stored, the collection is reloaded so that `collectionName` returns the
     * new name by the time the success event is observed.
     */
    fun editCollectionName(name: String): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            try {
                repository.editCollectionName(currentCollectionId, name)
                fetchCollection()
                operationEvent.postValue(
                        CollectionOperationResult(
                                CollectionOperationResult.Operation.EDIT_NAME,
                                CollectionOperationResult.Result.Success()
                        )
                )
            } catch (error: Throwable) {
                operationEvent.postValue(
                        CollectionOperationResult(
                                CollectionOperationResult.Operation.EDIT_NAME,
                                CollectionOperationResult.Result.Error(error)
                        )
                )
            }
        }
    }
}
