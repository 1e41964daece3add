/*
 * Records one image that failed to import, with its name if known.
 */
package com.dalnovik.follow.ui.travelalbum.importer

data class PhoneAlbumImageImportFailure(
    val sourceUri: String,
    val displayName: String?,
    val reason: PhoneAlbumImageImportFailureReason,
    val message: String,
)
