/*
 * Queries MediaStore for external images, newest first by date added. Each row with a non-blank
 * file path becomes a PhotoRecord whose URI is built from that path. toList walks the cursor once,
 * keeping rows that pass the filter and mapping them with the converter, and use closes the cursor
 * afterwards.
 */
package ru.albenix.amru.service.photo

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File

class PhotoAndroidRetriever(private val context: Context) : PhotoRetriever {

    override fun getAll(): MutableList<PhotoRecord> {
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA)
        val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Rows without a file path are dropped, since the converter builds the URI from that path.
        val filter: (Cursor) -> Boolean = {
            getString(it, MediaStore.Images.Media.DATA).isNullOrBlank().not()
        }
        val converter: (Cursor) -> PhotoRecord = {
            PhotoRecord(getLong(it, MediaStore.Images.Media._ID),
                    Uri.fromFile(File(getString(it, MediaStore.Images.Media.DATA))),
                    getString(it, MediaStore.Images.Media.BUCKET_ID),
                    getString(it, MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
        }
        return cursor.use {
            return@use toList(it, filter, converter)
        }
    }

    private fun <T> toList(cursor: Cursor, filter: (Cursor) -> (Boolean), converter: (Cursor) -> (T)): ArrayList<T> {
        val result: ArrayList<T> = arrayListOf()
        // moveToFirst returns false on an empty cursor, so the result is then an empty list.
        if (cursor.moveToFirst()) {
            do {
                if (filter(cursor)) {
                    result.add(converter(cursor))
                }
            } while (cursor.moveToNext())
        }
        return result
    }

    /**
     * Columns are looked up by name on every row; all looked-up names are in the projection.
     */
    private fun getLong(cursor: Cursor, columnName: String) =
            cursor.getLong(cursor.getColumnIndex(columnName))

    private fun getString(cursor: Cursor, columnName: String) =
            cursor.getString(cursor.getColumnIndex(columnName))
}
