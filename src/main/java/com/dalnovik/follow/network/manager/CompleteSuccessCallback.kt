/*
 * Delivers an upload success URL once, guarded by a shared flag, and always completes the deferred
 * with true except when the handler throws cancellation.
 */
package com.dalnovik.follow.network.manager

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred

/**
 * onSuccess回调主体
 */
class CompleteSuccessCallback(
    private val terminalDelivered: AtomicBoolean,
    private val onSuccess: (String) -> Unit,
    private val deferred: CompletableDeferred<Boolean>,
    private val onInternalError: (String, Exception) -> Unit
) : (String) -> Unit {
    override fun invoke(url: String) {
        // Only the first caller to flip the flag runs the handler; any later call does nothing.
        if (terminalDelivered.compareAndSet(false, true)) {
            try {
                onSuccess(url)
            } catch (cancellation: CancellationException) {
                // Cancelling first makes the complete(true) in finally a no-op, so awaiters see
                // cancellation.
                deferred.cancel(cancellation)
                throw cancellation
            } catch (e: Exception) {
                // Other handler errors are reported, not rethrown.
                onInternalError("上传成功回调异常", e)
            } finally {
                deferred.complete(true)
            }
        }
    }
}
