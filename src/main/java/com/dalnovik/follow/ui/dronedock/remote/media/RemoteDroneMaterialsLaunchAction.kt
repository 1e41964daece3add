/*
 * Builds a reload callback that launches model.refresh on the given scope each time it runs;
 * action 0 passes null explicitly, while any other value calls refresh without arguments.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Reload action for the screen; action selects the variant used by the calling site.
internal fun RemoteDroneMaterialsLaunchAction(
    model: RemoteDroneMaterialsModel,
    scope: CoroutineScope,
    action: Int
): () -> Unit = when (action) {
    0 -> ({
        scope.launch { model.refresh(null) }
    })
    1 -> ({
        scope.launch { model.refresh() }
    })
    else -> ({
        scope.launch { model.refresh() }
    })
}
