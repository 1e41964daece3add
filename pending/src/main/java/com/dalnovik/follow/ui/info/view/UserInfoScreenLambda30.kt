/*
 * Holds two click handlers for the user info route in one class. classId 0 launches the withdrawal
 * audit coroutine and classId 1 the real-name audit coroutine, each built from the same view
 * model, nav controller and state on the captured scope. The two public constructors take the same
 * types in different orders, and that order alone selects the id.
 */
package com.dalnovik.follow.ui.info.view

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.dalnovik.follow.ui.info.viewmodel.UserInfoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserInfoScreenLambda30 private constructor(private val classId: Int, private val navController: NavHostController?, private val scope: CoroutineScope, private val viewModel: UserInfoViewModel, private val state: State<*>) : Function0<Unit> {
    public constructor(navController: NavHostController?, scope: CoroutineScope, viewModel: UserInfoViewModel, state: State<*>) : this(0, navController, scope, viewModel, state)

    public constructor(scope: CoroutineScope, viewModel: UserInfoViewModel, navController: NavHostController?, state: State<*>) : this(1, navController, scope, viewModel, state)

    override fun invoke() {
        when (classId) {
            0 -> {
                // The withdrawal path launches nothing when navController is null, while the
                // real-name path below launches anyway and passes the null on.
                if ((navController != null)) {
                    scope.launch(block = `UserInfoScreenKt$UserInfoRoute$handleClickToWithDrawalAudit$1$1$1`(viewModel, navController, state, null) as (suspend CoroutineScope.() -> Unit))
                }
            }
            else -> {
                scope.launch(block = `UserInfoScreenKt$UserInfoRoute$handleClickToRealNameAudit$1$1$1`(viewModel, navController, state, null) as (suspend CoroutineScope.() -> Unit))
            }
        }
    }
}
