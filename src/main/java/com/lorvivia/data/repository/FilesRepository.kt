/*
 * Manages JPEG files for collections under the app's external pictures directory, with one
 * subfolder per collection id. Looking up a directory creates it on demand, so every later write
 * finds its folder in place. New images get random UUID names, and both save paths delete the
 * partial file and rethrow if writing fails.
 */
package com.lorvivia.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.lorvivia.data.HelperUtils
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class FilesRepository(private val context: Context) {
  fun collectionDirectory(collectionId: Int) = File(
      context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
      "collections${File.separator}$collectionId"
  ).also {
    if (!it.exists()) it.mkdirs()
  }

  fun newCollectionImageFile(collectionId: Int) =
      File(
          collectionDirectory(collectionId).path,
          "${UUID.randomUUID()}.jpg") // Storing files with jpg extension

  fun removeCollectionDirectory(collectionId: Int) {
    collectionDirectory(collectionId).deleteRecursively()
  }

  fun saveCollectionImageFile(collectionId: Int, bitmap: Bitmap): File {
    val file = newCollectionImageFile(collectionId)
    try {
      FileOutputStream(file).use { stream ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESSION_QUALITY, stream)
      }
    } catch (e: Throwable) {
      file.delete()
      throw e
    }
    return file
  }

  fun saveCollectionImageFile(collectionId: Int, fileUri: Uri): File {
    val file = newCollectionImageFile(collectionId)
    // A Uri without a path throws here, before the try, so nothing has been written when it does.
    val fileToSave = File(fileUri.path!!)
    try {
      FileOutputStream(file).use { HelperUtils.writeFileToStream(fileToSave, it) }
    } catch (e: Throwable) {
      file.delete()
      throw e
    }
    return file
  }

  companion object {
    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress takes.
     */
    const val COMPRESSION_QUALITY = 90
  }
}
