/*
 * Turns a two-argument function value into one call of lambda_dcd7AGH6RZqYkHBoSD_A65sd9cI, passing
 * on the captured row data, the click callback and the captured ints.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

class WildReportScreensLambda40(
    private val vector: ImageVector,
    private val title: String,
    private val subtitle: String,
    private val amount: Long,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaultMask: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(composerValue: Any?, changedValue: Any?): Any? {
        val composer = composerValue as Composer
        // The runtime Int is only type-checked and then dropped; the captured changed field is
        // what gets passed on.
        changedValue as Int
        return lambda_dcd7AGH6RZqYkHBoSD_A65sd9cI(
            vector = vector,
            title = title,
            subtitle = subtitle,
            amount = amount,
            enabled = enabled,
            onClick = onClick,
            composer = composer,
            changed = changed,
            defaultMask = defaultMask
        )
    }
}
