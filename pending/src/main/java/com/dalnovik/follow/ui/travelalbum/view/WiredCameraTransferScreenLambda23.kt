/*
 * Restarts the wired transfer action button. It takes the Composer from the first argument and
 * ignores the second. It passes the captured icon, label, enabled and selected flags, click
 * handler, modifier and both masks to recomposeWiredTransferActionButton.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

public final class WiredCameraTransferScreenLambda23(
    public val iconRes: Int,
    public val label: String,
    public val enabled: Boolean,
    public val selected: Boolean,
    public val onClick: () -> Unit,
    public val modifier: Modifier,
    public val changed: Int,
    public val dirty: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        return recomposeWiredTransferActionButton(iconRes, label, enabled, selected, onClick, modifier, composer, changed, dirty)
    }
}
