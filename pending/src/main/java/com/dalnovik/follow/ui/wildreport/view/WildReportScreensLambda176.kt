/*
 * Renders one row in a ColumnScope: either a wild report record row with a click callback, or an
 * offline collection row built from two strings. Both kinds of row receive the same text and Long
 * value.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.payment.view.OfflineCollectionScreensKt
import com.dalnovik.follow.ui.wildreport.model.WildReportRecord

class WildReportScreensLambda176 private constructor(
    // Selects which of the shared lambda bodies this instance runs.
    val switching_field: Int,
    val primary: Any?,
    val secondary: Any?,
    val text: String?,
    val value: Long,
) : Function3<Any?, Composer, Int, Any?> {

    /**
     * The parameter order matches offlineCollectionRow, and the tag is set to 1, which is the else
     * branch.
     */
    constructor(value: Long, text: String?, primary: String?, secondary: String?) :
        this(1, primary, secondary, text, value)

    /**
     * Tag 0 keeps the callback in primary and the record in secondary, which is what the casts in
     * branch 0 expect.
     */
    constructor(onClick: Function0<Unit>?, record: WildReportRecord?, text: String?, value: Long) :
        this(0, onClick, record, text, value)

    override fun invoke(scope: Any?, composer: Composer, changed: Int): Any? =
        when (switching_field) {
            0 -> WildReportScreensKt.wildReportRecordRow(primary as Function0<*>?, secondary as WildReportRecord?, text, value, scope as ColumnScope?, composer, changed)
            else -> OfflineCollectionScreensKt.offlineCollectionRow(value, text, primary as String?, secondary as String?, scope as ColumnScope?, composer, changed)
        }
}
