/*
 * Bundles captured row data and uses classId to pick one of two composable helpers, reading the
 * untyped content and extra fields differently in each branch. Branch 0 expects content to be an
 * ImageVector and extra to be a Modifier. Every other classId expects a String and a no-argument
 * callback, and hands them to the helper imported from the payment view package.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.dalnovik.follow.ui.payment.view.lambda_UdBvh8H6HvF2J5BOkb0frTgOj_4

class WildReportScreensLambda48(
    private val title: String,
    private val subtitle: String,
    private val content: Any?,
    private val amount: Long,
    private val spacing: Long,
    private val extra: Any?,
    private val changed: Int,
    private val defaultMask: Int,
    private val classId: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(composerValue: Any?, changedValue: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = composerValue as Composer
                // The cast only checks the type; the captured changed field is passed on instead
                // of this value.
                changedValue as Int
                return lambda_BUbH8aNM35T1mku_bzbWul76hkM(
                    title = title,
                    subtitle = subtitle,
                    icon = content as ImageVector,
                    amount = amount,
                    spacing = spacing,
                    trailing = extra as Modifier,
                    composer = composer,
                    changed = changed,
                    defaultMask = defaultMask
                )
            }
            else -> {
                val composer = composerValue as Composer
                changedValue as Int
                return lambda_UdBvh8H6HvF2J5BOkb0frTgOj_4(
                    title = title,
                    subtitle = subtitle,
                    value = content as String,
                    amount = amount,
                    spacing = spacing,
                    onClick = extra as (() -> Unit),
                    composer = composer,
                    changed = changed,
                    defaultMask = defaultMask
                )
            }
        }
    }
}
