/*
 * Pairs a material badge's kind with the text it displays.
 */
package com.dalnovik.follow.ui.travelalbum.model

internal data class TravelAlbumMaterialBadgePresentation(
    val kind: TravelAlbumMaterialBadgeKind,
    val text: String,
)
