/*
 * Holds the paused state of AliyunNlsTtsManager.speakOnce; when resumed, it stores the result and
 * calls speakOnce again with itself as the continuation.
 */
package com.dalnovik.follow.voice.tts

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SpeakOnceContinuation(
    private val manager: AliyunNlsTtsManager,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var label = 0

    var text: String? = null

    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // This sets the sign bit and keeps the low bits. For example, a label of 1 becomes
        // Int.MIN_VALUE + 1.
        label = label or Int.MIN_VALUE
        return manager.speakOnce(null, false, this@SpeakOnceContinuation)
    }
}
