/*
 * Turns one map entry into percent-encoded key=value text through the manager's percentEncode, and
 * a null value encodes as an empty string. Both classId branches give the same result; for
 * example, key a with value null gives a=.
 */
package com.dalnovik.follow.voice.tts

class QueryPairEncoder : Function1<MutableMap.MutableEntry<String, Any?>, CharSequence> {
    private val classId: Int
    private val manager: AliyunNlsTtsManager

    constructor(manager: AliyunNlsTtsManager, classId: Int) {
        this.classId = classId
        this.manager = manager
    }

    override fun invoke(entry: MutableMap.MutableEntry<String, Any?>): CharSequence {
        return when (this.classId) {
            0 -> {
                val (key, value) = entry
                manager.percentEncode(key) + "=" + manager.percentEncode(value?.toString() ?: "")
            }
            else -> {
                val (key, value) = entry
                manager.percentEncode(key) + "=" + manager.percentEncode(value?.toString() ?: "")
            }
        }
    }
}
