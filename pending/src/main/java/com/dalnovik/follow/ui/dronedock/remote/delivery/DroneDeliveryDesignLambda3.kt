/*
 * Captures every SelectedCloudVideo argument for Compose recomposition. When invoked, it calls
 * SelectedCloudVideo again with those arguments and the composer it is given.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// 重组时以原参数重新调用 SelectedCloudVideo。
class SelectedCloudVideoRecompose(
    private val film: DroneLocalFilm,
    private val isSelected: Boolean,
    private val isEnabled: Boolean,
    private val onSelect: () -> kotlin.Unit,
    private val onPlay: () -> kotlin.Unit,
    private val onRemove: () -> kotlin.Unit,
    private val changed: Int,
) : (Composer, Int) -> kotlin.Unit {
    override fun invoke(composer: Composer, force: Int) {
        // The force argument is ignored. The saved changed flags get their lowest bit set before
        // updateChangedFlags adjusts them.
        SelectedCloudVideo(film, isSelected, isEnabled, onSelect, onPlay, onRemove, composer, updateChangedFlags(changed or 1))
    }
}
