/*
 * Captures an icon resource id, a label, a value, a modifier and two change masks. It replays them
 * into a body in ProjectDetailScreenKt for id 0 or in PmProjectDetailScreenKt otherwise.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.pmproject.view.PmProjectDetailScreenKt

class ProjectDetailScreenLambda29(
    @JvmField val iconResId: Int,
    @JvmField val label: String?,
    @JvmField val value: String?,
    @JvmField val modifier: Modifier?,
    @JvmField val changed: Int,
    @JvmField val changed1: Int,
    @JvmField val classId: Int
) : (Composer, Int) -> Any? {

    /**
     * Both masks are forwarded with the Composer given here. The caller's force value is ignored,
     * and null strings or modifier pass through untouched.
     */
    override fun invoke(composer: Composer, force: Int): Any? {
        return when (classId) {
            0 -> ProjectDetailScreenKt.`$r8$lambda$19d9_WM80QyP2HiCuC1ALSwNY3I`(
                iconResId, label, value, modifier, composer, changed, changed1
            )
            else -> PmProjectDetailScreenKt.`$r8$lambda$_Xt2dZ6M15q4mjwEmrVhFjKCPJA`(
                iconResId, label, value, modifier, composer, changed, changed1
            )
        }
    }
}
