/*
 * Holds a label, an enabled flag, a count and a mask, and passes them by position, with the
 * composer, to one of three helpers chosen by classId.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.deregistration.lambda_XHPwii6tLojbjhDLU_mfeuZM6lM
import com.dalnovik.follow.ui.travelalbum.view.lambda_RODXIOZT5sVORHpZtB2mN__injE

/**
 * The primary constructor is private; callers can set classId only through the two public
 * constructors below.
 */
class WildReportScreensLambda78 private constructor(
    private val classId: Int,
    private val label: String,
    private val enabled: Boolean,
    private val count: Int,
    private val mask: Int
) : (Any?, Any?) -> Any? {

    constructor(count: Int, mask: Int, classId: Int, label: String, enabled: Boolean) :
        this(classId, label, enabled, count, mask)

    /**
     * Fixes classId to 0, the lambda_indgQgP4zLy4eqvilb6TrMoCsZY branch.
     */
    constructor(label: String, count: Int, mask: Int, enabled: Boolean) :
        this(0, label, enabled, count, mask)

    override fun invoke(composerValue: Any?, changedValue: Any?): Any? {
        val composer = composerValue as Composer
        // The runtime Int is only type-checked; the captured mask is the last argument in every
        // branch.
        changedValue as Int
        when (classId) {
            0 -> {
                return lambda_indgQgP4zLy4eqvilb6TrMoCsZY(count, label, enabled, composer, mask)
            }
            1 -> {
                return lambda_XHPwii6tLojbjhDLU_mfeuZM6lM(count, label, enabled, composer, mask)
            }
            else -> {
                return lambda_RODXIOZT5sVORHpZtB2mN__injE(count, label, enabled, composer, mask)
            }
        }
    }
}
