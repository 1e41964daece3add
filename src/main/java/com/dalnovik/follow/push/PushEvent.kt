/*
 * Holds one push message's id, title, text, and its extras in both raw and parsed form.
 */
package com.dalnovik.follow.push

data class PushEvent(
    val msgId: String?,
    val title: String?,
    val content: String?,
    val extraRaw: String?,
    val extra: Map<String, String?>
)
