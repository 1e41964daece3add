/*
 * Routes a call made with three untyped arguments to one of fourteen functions, picked by an
 * integer fixed when the object is built. Each branch casts the first argument to a scope type,
 * the second to a Compose Composer and the third to Int. It then passes them on after the single
 * MutableState held by the object, so every branch sees the same state instance. The result is
 * whatever the chosen function returns, handed back as Any?.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.dronedock.delivery.r8LambdaCBHn8d1GElTYhgQYtPS5it81heU
import com.dalnovik.follow.ui.dronedock.delivery.r8LambdaGc_NEnwlSlzzcdzgdLpHg0jY8fY
import com.dalnovik.follow.ui.payment.view.r8LambdaUsx7XwnpaKCUCDrIJs5PiIbZkeo
import com.dalnovik.follow.ui.permissionapply.view.r8LambdaB0jTYV_9jB9IhLuyZqEfSGp73Jk
import com.dalnovik.follow.ui.profile.view.r8LambdaE0iYmWxmYxzqW_iNrhnHmnINWPA
import com.dalnovik.follow.ui.profile.view.r8LambdahJNLzdc3qoISwHJPvNveIdzxQ_U
import com.dalnovik.follow.ui.scenicmaterials.view.r8Lambdaxr79w2m_hL2OOxjhPuhdGw9SpL4
import com.dalnovik.follow.ui.scenicmaterials.view.r8LambdawfNB0TuPcQGp29R3eYLvl_ixEOc
import com.dalnovik.follow.ui.schedule.view.r8Lambda1KAzHNh3SKwJEOFOA2HoFw7RMq8
import com.dalnovik.follow.ui.schedule.view.r8LambdahmVSXGpYUx0PYHNHGRlx1aMBGsg
import com.dalnovik.follow.ui.schedule.view.r8Lambdasv_S0Wboyb3joa24Z6pqutsU4PE
import com.dalnovik.follow.ui.schedule.view.r8Lambdaz6yphvrdWTKYl9_X5NbXEMY_O74

/**
 * classId and state are set once in the constructor and never change, so one instance always goes
 * to the same branch with the same state; a different target needs a new instance.
 */
class AddTaskModalKtExternalSyntheticLambda25(
    private val classId: Int,
    private val state: MutableState<*>
) : (Any?, Any?, Any?) -> Any? {
    /**
     * In each branch the casts run in the order p0, p1, p2 before the call, so a null or
     * mismatched argument makes a cast throw before the target function runs.
     */
    override fun invoke(
        p0: Any?,
        p1: Any?,
        p2: Any?
    ): Any? {
        // Only 0 through 12 have their own branch; any other value, including negatives and 13 or
        // more, falls to the else branch instead of failing on the id.
        return when (classId) {
            0 -> {
                // Branches 0, 1, 2, 9 to 12 and the else branch all require p0 to be a
                // LazyItemScope.
                val scope = p0 as LazyItemScope
                val composer = p1 as Composer
                val junction = p2 as Int
                // r8Lambda02VwKIO97WOHXEoGTGcvcTttYcQ is called without an import, so it is
                // declared in this same package, as is the else branch's target.
                r8Lambda02VwKIO97WOHXEoGTGcvcTttYcQ(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            1 -> {
                val scope = p0 as LazyItemScope
                val composer = p1 as Composer
                val junction = p2 as Int
                r8LambdaGc_NEnwlSlzzcdzgdLpHg0jY8fY(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            2 -> {
                val scope = p0 as LazyItemScope
                val composer = p1 as Composer
                val junction = p2 as Int
                r8LambdaCBHn8d1GElTYhgQYtPS5it81heU(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            3 -> {
                // Branches 3 to 6 expect p0 to be a Function2 rather than a scope receiver; it is
                // still forwarded in the same argument slot.
                val scope = p0 as Function2<*, *, *>
                val composer = p1 as Composer
                val junction = p2 as Int
                r8LambdaUsx7XwnpaKCUCDrIJs5PiIbZkeo(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            4 -> {
                val scope = p0 as Function2<*, *, *>
                val composer = p1 as Composer
                val junction = p2 as Int
                r8LambdaB0jTYV_9jB9IhLuyZqEfSGp73Jk(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            5 -> {
                val scope = p0 as Function2<*, *, *>
                val composer = p1 as Composer
                val junction = p2 as Int
                r8LambdahJNLzdc3qoISwHJPvNveIdzxQ_U(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            6 -> {
                val scope = p0 as Function2<*, *, *>
                val composer = p1 as Composer
                val junction = p2 as Int
                r8LambdaE0iYmWxmYxzqW_iNrhnHmnINWPA(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            7 -> {
                // Example: with classId 7 and arguments (a RowScope, composer, 0), this branch
                // calls r8Lambdaxr79w2m_hL2OOxjhPuhdGw9SpL4(state, rowScope, composer, 0); passing
                // a LazyItemScope to branch 7 or 8 throws here.
                val scope = p0 as RowScope
                val composer = p1 as Composer
                val junction = p2 as Int
                r8Lambdaxr79w2m_hL2OOxjhPuhdGw9SpL4(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            8 -> {
                val scope = p0 as RowScope
                val composer = p1 as Composer
                val junction = p2 as Int
                r8LambdawfNB0TuPcQGp29R3eYLvl_ixEOc(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            9 -> {
                val scope = p0 as LazyItemScope
                val composer = p1 as Composer
                val junction = p2 as Int
                r8LambdahmVSXGpYUx0PYHNHGRlx1aMBGsg(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            10 -> {
                val scope = p0 as LazyItemScope
                val composer = p1 as Composer
                val junction = p2 as Int
                r8Lambda1KAzHNh3SKwJEOFOA2HoFw7RMq8(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            11 -> {
                val scope = p0 as LazyItemScope
                val composer = p1 as Composer
                val junction = p2 as Int
                r8Lambdaz6yphvrdWTKYl9_X5NbXEMY_O74(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            12 -> {
                val scope = p0 as LazyItemScope
                val composer = p1 as Composer
                val junction = p2 as Int
                r8Lambdasv_S0Wboyb3joa24Z6pqutsU4PE(
                    state,
                    scope,
                    composer,
                    junction
                )
            }

            else -> {
                // Example: classId 13 or -1 lands here, so p0 must be a LazyItemScope; a RowScope
                // meant for branch 7 would throw at this cast.
                val scope = p0 as LazyItemScope
                val composer = p1 as Composer
                val junction = p2 as Int
                r8Lambda_z9mRZovPlInWWK9bGkUgA8x0u8(
                    state,
                    scope,
                    composer,
                    junction
                )
            }
        }
    }


}
