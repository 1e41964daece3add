/*
 * Supplies page content for a pager. It captures the tab list and the current-tab state once, then
 * forwards them with the pager scope, the page index, the Composer and the change mask to one of
 * two page bodies chosen by classId.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.pmproject.view.PmProjectDetailScreenKt

class ProjectDetailScreenLambda17(
    @JvmField val tabs: ArrayList<*>?,
    @JvmField val currentTabState: MutableState<*>?,
    @JvmField val classId: Int
) : (PagerScope, Int, Composer, Int) -> Any? {

    /**
     * Id 0 routes to ProjectDetailScreenKt and every other id to PmProjectDetailScreenKt. The page
     * index arrives with each call, while tabs and state stay as captured.
     */
    override fun invoke(pagerScope: PagerScope, page: Int, composer: Composer, changed: Int): Any? {
        return when (classId) {
            0 -> ProjectDetailScreenKt.`$r8$lambda$MrnO6H5Fc3s59tFd_FYmXMJXOA0`(
                tabs, currentTabState, pagerScope, page, composer, changed
            )
            else -> PmProjectDetailScreenKt.`$r8$lambda$kWihOCbbnHNPBYwFNNOsJzJzN4I`(
                tabs, currentTabState, pagerScope, page, composer, changed
            )
        }
    }
}
