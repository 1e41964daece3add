/*
 * Trims the text, then requires 1, a digit 3–9 and nine more digits.
 */
package com.dalnovik.follow.utils

object ValidationUtils {
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    /** 中国大陆 11 位手机号，如 13800138000。 */
    fun isValidPhone(text: String): Boolean = PHONE.matches(text.trim())
}
