/*
 * Callable action that toggles the selection of one clip by its id in the model.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

class ToggleClipSelectionAction(
    private val model: RemoteScenicMaterialsViewModel,
    private val clip: RemoteScenicClip,
) : () -> Unit {
    override fun invoke() {
        model.toggleSelection(clip.id)
    }
}
