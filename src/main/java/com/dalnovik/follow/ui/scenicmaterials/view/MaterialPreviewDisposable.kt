/*
 * Releases a media preview when its Compose DisposableEffect leaves composition: it detaches the
 * lifecycle observer, then the player listener, then releases the ExoPlayer.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * 预览播放器生命周期回收句柄。
 * 同时释放 ExoPlayer 与 Lifecycle observer。
 */
internal class MaterialPreviewDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val player: ExoPlayer,
    private val listener: Player.Listener,
) : DisposableEffectResult {
    /**
     * 卸载当前预览时统一回收播放器资源和监听器。
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        player.removeListener(listener)
        // Release runs after the listener is removed, and the player cannot be used again after
        // this call.
        player.release()
    }
}
