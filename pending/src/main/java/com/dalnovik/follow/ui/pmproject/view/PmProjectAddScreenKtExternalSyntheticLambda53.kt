/*
 * Holds eight captured values and forwards them, with the composer and the changed-flag integer,
 * to one of two PmProjectAddScreenKt bodies chosen by classId.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.Composer

// Composable content lambda of the project add screen; classId selects which body is invoked.
class PmProjectAddScreenKtExternalSyntheticLambda53(
    classId: Int,
    text: String?,
    otherText: String?,
    onAction: Function0<*>?,
    onSecondAction: Function0<*>?,
    onThirdAction: Function0<*>?,
    onTextChange: Function1<*, *>?,
    onOtherTextChange: Function1<*, *>?,
    enabled: Boolean
) : Function2<Any?, Any?, Any?> {
    /**
     * 0 routes to the first body, and any other value, not only 1, routes to the second.
     */
    @JvmField val classId: Int = classId
    /**
     * The slots are filled in a different order than the constructor lists its parameters, so f$1
     * holds onTextChange and f$4 holds onAction, and both bodies receive them in slot order.
     */
    @JvmField val `f$0`: String? = text
    @JvmField val `f$1`: Function1<*, *>? = onTextChange
    @JvmField val `f$2`: String? = otherText
    @JvmField val `f$3`: Function1<*, *>? = onOtherTextChange
    @JvmField val `f$4`: Function0<*>? = onAction
    @JvmField val `f$5`: Boolean = enabled
    @JvmField val `f$6`: Function0<*>? = onSecondAction
    @JvmField val `f$7`: Function0<*>? = onThirdAction

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (classId) {
            // changedArg must be a non-null Int, or the cast throws before either body runs.
            0 -> PmProjectAddScreenKt.`$r8$lambda$F8g88iNfzYta5qY1PZMPTooh0mA`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, composerArg as Composer?, changedArg as Int)
            else -> PmProjectAddScreenKt.`$r8$lambda$Bbfi69aQLqFbsch4R8dGLDqewio`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, composerArg as Composer?, changedArg as Int)
        }
    }
}
