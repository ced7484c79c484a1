/*
 * Holds an album's id, display name, photo count and optional thumbnail.
 */
package ru.albenix.amru.service.photo

import android.net.Uri

data class PhotoAlbum(val id: String, val name: String, val photoCount: Int, val thumbUri: Uri?)
