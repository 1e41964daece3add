package com.dalnovik.follow.ui.material.view

import com.dalnovik.follow.ui.material.viewmodel.MaterialTag

// Hands the captured tag to the captured callback; both $r8$classId values do the same.
public final class `EditMaterialScreenKt$$ExternalSyntheticLambda8`(
    @JvmField val `f$0`: Function1<MaterialTag?, *>?,
    @JvmField val `f$1`: MaterialTag?,
    @JvmField val `$r8$classId`: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (`$r8$classId`) {
            0 -> {
                // f$0 must be non-null or !! throws. The tag in f$1 may be null and is passed as
                // is. Unit is returned, not the callback's result.
                `f$0`!!.invoke(`f$1`)
                return Unit
            }
            else -> {
                `f$0`!!.invoke(`f$1`)
                return Unit
            }
        }
    }
}
