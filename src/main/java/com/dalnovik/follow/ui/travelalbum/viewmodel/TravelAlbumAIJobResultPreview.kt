/*
 * Pairs a preview project with its asset kind as one immutable value.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject

data class TravelAlbumAIJobResultPreview(
    val project: TravelAlbumPreviewProject,
    val kind: TravelAlbumPreviewAssetKind,
)
