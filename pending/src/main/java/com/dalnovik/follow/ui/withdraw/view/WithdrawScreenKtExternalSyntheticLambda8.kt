/*
 * Renders an item list with one of eight item composables from several screens, chosen by classId.
 * Each call gets the captured items and flags plus the composer passed in.
 */
package com.dalnovik.follow.ui.withdraw.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.deregistration.DeregistrationItemRecompose
import com.dalnovik.follow.ui.material.view.MaterialDetailFooterRecompose
import com.dalnovik.follow.ui.material.view.MaterialDetailHeaderRecompose
import com.dalnovik.follow.ui.permissionapply.view.PermissionApplyItemContent
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionItemRecompose
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.ExistingBlock
import com.dalnovik.follow.ui.wildreport.view.WildReportItemRecompose

class WithdrawScreenKtExternalSyntheticLambda8(
    val items: List<*>,
    val flags: Int,
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes classId at 4, the permission-apply case, and takes flags before items.
     */
    constructor(flags: Int, items: List<*>) : this(items, flags, 4)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        return when (classId) {
            0 -> WithdrawSectionRecompose(items, composer, flags)
            1 -> DeregistrationItemRecompose(items, composer, flags)
            2 -> MaterialDetailHeaderRecompose(items, composer, flags)
            3 -> MaterialDetailFooterRecompose(items, composer, flags)
            // Only this case reads the second argument, as an Int, and passes flags first.
            4 -> PermissionApplyItemContent(flags, items, composer, p2 as Int)
            5 -> ScenicPromotionItemRecompose(items, composer, flags)
            6 -> {
                // Only this case sets the lowest flag bit and runs it through updateChangedFlags,
                // then returns Unit instead of the callee's result.
                ExistingBlock(items, composer, updateChangedFlags(flags or 1))
                Unit
            }
            else -> WildReportItemRecompose(items, composer, flags)
        }
    }
}
