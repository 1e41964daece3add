/*
 * Wraps a selection sheet composable so it can be re-invoked with only a Composer. It reuses the
 * title, options, visibility, enabled state, callbacks and changed flags captured at construction.
 */
package com.dalnovik.follow.ui.withdrawal.view

import androidx.compose.runtime.Composer

/**
 * Restarts a selection sheet with the captured [changed] flags; [classId] 0 uses the
 * settings screen, other values the audit screen.
 */
class WithdrawalSettingsScreenLambda30(
    private val title: String,
    private val options: List<*>,
    private val visible: Boolean,
    private val enabled: Boolean,
    private val onPick: Function1<*, Unit>,
    private val onBack: () -> Unit,
    private val onDone: () -> Unit,
    private val changed: Int,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Only p1 is used and cast to Composer; p2 is ignored. changed is passed through as captured,
     * unlike WithdrawalSettingsScreenLambda4, which sets its low bit first.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (classId) {
            0 -> selectionSheetContent(
                title,
                options,
                visible,
                enabled,
                onPick,
                onBack,
                onDone,
                p1 as Composer,
                changed,
            )
            else -> auditSelectionSheetContent(
                title,
                options,
                visible,
                enabled,
                onPick,
                onBack,
                onDone,
                p1 as Composer,
                changed,
            )
        }
}
