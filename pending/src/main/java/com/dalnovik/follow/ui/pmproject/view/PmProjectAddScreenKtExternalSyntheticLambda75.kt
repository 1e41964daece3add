/*
 * Packs the inputs of one of three composable bodies into nine shared slots and unpacks them to
 * that body when invoked. Each constructor fixes classId and decides which value lands in which
 * slot, and invoke casts the untyped slots back by classId, so a constructor and its branch must
 * agree on the layout. f$0 always holds the Boolean and f$8 the flag integer, while f$1 to f$7
 * change meaning per classId.
 */
package com.dalnovik.follow.ui.pmproject.view

import android.graphics.Bitmap

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

import com.dalnovik.follow.network.model.response.InviteInfoResponse
import com.dalnovik.follow.ui.invite.view.PhotographerInviteScreenKt
import com.dalnovik.follow.ui.wildreport.view.WildReportScreensKt

// Shared composable lambda for three screens; each constructor sets the classId of its body.
class PmProjectAddScreenKtExternalSyntheticLambda75 : Function2<Any?, Any?, Any?> {
    /**
     * 0 calls into PmProjectAddScreenKt, 1 into PhotographerInviteScreenKt, and any other value
     * into WildReportScreensKt. The second constructor sets 2 and the third sets 1.
     */
    @JvmField val classId: Int
    @JvmField val `f$0`: Boolean
    /**
     * The slot types vary by layout: f$4 is a Function1 for classId 0 and 1 but an ImageVector for
     * classId 2. A mismatched cast fails only when invoke runs.
     */
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Function1<*, *>?
    @JvmField val `f$4`: Any?
    @JvmField val `f$5`: Function0<*>?
    @JvmField val `f$6`: Any?
    @JvmField val `f$7`: Any?
    @JvmField val `f$8`: Int

    constructor(
        changed: Int,
        text: String?,
        otherText: String?,
        onAction: Function0<*>?,
        onSecondAction: Function0<*>?,
        onThirdAction: Function0<*>?,
        onTextChange: Function1<*, *>?,
        onOtherTextChange: Function1<*, *>?,
        enabled: Boolean
    ) {
        classId = 0
        `f$0` = enabled
        `f$1` = text
        `f$2` = otherText
        `f$3` = onTextChange
        `f$4` = onOtherTextChange
        `f$5` = onAction
        `f$6` = onSecondAction
        `f$7` = onThirdAction
        // This stored value, not the changedArg given to invoke, is what each body receives as its
        // flag argument.
        `f$8` = changed
    }

    constructor(
        icon: ImageVector?,
        firstText: String?,
        secondText: String?,
        items: List<*>?,
        thirdText: String?,
        enabled: Boolean,
        onAction: Function0<*>?,
        onValueChange: Function1<*, *>?,
        changed: Int
    ) {
        classId = 2
        `f$4` = icon
        `f$1` = firstText
        `f$2` = secondText
        `f$6` = items
        `f$7` = thirdText
        `f$0` = enabled
        `f$5` = onAction
        `f$3` = onValueChange
        `f$8` = changed
    }

    constructor(
        response: InviteInfoResponse?,
        bitmap: Bitmap?,
        enabled: Boolean,
        onAction: Function0<*>?,
        onFirstChange: Function1<*, *>?,
        onSecondChange: Function1<*, *>?,
        onThirdChange: Function1<*, *>?,
        onOtherAction: Function0<*>?,
        changed: Int
    ) {
        classId = 1
        `f$1` = response
        `f$2` = bitmap
        `f$0` = enabled
        `f$5` = onAction
        `f$3` = onFirstChange
        `f$4` = onSecondChange
        `f$7` = onThirdChange
        `f$6` = onOtherAction
        `f$8` = changed
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (classId) {
            0 -> {
                val composer = composerArg as Composer?
                changedArg as Int
                // f$1 and f$2 go back as the two texts, f$4 as the second text callback, and f$6
                // and f$7 as the extra actions.
                PmProjectAddScreenKt.`$r8$lambda$SBkuWZzfe5hifPkE3GR35CzPo9o`(`f$1` as String?, `f$3`, `f$2` as String?, `f$4` as Function1<*, *>?, `f$5`, `f$0`, `f$6` as Function0<*>?, `f$7` as Function0<*>?, composer, `f$8`)
            }
            1 -> {
                val composer = composerArg as Composer?
                changedArg as Int
                PhotographerInviteScreenKt.`$r8$lambda$d7_5QqZP6EXM69dtP9lMEEoKtP4`(`f$1` as InviteInfoResponse?, `f$2` as Bitmap?, `f$0`, `f$5`, `f$3`, `f$4` as Function1<*, *>?, `f$7` as Function1<*, *>?, `f$6` as Function0<*>?, composer, `f$8`)
            }
            else -> {
                val composer = composerArg as Composer?
                changedArg as Int
                // Here f$3 holds the value-change callback and f$6 the item list.
                WildReportScreensKt.`$r8$lambda$sB4U12w4kZg12vxImiqOE50Xu9U`(`f$4` as ImageVector?, `f$1` as String?, `f$2` as String?, `f$6` as List<*>?, `f$7` as String?, `f$0`, `f$5`, `f$3`, composer, `f$8`)
            }
        }
    }
}
