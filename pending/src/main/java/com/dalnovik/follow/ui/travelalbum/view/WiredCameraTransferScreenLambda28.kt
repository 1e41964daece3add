/*
 * Stores one text control's arguments and replays them on restart. The three constructors take the
 * same values in different parameter orders, and that order alone picks kind. Text then modifier
 * gives 0, text then onClick gives 1, and text then selected gives 2.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.dronedock.remote.home.restartWorkbenchTextButton
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteMediaChip

/**
 * Restart callback shared by three text controls: kind 0 and kind 1 hand off to their restart functions,
 * kind 2 calls [RemoteMediaChip] again with the captured arguments.
 */
class TextControlRestartLambda private constructor(
    val kind: Int,
    val text: String,
    val modifier: Modifier,
    val selected: Boolean,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val changed: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {

    constructor(
        text: String,
        modifier: Modifier,
        selected: Boolean,
        enabled: Boolean,
        onClick: () -> Unit,
        changed: Int,
        defaults: Int
    ) : this(0, text, modifier, selected, enabled, onClick, changed, defaults)

    constructor(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier,
        selected: Boolean,
        enabled: Boolean,
        changed: Int,
        defaults: Int
    ) : this(1, text, modifier, selected, enabled, onClick, changed, defaults)

    /**
     * This order matches RemoteMediaChip's argument order, so invoke passes the fields straight
     * through.
     */
    constructor(
        text: String,
        selected: Boolean,
        enabled: Boolean,
        modifier: Modifier,
        onClick: () -> Unit,
        changed: Int,
        defaults: Int
    ) : this(2, text, modifier, selected, enabled, onClick, changed, defaults)

    /**
     * The incoming flags are not read; the captured changed and defaults are used instead.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            // Kinds 0 and 1 pass changed as captured, without the low bit or the
            // updateChangedFlags call used for kind 2.
            0 -> restartTransferTextButton(text, modifier, selected, enabled, onClick, composer, changed, defaults)
            1 -> restartWorkbenchTextButton(text, modifier, selected, enabled, onClick, composer, changed, defaults)
            else -> RemoteMediaChip(
                text,
                selected,
                enabled,
                modifier,
                onClick,
                composer,
                updateChangedFlags(changed or 1),
                defaults
            )
        }
    }
}
