/*
 * Wraps failure delivery as a String callback that forwards the message, with the shared terminal
 * flag, failure handler, deferred and internal-error handler, to
 * executeUploadOnlyTaskCompleteFailure.
 */
package com.dalnovik.follow.network.manager

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred

/**
 * onFailure回调的主体
 */
class CompleteFailureCallback(
    private val terminalDelivered: AtomicBoolean,
    private val onFailure: (String) -> Unit,
    private val deferred: CompletableDeferred<Boolean>,
    private val onInternalError: (String, Exception) -> Unit
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Argument order matches that function's parameter list.
        executeUploadOnlyTaskCompleteFailure(terminalDelivered, onFailure, deferred, onInternalError, message)
    }
}
