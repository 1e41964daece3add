/*
 * Converts a boxed Number to Int; null or non-number input throws.
 */
package com.dalnovik.follow.ui.punchpoint.view

object NumberIntValue : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return (value as Number).toInt()
    }
}
