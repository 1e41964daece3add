/*
 * Stores the items, text, both callbacks and the changed mask when built. Each invocation replays
 * them into scenicMaterialsContent for classId 0, or into wiredCameraTransferContent for any other
 * value.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.travelalbum.view.wiredCameraTransferContent

// Recomposition callback; classId selects which content is redrawn.
class ScenicMaterialsScreenKtExternalSyntheticLambda16(
    val items: List<*>,
    val text: String,
    val onAction: Function0<Unit>,
    val onItemAction: Function1<*, Unit>,
    val changed: Int,
    val classId: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The Int argument is ignored; the changed value stored at build time is passed instead.
     */
    override fun invoke(composer: Composer, ignored: Int) {
        when (classId) {
            0 -> scenicMaterialsContent(items, text, onAction, onItemAction, composer, changed)
            else -> wiredCameraTransferContent(items, text, onAction, onItemAction, composer, changed)
        }
    }
}
