package com.dalnovik.follow.ui.travelalbum.model

/** The badge a material shows in the album grid. */
enum class TravelAlbumMaterialBadgeKind { PURCHASED, PENDING, PROCESSING, RETOUCHED, FAILED, COVER }
