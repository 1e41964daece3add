package com.dalnovik.follow.ui.scenicmaterials.remote

/**
 * Saves one scenic clip to the phone's album; the view model's transfer loop calls it clip by clip.
 */
interface ScenicClipSaving {
    /** Saves [clip], reporting progress (0..1) to [onProgress]; throws when the clip can't be saved. */
    suspend fun save(clip: RemoteScenicClip, onProgress: (Float) -> Unit)
}
