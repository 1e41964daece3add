package com.dalnovik.follow.utils

import com.tencent.mmkv.MMKV

/**
 * 默认 MMKV 实例上的键值读写。
 */
object MMKVUtils {
    fun getDefaultMMKV(): MMKV = MMKV.defaultMMKV()

    fun getString(key: String, defaultValue: String = ""): String =
        getDefaultMMKV().decodeString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String?) {
        getDefaultMMKV().encode(key, value)
    }

    /** Like putString, telling whether the value was written. */
    fun saveString(key: String, value: String?): Boolean = getDefaultMMKV().encode(key, value)

    /** Written and synced before returning, for values that must survive a crash right after. */
    fun putStringDurably(key: String, value: String?) {
        getDefaultMMKV().run {
            encode(key, value)
            sync()
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
        getDefaultMMKV().decodeBool(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        getDefaultMMKV().encode(key, value)
    }

    fun remove(key: String) {
        getDefaultMMKV().removeValueForKey(key)
    }
}
