/*
 * Points to one asset kind within a project, by project index.
 */
package com.dalnovik.follow.ui.travelalbum.model

data class TravelAlbumPreviewNode(
    val projectIndex: Int,
    val kind: TravelAlbumPreviewAssetKind,
)
