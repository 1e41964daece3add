/*
 * The client is built from the container's own bridge and a Gson that the container must also
 * provide; Koin creates each single lazily, on its first request.
 */
package com.dalnovik.follow.di

import com.google.gson.Gson
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketBridge
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketClient
import org.koin.core.module.Module
import org.koin.dsl.module

/** 景区排队 WebSocket：[ScenicQueueSocketBridge] + [ScenicQueueSocketClient]（单例）。 */
val scenicQueueSocketModule: Module = module {
  single { ScenicQueueSocketBridge() }
  single { ScenicQueueSocketClient(get<ScenicQueueSocketBridge>(), get<Gson>()) }
}
