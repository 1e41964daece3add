/*
 * Describes one imported image by its source URI and local file, with stored name, type, size,
 * import time and upload support.
 */
package com.dalnovik.follow.ui.travelalbum.importer

import java.io.File

data class PhoneAlbumImportedImage(
    val id: String,
    val sourceUri: String,
    val localFile: File,
    val fileName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val importedAtEpochMillis: Long,
    val isUploadSupported: Boolean,
)
