package com.dalnovik.follow.utils

import kotlinx.serialization.json.Json

/**
 * 应用共用的 [Json] 实例。
 *
 * - **`ignoreUnknownKeys`**：未知键不报错。
 * - **`coerceInputValues`**：解码时，若 JSON 里不可空属性对应的值为 `null`，按默认值替换。
 */
object AppJson {
    val json: Json = Json {
        ignoreUnknownKeys = true
        // This also replaces an unknown enum value with the property's default, when one exists.
        coerceInputValues = true
    }
}
