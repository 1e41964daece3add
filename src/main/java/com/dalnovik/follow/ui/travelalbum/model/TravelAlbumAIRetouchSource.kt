package com.dalnovik.follow.ui.travelalbum.model

/** Where the AI-retouch sheet was opened from. */
enum class TravelAlbumAIRetouchSource { GRID_SELECTION, PREVIEW }
