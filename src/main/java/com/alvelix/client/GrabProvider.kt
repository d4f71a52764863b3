package com.alvelix.client

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import app.stream2.CacheFileWriter
import app.stream2.WriterRegistry
import java.io.FileNotFoundException

/**
 * Serves the files dragged off the Mac (grabs) to other apps, read-only, as content://<pkg>.grab/<grabId>.
 */
class GrabProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    private fun writer(uri: Uri): CacheFileWriter? =
        uri.lastPathSegment?.toLongOrNull()?.let { WriterRegistry.getWriter(it) }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val w = writer(uri) ?: return null
        val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        val row = columns.map {
            when (it) {
                OpenableColumns.DISPLAY_NAME -> w.filterTag
                OpenableColumns.SIZE -> w.scanRequestId
                else -> null
            }
        }
        return MatrixCursor(columns, 1).apply { addRow(row) }
    }

    override fun getType(uri: Uri): String? {
        val w = writer(uri) ?: return null
        val ext = w.filterTag.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
    }

    /** Waits until the whole file has arrived, then opens it read-only; a failed grab is refused. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val w = writer(uri) ?: throw FileNotFoundException(uri.toString())
        w.readyLatch.await()
        if (w.failed) throw FileNotFoundException("$uri: the grab failed")
        return ParcelFileDescriptor.open(w.file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        @JvmField
        val stable = 0

        @JvmStatic
        fun grabUri(context: Context, grabId: Long): Uri =
            Uri.Builder().scheme("content").authority(context.packageName + ".grab").appendPath(grabId.toString()).build()
    }
}
