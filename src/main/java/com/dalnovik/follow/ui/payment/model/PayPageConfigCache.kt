/*
 * Stores one PayPageConfig per scenic id as JSON in MMKV and reads it back, returning null when
 * nothing readable is stored.
 */
package com.dalnovik.follow.ui.payment.model

import com.dalnovik.follow.utils.MMKVUtils

import kotlinx.serialization.json.Json

class PayPageConfigCache {
    /**
     * Extra keys and loosely formatted JSON still decode instead of failing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    fun load(scenicId: String): PayPageConfig? {
        val raw = MMKVUtils.getString(key(scenicId))
        if (raw.isBlank()) return null
        return runCatching {
            json.decodeFromString(PayPageConfig.serializer(), raw)
        }.getOrNull()
    }

    fun save(scenicId: String, config: PayPageConfig) {
        MMKVUtils.putString(key(scenicId), json.encodeToString(PayPageConfig.serializer(), config))
    }

    // The key is scoped by a hash of the API environment and the trimmed scenic id.
    private fun key(scenicId: String): String {
        // toUInt maps a negative hash to its unsigned value, so the hex segment never has a minus
        // sign.
        val baseUrl = "https://api.payment-host.example".trim().lowercase().hashCode().toUInt().toString(16)
        return "payment_pay_page_config_v1_${baseUrl}_${scenicId.trim()}"
    }
}
