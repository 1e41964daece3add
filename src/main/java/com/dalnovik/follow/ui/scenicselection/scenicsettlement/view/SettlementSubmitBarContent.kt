/*
 * Composable wrapper that forwards its enabled flag, submitting flag and submit callback to
 * SubmitBar unchanged.
 */
package com.dalnovik.follow.ui.scenicselection.scenicsettlement.view

import androidx.compose.runtime.Composable

/** 提交栏重组入口 */
class SettlementSubmitBarContent(
    private val enabled: Boolean,
    private val submitting: Boolean,
    private val onSubmit: () -> Unit
) {
    @Composable
    operator fun invoke() {
        SubmitBar(enabled, submitting, onSubmit)
    }
}
