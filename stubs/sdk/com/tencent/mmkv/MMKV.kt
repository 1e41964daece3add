// Stand-in for Tencent MMKV (com.tencent:mmkv). The served 2.4.0 AAR loads libmmkv.so, an
// Android (bionic) library that cannot load on this host, so this file replaces it: the members
// the app calls, keeping typed values in memory and writing them through to a file under
// <filesDir>/mmkv, as MMKV does.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class MMKV private constructor(private val file: File) {
    private val values: HashMap<String, Any> = load(file)

    fun encode(key: String, value: String?): Boolean = put(key, value)
    fun encode(key: String, value: Int): Boolean = put(key, value)
    fun encode(key: String, value: Long): Boolean = put(key, value)
    fun encode(key: String, value: Boolean): Boolean = put(key, value)

    fun decodeString(key: String, defaultValue: String?): String? = get(key) as? String ?: defaultValue
    fun decodeInt(key: String, defaultValue: Int): Int = get(key) as? Int ?: defaultValue
    fun decodeLong(key: String, defaultValue: Long): Long = when (val v = get(key)) {
        is Long -> v
        is Int -> v.toLong()
        else -> defaultValue
    }
    fun decodeBool(key: String, defaultValue: Boolean): Boolean = get(key) as? Boolean ?: defaultValue

    fun containsKey(key: String): Boolean = synchronized(this) { key in values }

    fun removeValueForKey(key: String) {
        put(key, null)
    }

    /** Writes are already flushed to the file; kept for callers that ask for durability. */
    fun sync() = Unit

    private fun get(key: String): Any? = synchronized(this) { values[key] }

    private fun put(key: String, value: Any?): Boolean = synchronized(this) {
        if (value == null) values.remove(key) else values[key] = value
        file.parentFile?.mkdirs()
        ObjectOutputStream(file.outputStream()).use { it.writeObject(values) }
        true
    }

    companion object {
        private var rootDir: File? = null
        private var default: MMKV? = null

        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            synchronized(this) {
                if (rootDir != dir) default = null
                rootDir = dir
            }
            return dir.absolutePath
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = synchronized(this) {
            val dir = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            default ?: MMKV(File(dir, "mmkv.default")).also { default = it }
        }

        @Suppress("UNCHECKED_CAST")
        private fun load(file: File): HashMap<String, Any> =
            if (!file.exists()) HashMap()
            else runCatching { ObjectInputStream(file.inputStream()).use { it.readObject() as HashMap<String, Any> } }
                .getOrElse { HashMap() }
    }
}
