/*
 * Runs one socket connection for a remote drone task, with a deadline watcher running beside the
 * message stream; the Ref holders let the collector, the watcher and the caller share flags, the
 * snapshot and the attempt count.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.runSocketLoop(
    model: RemoteDroneTaskViewModel,
    ticket: String,
    connectionSeed: Ref.ObjectRef<RemoteDroneTaskHttpSnapshotSeed?>,
    acknowledged: Ref.BooleanRef,
    completeSnapshot: Ref.BooleanRef,
    current: Int,
    hasCachedSnapshot: Ref.ObjectRef<RemoteDroneTaskSocketSnapshot?>,
    requestedSnapshotSeed: Ref.BooleanRef,
    attempt: Ref.IntRef,
) {
    // Started before collection begins so the deadline runs while messages arrive; the collector
    // is also handed this job.
    val job = launch {
        socketDeadline(acknowledged, completeSnapshot, model)
    }
    try {
        // Suspends until the stream ends or throws, and the finally block runs in both cases.
        model.socket.messages(model.taskId, ticket).collect(
            socketMessageCollector(
                current, model, acknowledged, hasCachedSnapshot, connectionSeed,
                completeSnapshot, requestedSnapshotSeed, this, job, attempt,
            ),
        )
    } finally {
        // Stop the deadline watcher and drop the HTTP seed only if this connection still owns it.
        job.cancel()
        if (model.httpSnapshotSeed === connectionSeed.element) model.httpSnapshotSeed = null
    }
}
