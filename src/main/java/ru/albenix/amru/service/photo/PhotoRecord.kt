/*
 * Holds one image's id, URI, and the bucket id and name used for grouping.
 */
package ru.albenix.amru.service.photo

import android.net.Uri

data class PhotoRecord(val id: Long, val uri: Uri, val bucketId: String, val bucketName: String)
