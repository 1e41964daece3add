/*
 * Wraps a coroutine scope, a payment view model and a classId into a no-argument function. Each
 * call launches one coroutine on that scope and picks its body by classId. Values 0 to 3 each have
 * their own body, and any other value falls to a fifth. The call returns at once without waiting
 * for the launched work.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemoteDronePaymentScreenKtExternalSyntheticLambda0(
    private val scope: CoroutineScope,
    private val viewModel: RemoteDronePaymentViewModel,
    private val classId: Int,
) : () -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Every branch builds its body from the view model and a null second argument, then casts
        // it to a suspend block on CoroutineScope. A body of another type throws a
        // ClassCastException at the cast.
        when (classId) {
            0 -> {
                scope.launch(
                    block = RemoteDronePaymentScreenKtRemoteDronePaymentScreen92111(viewModel, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }

            1 -> {
                scope.launch(
                    block = RemoteDronePaymentScreenKtRemoteDronePaymentScreen65111123311(viewModel, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }

            2 -> {
                scope.launch(
                    block = RemoteDronePaymentScreenKtRemoteDronePaymentScreen6211(viewModel, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }

            3 -> {
                scope.launch(
                    block = RemoteDronePaymentScreenKtRemoteDronePaymentScreen6311(viewModel, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }

            else -> {
                scope.launch(
                    block = RemoteDronePaymentScreenKtRemoteDronePaymentScreen65111123211(viewModel, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
        }
        // Unit is returned only to satisfy the Any result type, so the caller gets no handle on
        // the launched job.
        return Unit
    }
}
