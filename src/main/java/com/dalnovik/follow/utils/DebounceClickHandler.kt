/*
 * Throttles clicks separately for each string key, using wall-clock time.
 */
package com.dalnovik.follow.utils

class DebounceClickHandler(private val debounceTimeMillis: Long = 500) {

    private val lastClickTimeMap = mutableMapOf<String, Long>()

    fun canClick(key: String): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = lastClickTimeMap[key] ?: 0L

        // The test is strictly greater, so with 500 ms a click exactly 500 ms after the last
        // accepted one is rejected. Rejected clicks leave the stored time unchanged.
        return if (currentTime - lastClickTime > debounceTimeMillis) {
            lastClickTimeMap[key] = currentTime
            true
        } else {
            false
        }
    }
}
