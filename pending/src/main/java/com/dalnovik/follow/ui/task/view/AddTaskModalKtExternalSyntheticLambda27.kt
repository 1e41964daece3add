/*
 * Sends a three-argument call to one of three functions chosen by classId. Each call passes on a
 * list and two MutableState values captured at construction, ahead of the cast scope, Composer and
 * Int.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.wildreport.view.r8Lambdahx6OJwMiX0OPfF05iQZqKL3relc

class AddTaskModalKtExternalSyntheticLambda27(
    private val list: List<*>,
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val classId: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p0: Any?,
        p1: Any?,
        p2: Any?
    ): Any? {
        // classId 0 and 1 need p0 to be a LazyItemScope; any other id, such as 2 or -1, takes the
        // else branch, which needs a FlowRowScope instead.
        return when (classId) {
            0 -> {
                val scope = p0 as LazyItemScope
                val composer = p1 as Composer
                val junction = p2 as Int
                // Neither r8Lambdai7HNtCaDFIeNEH53JL1kIQsKNwQ nor
                // r8LambdaoP8nWnXg3K4pKi_RpthEv6Jr_rM is imported, so both are declared in this
                // package.
                r8Lambdai7HNtCaDFIeNEH53JL1kIQsKNwQ(
                    list,
                    state,
                    state1,
                    scope,
                    composer,
                    junction
                )
            }
            1 -> {
                val scope = p0 as LazyItemScope
                val composer = p1 as Composer
                val junction = p2 as Int
                r8LambdaoP8nWnXg3K4pKi_RpthEv6Jr_rM(
                    list,
                    state,
                    state1,
                    scope,
                    composer,
                    junction
                )
            }
            else -> {
                // The casts are written inline, but Kotlin evaluates arguments left to right, so
                // p0 is still checked before p1 and p2.
                r8Lambdahx6OJwMiX0OPfF05iQZqKL3relc(
                    list,
                    state,
                    state1,
                    p0 as FlowRowScope,
                    p1 as Composer,
                    p2 as Int
                )
            }
        }
    }


}
