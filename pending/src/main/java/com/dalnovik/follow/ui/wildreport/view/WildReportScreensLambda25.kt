/*
 * Restart lambda that redraws one of three detail composables with the captured detail, record and
 * change mask. Only the composer in p1 is used.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.wildreport.model.WildReportDetail
import com.dalnovik.follow.ui.wildreport.model.WildReportRecord

// classId picks which captured lambda body runs.
class WildReportScreensLambda25(
    val record: WildReportRecord,
    val detail: WildReportDetail,
    val changed: Int,
    val classId: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Takes the detail first and fixes classId at 2, which selects wildReportRecordDetailRestart
     * through the else branch.
     */
    constructor(detail: WildReportDetail, record: WildReportRecord, changed: Int) : this(record, detail, changed, 2)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = classId
        val composer = p1 as Composer
        return when (id) {
            // The fields are stored record first, but every call passes the detail first.
            0 -> wildReportDetailSectionRestart(detail, record, composer, changed)
            1 -> wildReportDetailContentRestart(detail, record, composer, changed)
            else -> wildReportRecordDetailRestart(detail, record, composer, changed)
        }
    }
}
