/*
 * Stores up to three values in the generic fields selected and text, together with a tag, and on
 * invoke casts them back to the parameter types of one of seven screen functions from different
 * features. The secondary constructors fix the tag and put each argument in the slot its target
 * reads. Tags 0 and 2, and tags of 6 or higher, can only be set through the primary constructor.
 * The composer and changed flags given to invoke are passed on unchanged.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.vector.ImageVector
import com.dalnovik.follow.network.model.entity.ReferralOrderEntity
import com.dalnovik.follow.network.model.entity.SaleUserInviteInfoResponse
import com.dalnovik.follow.ui.cooperationorder.view.BindAcquirerScreenKt
import com.dalnovik.follow.ui.cooperationorder.view.ReferralOrderSelectScreenKt
import com.dalnovik.follow.ui.deregistration.DeregistrationScreenKt
import com.dalnovik.follow.ui.payment.view.OfflineCollectionRedesignScreensKt
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialClip
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialsState
import com.dalnovik.follow.ui.scenicmaterials.view.ScenicMaterialsScreenKt
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.ScenicApplicationScreenKt
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel

class WildReportScreensLambda167(
    val wide: Boolean,
    val selected: Any?,
    val text: Any?,
    // Selects which of the shared lambda bodies this instance runs.
    val switching_field: Int,
) : Function2<Composer, Int, Any?> {

    /**
     * Tag 1 stores the response in selected and the click callback in text, which is what the
     * casts in branch 1 expect.
     */
    constructor(response: SaleUserInviteInfoResponse?, wide: Boolean, onClick: Function0<Unit>?) :
        this(wide, response, onClick, 1)

    constructor(state: ScenicMaterialsState?, clip: ScenicMaterialClip?, wide: Boolean) :
        this(wide, state, clip, 5)

    /**
     * Example: ("Close", f, true) stores selected = f, text = "Close" and tag 3, so invoke calls
     * deregistration("Close", f, true, composer, changed).
     */
    constructor(text: String?, onClick: Function0<Unit>?, wide: Boolean) :
        this(wide, onClick, text, 3)

    constructor(text: String?, wide: Boolean, state: MutableState<*>?) :
        this(wide, state, text, 4)

    override fun invoke(composer: Composer, changed: Int): Any? =
        when (switching_field) {
            // Each as cast lets null through, but it throws ClassCastException if the field holds
            // a different type than the tag expects.
            0 -> WildReportScreensKt.wildReportIcon(wide, selected as ImageVector?, text as String?, composer, changed)
            1 -> BindAcquirerScreenKt.bindAcquirer(selected as SaleUserInviteInfoResponse?, wide, text as Function0<*>?, composer, changed)
            2 -> ReferralOrderSelectScreenKt.referralOrderSelect(selected as ReferralOrderEntity?, wide, text as Function0<*>?, composer, changed)
            3 -> DeregistrationScreenKt.deregistration(text as String?, selected as Function0<*>?, wide, composer, changed)
            4 -> OfflineCollectionRedesignScreensKt.offlineCollectionRedesign(text as String?, wide, selected as MutableState<*>?, composer, changed)
            5 -> ScenicMaterialsScreenKt.scenicMaterials(selected as ScenicMaterialsState?, text as ScenicMaterialClip?, wide, composer, changed)
            else -> ScenicApplicationScreenKt.scenicApplication(wide, selected as ScenicApplicationViewModel?, text as State<*>?, composer, changed)
        }
}
