/*
 * Models the two ways an AI retouch run can start: a first pass over an album's materials, or a
 * repeat on one material within an existing batch. It also works out whether each is valid and
 * which template categories it shows or treats as optional.
 */
package com.dalnovik.follow.ui.travelalbum.model

sealed interface TravelAlbumAIRetouchWorkflow {
    data class Initial(
        val albumId: Int,
        val materialIds: List<Int>,
    ) : TravelAlbumAIRetouchWorkflow

    data class Reretouch(
        val materialId: Int,
        val batchId: Int,
        val type: TravelAlbumAIReretouchType = TravelAlbumAIReretouchType.ALL,
    ) : TravelAlbumAIRetouchWorkflow

    /**
     * Ids must be positive, and Initial also needs at least one material, so Initial(3,
     * emptyList()) is invalid.
     */
    fun isValid(): Boolean =
        when (this) {
            is Initial -> albumId > 0 && materialIds.isNotEmpty()
            is Reretouch -> materialId > 0 && batchId > 0
        }

    fun isOptional(category: TravelAlbumAIRetouchTemplateCategory): Boolean =
        (this as? Initial)?.let {
            category in NonDefaultTravelAlbumAIRetouchCategories
        } ?: false

    /**
     * Initial shows REFINED first, then the non-default categories; Reretouch shows a single
     * category.
     */
    fun getVisibleCategories(): List<TravelAlbumAIRetouchTemplateCategory> =
        when (this) {
            is Initial ->
                listOf(TravelAlbumAIRetouchTemplateCategory.REFINED) + NonDefaultTravelAlbumAIRetouchCategories
            is Reretouch -> listOf(ComprehensiveBeautyRetouchCategory)
        }
}
