/*
 * Composable lambda that draws an action from text, enabled state, click handler and extra:
 * SampleDetailAction for classId 0 and MaterialDetailAction for any other value.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.material.view.MaterialDetailAction

class SampleDetailLambda16(
    private val text: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val extra: Any?,
    private val changed: Int,
    private val changed2: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The flags argument is not used; the captured changed and changed2 are passed on instead.
     */
    override fun invoke(composer: Composer, flags: Int) = when (classId) {
        0 -> SampleDetailAction(
            text,
            enabled,
            onClick,
            extra,
            composer,
            changed,
            changed2
        )

        else -> MaterialDetailAction(text, enabled, onClick, extra, composer, changed, changed2)
    }
}
