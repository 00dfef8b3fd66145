package com.bralefen.utils

import android.net.Uri
import com.bralefen.env.AppEnvLite
import java.io.BufferedInputStream
import java.io.InputStream

/**
 * Reads media the user picked, by its Uri (a content:// or file:// Uri).
 */
object MediaStoreCompat {
    /** The media's bytes, buffered so that the reader can mark and reset; null if it can't be opened. */
    fun openInputStream(uri: Uri): InputStream? = try {
        AppEnvLite.getContext().contentResolver.openInputStream(uri)?.let { BufferedInputStream(it, 1 shl 16) }
    } catch (e: java.io.FileNotFoundException) {
        null
    }

    /** Where in the shared storage: the album's pictures. */
    enum class DIR_TYPE { ALBUM }

    /** The content URIs of the album's pictures whose names start with prefix, newest first. */
    fun queryUris(type: DIR_TYPE, prefix: String): List<Uri> {
        val collection = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val uris = ArrayList<Uri>()
        AppEnvLite.getContext().contentResolver.query(collection,
            arrayOf(android.provider.MediaStore.Images.Media._ID),
            android.provider.MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", arrayOf("$prefix%"),
            android.provider.MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { c ->
            while (c.moveToNext()) uris.add(android.content.ContentUris.withAppendedId(collection, c.getLong(0)))
        }
        return uris
    }

    /** The file URIs of the folder's files that filter accepts. */
    fun listUris(path: String, filter: java.io.FilenameFilter): List<Uri> =
        java.io.File(path).listFiles(filter)?.map { Uri.fromFile(it) } ?: emptyList()

    /**
     * Writes bitmap as name (format at quality): into the shared album when toAlbum, else into the app's own
     * pictures folder; its Uri, or null when it could not be written.
     */
    fun saveBitmap(type: DIR_TYPE, name: String, bitmap: android.graphics.Bitmap, format: android.graphics.Bitmap.CompressFormat,
                   quality: Int, toAlbum: Boolean): Uri? = try {
        val context = AppEnvLite.getContext()
        if (toAlbum) {
            val values = android.content.ContentValues().apply {
                put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, name)
                put(android.provider.MediaStore.Images.Media.MIME_TYPE,
                    if (format == android.graphics.Bitmap.CompressFormat.PNG) "image/png" else "image/jpeg")
            }
            context.contentResolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                val written = try {
                    context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(format, quality, it) } == true
                } catch (e: Exception) {
                    false
                }
                if (written) uri else {
                    context.contentResolver.delete(uri, null, null)
                    null
                }
            }
        } else {
            val dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES) ?: context.filesDir
            val file = java.io.File(dir, name)
            java.io.FileOutputStream(file).use { bitmap.compress(format, quality, it) }
            Uri.fromFile(file)
        }
    } catch (e: Exception) {
        null
    }
}
