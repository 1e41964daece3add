/*
 * Wraps a suspend call that deletes the project with the stored id through actionHandler and
 * returns whatever deleteProject returns.
 */
package com.dalnovik.follow.ui.travelalbum.view

import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewActionHandler

internal class TravelAlbumPhotoPreviewDeleteProjectAction(
    private val actionHandler: TravelAlbumPreviewActionHandler,
    private val deletingProjectId: Int
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return actionHandler.deleteProject(deletingProjectId)
    }
}
