/*
 * Supplies all photo records at once for AlbumPhotoService to group into albums.
 */
package ru.albenix.amru.service.photo

interface PhotoRetriever {
    fun getAll(): List<PhotoRecord>
}
