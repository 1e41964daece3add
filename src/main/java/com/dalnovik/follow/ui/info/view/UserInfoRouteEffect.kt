/*
 * Runs a coroutine body in a single pass. invoke casts its arguments to a CoroutineScope and a
 * Continuation, builds a fresh instance through create with the same captured flag and view model,
 * and calls invokeSuspend on that instance directly. invokeSuspend contains no suspension point,
 * so it finishes at once and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovik.follow.ui.info.view

import com.dalnovik.follow.ui.info.viewmodel.UserInfoViewModel

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

// UserInfoRoute 中的协程：页签就绪时加载用户信息和 OSS bucket 配置。
@Suppress("unused")
private class UserInfoRouteEffect(
    private val isPagerTabReady: Boolean,
    private val viewModel: UserInfoViewModel,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return UserInfoRouteEffect(isPagerTabReady, viewModel, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as UserInfoRouteEffect).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows any failure carried in the resume result before any work starts.
        result.getOrThrow()
        // The flag is a val captured at creation, so a later change does not affect an instance
        // that already exists.
        if (!this.isPagerTabReady) return Unit
        this.viewModel.getUserInfo()
        // Runs after getUserInfo has returned, with false and a fixed bucket name as arguments.
        this.viewModel.getAliyunOSSBucket(false, "vipsky")
        return Unit
    }
}
