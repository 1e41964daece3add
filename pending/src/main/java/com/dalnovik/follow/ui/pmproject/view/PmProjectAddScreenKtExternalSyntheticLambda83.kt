/*
 * Stores seven captured inputs and two flag integers, and when invoked with a composer passes them
 * in field order to a PmProjectAddScreenKt body.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.Composer

// Recomposition lambda that re-invokes a project add screen composable with its captured arguments.
class PmProjectAddScreenKtExternalSyntheticLambda83(
    @JvmField val `f$0`: Int,
    @JvmField val `f$1`: Boolean,
    @JvmField val `f$2`: Function0<*>?,
    @JvmField val `f$3`: Function0<*>?,
    @JvmField val `f$4`: Function1<*, *>?,
    @JvmField val `f$5`: Boolean,
    @JvmField val `f$6`: String?,
    @JvmField val `f$7`: Int,
    @JvmField val `f$8`: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer?
        changedArg as Int
        // f$7 and f$8 supply the flag arguments after the composer, and changedArg is cast but its
        // value is not forwarded.
        return PmProjectAddScreenKt.`$r8$lambda$9NSD7u_0B8JSqHvYcHMG75BZ5uE`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, composer, `f$7`, `f$8`)
    }
}
