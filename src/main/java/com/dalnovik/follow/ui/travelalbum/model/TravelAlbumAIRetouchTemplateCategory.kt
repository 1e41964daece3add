package com.dalnovik.follow.ui.travelalbum.model

/** The template groups of the AI-retouch sheet. */
enum class TravelAlbumAIRetouchTemplateCategory(val title: String) {
    REFINED("原图精修"),
    ATMOSPHERE("氛围感修图"),
    COVER("封面风格"),
}

/** The groups a first retouch may leave unpicked. */
val NonDefaultTravelAlbumAIRetouchCategories: List<TravelAlbumAIRetouchTemplateCategory> =
    listOf(TravelAlbumAIRetouchTemplateCategory.ATMOSPHERE, TravelAlbumAIRetouchTemplateCategory.COVER)

/** The one group a re-retouch shows. */
val ComprehensiveBeautyRetouchCategory: TravelAlbumAIRetouchTemplateCategory = TravelAlbumAIRetouchTemplateCategory.REFINED
