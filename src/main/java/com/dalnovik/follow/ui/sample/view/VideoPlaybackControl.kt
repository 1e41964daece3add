/*
 * Syncs an ExoPlayer to isPlaying by setting playWhenReady, then calling play or pause; an empty
 * videoUrl leaves the player untouched.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.media3.exoplayer.ExoPlayer

suspend fun applyPlayback(videoUrl:String, exoPlayer:ExoPlayer, isPlaying:Boolean) {
    if (videoUrl.isNotEmpty()) {
        exoPlayer.playWhenReady=isPlaying
        if (isPlaying) {
            exoPlayer.play()
        } else {
            exoPlayer.pause()
        }
    }
}
