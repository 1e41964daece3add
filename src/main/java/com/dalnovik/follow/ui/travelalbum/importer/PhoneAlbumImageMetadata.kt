/*
 * Holds an image's display name and MIME type, either possibly unknown.
 */
package com.dalnovik.follow.ui.travelalbum.importer

internal data class PhoneAlbumImageMetadata(
    val displayName: String?,
    val mimeType: String?,
)
