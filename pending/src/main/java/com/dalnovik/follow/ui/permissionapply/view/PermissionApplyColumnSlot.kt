/*
 * Column content slot that forwards its stored items, text and click handler, plus the incoming
 * ColumnScope, composer and changed mask. It calls lambdaColumnA when classId is 0 and
 * lambdaColumnB for any other value.
 */
package com.dalnovik.follow.ui.permissionapply.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

class PermissionApplyColumnSlot(
    private val items: List<ScenicOption>,
    private val text: String,
    private val onClick: () -> Unit,
    private val classId: Int,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        when (classId) {
            0 -> lambdaColumnA(items, text, onClick, scope, composer, changed)
            else -> lambdaColumnB(items, text, onClick, scope, composer, changed)
        }
    }
}
