/*
 * JPush calls this receiver. Registration ids and connection changes go to the injected manager,
 * and each custom message becomes a PushEvent that carries both the raw extra text and a string
 * map parsed from it.
 */
package com.dalnovik.follow.push

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.service.JPushMessageReceiver
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 极光推送接收：注册 ID 与连接交给 [PushRegistrationManager] 上传绑定，自定义消息投递到 [PushBus]。
 */
class PushMessageReceiver : JPushMessageReceiver(), KoinComponent {
    /**
     * Resolved from Koin lazily, on the first callback that uses it.
     */
    private val registrationManager: PushRegistrationManager by inject()

    override fun onRegister(context: Context, registrationId: String) =
        registrationManager.onRegistrationId(registrationId)

    override fun onConnected(context: Context, isConnected: Boolean) {
        // A disconnect is ignored; only a live connection is forwarded.
        if (isConnected) registrationManager.onConnected()
    }

    /**
     * A JSON null value in the extras maps to a null entry, and extras that are not an object give
     * an empty map.
     */
    override fun onMessage(context: Context, message: CustomMessage) {
        // Extras are a JSON object; a nested value is kept as its JSON text, a broken one gives none.
        val extra = runCatching { Json.parseToJsonElement(message.extra.orEmpty()) as JsonObject }.getOrNull()
            ?.mapValues { (_, value) -> (value as? JsonPrimitive)?.contentOrNull ?: value.takeUnless { it is JsonPrimitive }?.toString() }
            .orEmpty()
        // The raw extra string is passed alongside the parsed map, so a collector can still read
        // it when parsing gave nothing.
        PushBus.post(PushEvent(message.messageId, message.title, message.message, message.extra, extra))
    }
}
