package com.dalnovik.follow.ui.travelalbum.model

/**
 * If both URLs are blank after trimming, displayUrl is empty.
 */
data class TravelAlbumPreviewAsset(
    val id: String,
    val kind: TravelAlbumPreviewAssetKind,
    val fileUrl: String,
    val coverUrl: String,
    val fileName: String,
    val fileSize: Long,
) {
    /** The file URL, falling back to the cover URL when the file URL is blank. */
    val displayUrl: String
        get() = fileUrl.trim().ifEmpty { coverUrl.trim() }
}
