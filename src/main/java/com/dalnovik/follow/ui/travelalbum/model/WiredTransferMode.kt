package com.dalnovik.follow.ui.travelalbum.model

/**
 * A null name matches no entry, so it falls through to fallbackName, then to LIVE.
 */
enum class WiredTransferMode(val title: String) {
    LIVE("实景"),
    PROJECT("项目");

    companion object : TravelAlbumPreviewActionHandler {
        // Matches by enum name or title, then tries the fallback, and defaults to LIVE.
        fun resolve(name: String?, fallbackName: String?): WiredTransferMode {
            return values().firstOrNull { it.name == name || it.title == name }
                ?: values().firstOrNull { it.name == fallbackName || it.title == fallbackName }
                ?: LIVE
        }

        /**
         * Always returns Unavailable without using projectId, so callers must handle that result.
         */
        override suspend fun deleteProject(projectId: Int): TravelAlbumPreviewActionResult {
            return TravelAlbumPreviewActionResult.Unavailable("项目删除接口待接入")
        }
    }
}
