/*
 * Carries the label, text and result of startCustomTextLoop while it is paused. invokeSuspend
 * stores the result and calls startCustomTextLoop again with null and this object.
 */
package com.dalnovik.follow.voice.tts

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class StartCustomTextLoopContinuation(
    private val manager: AliyunNlsTtsManager,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var label = 0

    var text: String? = null

    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The top bit is added and the low bits are kept, so 0 becomes Int.MIN_VALUE.
        label = label or Int.MIN_VALUE
        return manager.startCustomTextLoop(null, this@StartCustomTextLoopContinuation)
    }
}
