package com.dalnovik.follow.ui.payment.view

import android.app.Activity

/**
 * 参数 [value] 为 null 时亦不匹配。
 */
internal object BrandSystemBarsActivityFilter : (Any?) -> Boolean {
    /**
     * Subclasses of Activity also match; any other value returns false.
     */
    override fun invoke(value: Any?): Boolean = value is Activity
}
