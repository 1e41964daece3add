package com.dalnovik.follow.ui.withdrawal.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.AreasResponse

/**
 * Renders an area entry; [classId] 0 uses the settings screen, other values the audit screen.
 */
class WithdrawalSettingsScreenLambda25(
    private val response: AreasResponse,
    private val text: String,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The casts run before the branch, so every classId needs a Composer and an Int; changed
        // is forwarded unmodified.
        val composer = p1 as Composer
        val changed = p2 as Int
        return when (classId) {
            0 -> areaItemContent(response, text, composer, changed)
            else -> auditAreaItemContent(response, text, composer, changed)
        }
    }
}
