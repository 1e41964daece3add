/*
 * Asks the model to refresh, passing no spot argument.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

private suspend fun refreshMaterials(model: RemoteDroneMaterialsModel) {
    model.refresh()
}
