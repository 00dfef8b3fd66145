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
}
