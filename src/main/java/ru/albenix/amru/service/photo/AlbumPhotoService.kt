/*
 * Groups photo records into albums and hands albums or photo URIs to callbacks. It runs the work
 * on the given executor. The records, the bucket-to-URIs map and the album list are chained lazy
 * values. The first request loads records once through the retriever, and later requests reuse
 * them. Callbacks run on the executor thread.
 */
package ru.albenix.amru.service.photo

import android.net.Uri
import java.util.concurrent.Executor
import ru.albenix.amru.utils.sugar.Action

class AlbumPhotoService(val photoRetriever: PhotoRetriever, val ioExecutor: Executor,
                        val allPhotoAlbumName: String) {

    val savedPhotoRecords: List<PhotoRecord> by lazy {
        photoRetriever.getAll()
    }

    val albumMap: Map<String, List<Uri>> by lazy {
        savedPhotoRecords.groupBy({ it.bucketId }, { it.uri })
    }

    val albums: List<PhotoAlbum> by lazy {
        // The all-photos album always comes first. It counts every record, and its thumbnail is
        // the first record's URI, or null when there are none.
        val result = arrayListOf(PhotoAlbum(AlbumPhotoService.ALL_PHOTO_ALBUM, allPhotoAlbumName,
                savedPhotoRecords.size, savedPhotoRecords.firstOrNull()?.uri))
        // distinctBy keeps first-seen order, so albums follow record order. The lookup below
        // cannot miss, because every bucketId was grouped.
        savedPhotoRecords.distinctBy { it.bucketId }.forEach {
            val uris = albumMap[it.bucketId]!!
            result.add(PhotoAlbum(it.bucketId, it.bucketName, uris.size, uris.firstOrNull()))
        }
        result
    }

    fun getAlbums(callback: Action<List<PhotoAlbum>>) {
        ioExecutor.execute { callback.apply(albums) }
    }

    fun getPhotos(albumId: String, callback: Action<List<Uri>?>) {
        ioExecutor.execute {
            val list = if (albumId == AlbumPhotoService.ALL_PHOTO_ALBUM)
                // An id that is neither the all-photos id nor a known bucket yields null.
                savedPhotoRecords.map { it.uri } else albumMap[albumId]
            callback.apply(list)
        }
    }

    companion object {
        const val ALL_PHOTO_ALBUM = "ALL"
    }

}
