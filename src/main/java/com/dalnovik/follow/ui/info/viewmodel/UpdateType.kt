package com.dalnovik.follow.ui.info.viewmodel

/** Which field the update dialog edits. */
sealed class UpdateType {
    object NickName : UpdateType()
    object Password : UpdateType()
}
