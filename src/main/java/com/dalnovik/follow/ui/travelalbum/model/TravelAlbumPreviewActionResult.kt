/*
 * Outcome of a preview action: success, failure with a required message, or unavailable. Success
 * and unavailable have default messages.
 */
package com.dalnovik.follow.ui.travelalbum.model

sealed interface TravelAlbumPreviewActionResult {
    data class Success(
        val message: String = "删除成功",
    ) : TravelAlbumPreviewActionResult

    data class Failure(
        val message: String,
    ) : TravelAlbumPreviewActionResult

    data class Unavailable(
        val message: String = "项目删除接口待接入",
    ) : TravelAlbumPreviewActionResult
}
