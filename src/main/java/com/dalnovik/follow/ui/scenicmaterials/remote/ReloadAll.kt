/*
 * Reloads by calling the view model's load with true.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

suspend fun reloadAll(model: RemoteScenicMaterialsViewModel) {
    model.load(true)
}
