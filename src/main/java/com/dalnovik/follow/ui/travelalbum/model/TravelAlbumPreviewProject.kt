/*
 * Holds one material's preview assets, with at most one used per kind, ordered by the declaration
 * order of the kind enum. It builds a before/after comparison that pairs the original with a
 * retouched or atmosphere variant.
 */
package com.dalnovik.follow.ui.travelalbum.model

data class TravelAlbumPreviewProject(
    val originalMaterialId: Int,
    val aiRetouchBatchId: Int,
    val assets: List<TravelAlbumPreviewAsset>,
) {
    /** Assets sorted in the declaration order of [TravelAlbumPreviewAssetKind]. */
    val orderedAssets: List<TravelAlbumPreviewAsset>
        get() = TravelAlbumPreviewAssetKind.entries.mapNotNull { assetFor(it) }

    /**
     * True when an asset of any kind other than ORIGINAL is present.
     */
    val hasVariants: Boolean
        get() = orderedAssets.any { it.kind != TravelAlbumPreviewAssetKind.ORIGINAL }

    /**
     * The first match wins, so a second asset of the same kind is never returned or ordered.
     */
    fun assetFor(kind: TravelAlbumPreviewAssetKind): TravelAlbumPreviewAsset? =
        assets.firstOrNull { it.kind == kind }

    /** Before/after content comparing the original with a retouched or atmosphere variant. */
    fun comparisonContentFor(kind: TravelAlbumPreviewAssetKind): BeforeAfterComparisonContent? {
        if (kind != TravelAlbumPreviewAssetKind.RETOUCHED && kind != TravelAlbumPreviewAssetKind.ATMOSPHERE) {
            return null
        }
        val original = assetFor(TravelAlbumPreviewAssetKind.ORIGINAL) ?: return null
        val variant = assetFor(kind) ?: return null
        val content = BeforeAfterComparisonContent(
            beforeUrl = original.displayUrl.trim(),
            afterUrl = variant.displayUrl.trim(),
            beforeLabel = "原图",
            afterLabel = "效果图",
        )
        // Returns null unless BeforeAfterComparisonContent reports itself valid.
        return content.takeIf { it.isValid }
    }
}
