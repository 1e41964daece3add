/*
 * Keeps the label, savedValue, savedOther and result of speakPlainTextOnceAwait while it is
 * paused. On resume it calls speakPlainTextOnceAwait again with null and this object.
 */
package com.dalnovik.follow.voice.tts

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// speakPlainTextOnceAwait 的续体
private class SpeakPlainTextOnceAwaitContinuation(
    private val manager: AliyunNlsTtsManager,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var label = 0

    var savedValue: Any? = null

    var savedOther: Any? = null

    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the top bit is ORed in, so a label of 2 becomes Int.MIN_VALUE + 2 and the original
        // count stays in the low bits.
        label = label or Int.MIN_VALUE
        return manager.speakPlainTextOnceAwait(null, this@SpeakPlainTextOnceAwaitContinuation)
    }
}
