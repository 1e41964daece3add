/*
 * Carries a report detail and a record into a three-argument content lambda that renders one of
 * five detail composables. Branches 0 and 1 expect a ColumnScope receiver, for sheet or column
 * content. Branches 2 to 4 expect a LazyItemScope, for list items. The caller must pair classId
 * with the matching scope type, because a mismatch fails the cast of p1.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.wildreport.model.WildReportDetail
import com.dalnovik.follow.ui.wildreport.model.WildReportRecord

// classId picks which captured lambda body runs.
class WildReportScreensLambda24(
    val detail: WildReportDetail,
    val record: WildReportRecord,
    val classId: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Takes the record first and swaps it into the primary order, so both argument orders build
     * the same object.
     */
    constructor(record: WildReportRecord, detail: WildReportDetail, classId: Int) : this(detail, record, classId)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return wildReportDetailSheetContent(detail, record, scope, composer, changed)
            }
            1 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return wildReportDetailColumnContent(detail, record, scope, composer, changed)
            }
            2 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return wildReportDetailSummaryItem(detail, record, scope, composer, changed)
            }
            3 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return wildReportDetailInfoItem(detail, record, scope, composer, changed)
            }
            else -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // Every classId of 4 or more lands here and renders the extra item.
                return wildReportDetailExtraItem(detail, record, scope, composer, changed)
            }
        }
    }
}
