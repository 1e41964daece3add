/*
 * Suspends until done completes; await rethrows if done failed or was cancelled.
 */
package com.dalnovik.follow.voice.tts

import kotlinx.coroutines.CompletableDeferred

// 挂起直到 done 完成
internal suspend fun awaitDone(done: CompletableDeferred<*>) {
    done.await()
}
