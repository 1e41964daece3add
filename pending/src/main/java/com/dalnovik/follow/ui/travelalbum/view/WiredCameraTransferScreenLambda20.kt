/*
 * Restarts RetouchBadge with the captured retouch state and modifier, taking the Composer from the
 * first argument. Both variant branches make the same call: the lowest bit of changed is set and
 * passed through updateChangedFlags, while dirty is passed on unchanged. Any variant value
 * therefore produces the same call.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchState

public final class WiredCameraTransferScreenLambda20(
    public val autoRetouchState: AutoRetouchState,
    public val modifier: Modifier,
    public val changed: Int,
    public val dirty: Int,
    public val variant: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = obj as Composer
                val updatedFlags = updateChangedFlags(changed or 1)
                RetouchBadge(autoRetouchState, modifier, composer, updatedFlags, dirty)
                return Unit
            }
            else -> {
                val composer = obj as Composer
                val updatedFlags = updateChangedFlags(changed or 1)
                RetouchBadge(autoRetouchState, modifier, composer, updatedFlags, dirty)
                return Unit
            }
        }
    }
}
