package com.dalnovik.follow.ui.travelalbum.model

/** Which outputs a re-retouch redoes; [value] is the request's `type`. */
enum class TravelAlbumAIReretouchType(val value: Int) { ALL(3) }
