/*
 * Callable action that stores the given group and clip as one pair in the shared state, replacing
 * any earlier pair.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.runtime.MutableState

class SetGroupClipAction(
    private val group: RemoteScenicGroup,
    private val clip: RemoteScenicClip,
    private val state: MutableState<Pair<RemoteScenicGroup, RemoteScenicClip>?>,
) : () -> Unit {
    override fun invoke() {
        state.value = group to clip
    }
}
