/*
 * Kinds of AI job output, each carrying a display title; fromRaw turns wire strings into
 * constants.
 */
package com.dalnovik.follow.network.model.response

/**
 * AI 产出物类型
 */
enum class TravelAlbumAIJobOutputType(val title: String) {
    REFINED("原图精修"),
    ATMOSPHERE("氛围感"),
    COVER("封面"),
    UNKNOWN("其他结果");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Refined" or any other unlisted value falls to
         * UNKNOWN.
         */
        fun fromRaw(value: String): TravelAlbumAIJobOutputType = when (value) {
            "refined" -> REFINED
            "atmosphere" -> ATMOSPHERE
            "cover" -> COVER
            else -> UNKNOWN
        }
    }
}
