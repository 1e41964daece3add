/*
 * Header slot that forwards its stored items, text and click handler, with the composer and
 * changed mask, to lambdaHeaderA for classId 0 and to lambdaHeaderB for every other classId.
 */
package com.dalnovik.follow.ui.permissionapply.view

import androidx.compose.runtime.Composer

class PermissionApplyHeaderSlot(
    private val items: List<ScenicOption>,
    private val text: String,
    private val onClick: () -> Unit,
    private val classId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> lambdaHeaderA(items, text, onClick, composer, changed)
            else -> lambdaHeaderB(items, text, onClick, composer, changed)
        }
    }
}
