/*
 * Turns a captured object and a Long into a two-argument composable callback. The id chooses among
 * a HomeTabScreenKt function taking a String, a real-name audit status screen and a withdrawal
 * audit screen.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.network.model.response.RealNameInfo
import com.dalnovik.follow.ui.realnameauth.view.RealNameAuthAuditStatusScreenKt
import com.dalnovik.follow.ui.withdrawal.view.WithdrawalSettingsAuditScreenKt

// Shared lambda class; $r8$classId selects which lambda body runs.
class `HomeTabScreenKt$$ExternalSyntheticLambda62` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Long

    constructor(obj: Any?, j: Long, i: Int) {
        // The caller must pair the id with the object's type: 0 needs a String, 1 a RealNameInfo,
        // and 2 or any other value a BankCardInfo, or the cast in invoke throws.
        this.`$r8$classId` = i
        this.`f$0` = obj
        // The Long is forwarded unchanged to whichever target runs.
        this.`f$1` = j
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val i = this.`$r8$classId`
        val composer = composerArg as Composer
        val intValue = changedArg as Int
        return when (i) {
            0 -> HomeTabScreenKt.`$r8$lambda$p8wih3YjOMH0f2f5Vvtd_D_sFWA`(this.`f$0` as String, this.`f$1`, composer, intValue)
            1 -> RealNameAuthAuditStatusScreenKt.`$r8$lambda$v662OCTqE7boiTT2H_gvqfeJwkc`(this.`f$0` as RealNameInfo, this.`f$1`, composer, intValue)
            else -> WithdrawalSettingsAuditScreenKt.`$r8$lambda$WaPQS6cTLKbgrMjndNJ1FAkexDs`(this.`f$0` as BankCardInfo, this.`f$1`, composer, intValue)
        }
    }
}
