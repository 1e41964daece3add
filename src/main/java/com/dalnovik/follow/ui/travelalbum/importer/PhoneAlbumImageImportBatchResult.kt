/*
 * Pairs a batch's imported images with its per-image failures.
 */
package com.dalnovik.follow.ui.travelalbum.importer

data class PhoneAlbumImageImportBatchResult(
    val imported: List<PhoneAlbumImportedImage>,
    val failures: List<PhoneAlbumImageImportFailure>,
)
