package com.dalnovik.follow.ui.payment.view

import android.app.Activity

/**
 * 参数 [p1] 为 null 时亦不匹配。
 */
internal object BrandSystemBarsActivityFilter : (Any?) -> Boolean {
    /**
     * Subclasses of Activity also match; any other value returns false.
     */
    override fun invoke(p1: Any?): Boolean = p1 is Activity
}
