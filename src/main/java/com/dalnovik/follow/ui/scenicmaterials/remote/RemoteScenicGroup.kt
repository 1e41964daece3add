/*
 * Pairs one remote session with its list of clips as a plain data holder.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

data class RemoteScenicGroup(
    val session: RemoteScenicSession,
    val clips: List<RemoteScenicClip>,
)
