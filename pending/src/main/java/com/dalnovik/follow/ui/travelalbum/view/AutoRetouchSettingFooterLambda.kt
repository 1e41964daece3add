/*
 * Holds the sheet footer's title, flags and two callbacks as fields and, when invoked during
 * composition, forwards them unchanged and in constructor order to autoRetouchSettingSheetFooter.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composable

class AutoRetouchSettingFooterLambda(
    private val title: String,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val interactive: Boolean,
    private val loading: Boolean,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        autoRetouchSettingSheetFooter(
            title, enabled, visible, interactive, loading, onDismiss, onConfirm,
        )
    }
}
