/*
 * Declares one suspending action, deleting a project by its int id; the Continuation parameter
 * carries the coroutine result.
 */
package com.dalnovik.follow.ui.travelalbum.model;

import kotlin.coroutines.Continuation;

public interface TravelAlbumPreviewActionHandler {
    Object deleteProject(int projectId, Continuation continuation);
}
