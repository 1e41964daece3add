package com.dalnovik.follow.ui.travelalbum.model

/** The versions of one album photo, in the order the preview lists them. */
enum class TravelAlbumPreviewAssetKind(val title: String) {
    ORIGINAL("原图"),
    RETOUCHED("精修"),
    ATMOSPHERE("氛围感"),
    COVER("封面"),
}
