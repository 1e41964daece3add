/*
 * Models a job's lifecycle states: fromRaw turns a lowercase snake_case wire string into a state,
 * title gives each state a display label, and isInProgress flags the two unfinished states.
 */
package com.dalnovik.follow.network.model.response

enum class TravelAlbumAIJobStatus {
    QUEUED,
    PROCESSING,
    SUCCEEDED,
    PARTIALLY_SUCCEEDED,
    FAILED,
    CANCELED,
    UNKNOWN,
    ;

    val title: String
        get() = when (this) {
            QUEUED -> "排队中"
            PROCESSING -> "修图中"
            SUCCEEDED -> "已完成"
            PARTIALLY_SUCCEEDED -> "部分完成"
            FAILED -> "失败"
            CANCELED -> "已取消"
            UNKNOWN -> "状态更新中"
        }

    val isInProgress: Boolean
        get() = this == QUEUED || this == PROCESSING

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Queued", an empty string or any unrecognized
         * value all become UNKNOWN rather than throwing.
         */
        fun fromRaw(value: String): TravelAlbumAIJobStatus = when (value) {
            "queued" -> QUEUED
            "processing" -> PROCESSING
            "succeeded" -> SUCCEEDED
            "partially_succeeded" -> PARTIALLY_SUCCEEDED
            "failed" -> FAILED
            "canceled" -> CANCELED
            else -> UNKNOWN
        }
    }
}
