package com.dalnovik.follow.ui.travelalbum.view

import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewConfiguration
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewSwipeMode

// Sort choices offered by the album toolbar.
val sortOptions = listOf(
    SortOption(1, "创建时间正序"),
    SortOption(2, "创建时间倒序"),
    SortOption(3, "文件名正序"),
    SortOption(4, "文件名倒序")
)

/**
 * Shared default preview setup; only swipeMode is given, so other fields keep their constructor
 * defaults.
 */
val DefaultTravelAlbumPreviewConfiguration = TravelAlbumPreviewConfiguration(
    swipeMode = TravelAlbumPreviewSwipeMode.PROJECTS_ONLY
)
