/*
 * Binds Dispatchers.IO as the one CoroutineDispatcher that Koin returns to any class asking for
 * one.
 */
package com.dalnovik.follow.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 说明：协程调度器模块。
提供给应用使用的 IO 调度器。
 */
val coroutineModule: Module = module {
    single<CoroutineDispatcher> { Dispatchers.IO }
}
