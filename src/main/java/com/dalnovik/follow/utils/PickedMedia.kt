/*
 * Holds one picked file's path, name, MIME type and size.
 */
package com.dalnovik.follow.utils

data class PickedMedia(
    val path: String,
    val fileName: String,
    val mimeType: String,
    val size: Long
)
