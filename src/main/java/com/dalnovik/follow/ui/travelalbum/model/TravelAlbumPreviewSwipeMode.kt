package com.dalnovik.follow.ui.travelalbum.model

/** What a horizontal swipe moves between in the photo preview. */
enum class TravelAlbumPreviewSwipeMode { PROJECTS_ONLY }
