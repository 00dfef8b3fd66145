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
    fun openInputStream(uri: Uri): InputStream? =
        AppEnvLite.getContext().contentResolver.openInputStream(uri)?.let { BufferedInputStream(it, 1 shl 16) }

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
}
