package com.dalnovik.follow.ui.travelalbum.model

import com.dalnovik.follow.network.model.entity.TravelAlbumEntity

/** The travel album last opened (entry, detail, wired transfer), for screens whose route lacks its details. */
object TravelAlbumSelection {
    @Volatile
    var currentAlbum: TravelAlbumEntity? = null
}
