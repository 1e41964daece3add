/*
 * Builds the preview project for one album material. The original always comes first, followed by
 * the refined and atmosphere outputs in that order, each included only when its URL is not blank.
 */
package com.dalnovik.follow.ui.travelalbum.model

import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity

/** The material's original with its AI outputs (a blank URL means that output is absent). */
fun TravelAlbumMaterialEntity.toPreviewProject(): TravelAlbumPreviewProject {
    // Asset ids join the material id and the kind name, as in 12-RETOUCHED; every asset reuses the
    // material's file name and size.
    fun asset(kind: TravelAlbumPreviewAssetKind, url: String, cover: String) =
        TravelAlbumPreviewAsset("$id-${kind.name}", kind, url, cover, fileName, fileSize.toLong())
    return TravelAlbumPreviewProject(
        originalMaterialId = id,
        aiRetouchBatchId = aiRetouchBatchId,
        assets = listOfNotNull(
            asset(TravelAlbumPreviewAssetKind.ORIGINAL, fileUrl, coverUrl),
            aiRefinedUrl.takeIf { it.isNotBlank() }?.let { asset(TravelAlbumPreviewAssetKind.RETOUCHED, it, "") },
            aiAtmosphereUrl.takeIf { it.isNotBlank() }?.let { asset(TravelAlbumPreviewAssetKind.ATMOSPHERE, it, "") },
        ),
    )
}
