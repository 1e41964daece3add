/*
 * Turns a raw queue number into the text passed to speech synthesis.
 */
package com.dalnovik.follow.voice.tts

import java.util.Locale

private val QUEUE_NO_LETTERS_THEN_DIGITS = Regex("^([A-Za-z]+)([0-9]+)$")

/**
 * 将排队号格式化为播报文本：字母加数字时字母转大写并以逗号隔开，末尾带「号」；
 * 去掉「号」后为空时返回原文本，原文本也为空则返回「请」。
 */
fun formatScenicQueueNoForTts(queueNo: String): String {
    var s = queueNo.trim().removeSuffix("号").trim()
    // A lone "号" trims to empty and is returned as "号"; only blank input yields "请".
    if (s.isEmpty()) return queueNo.trim().ifEmpty { "请" }
    // Example: " a12号 " becomes "a12", matches, and returns "A，12号"; "12" fails the pattern and
    // returns "12号".
    QUEUE_NO_LETTERS_THEN_DIGITS.matchEntire(s)?.let { m ->
        val letters = m.groupValues[1].uppercase(Locale.ROOT)
        return letters + "，" + m.groupValues[2] + "号"
    }
    return "${s}号"
}
