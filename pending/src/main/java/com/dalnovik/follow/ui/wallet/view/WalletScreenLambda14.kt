/*
 * Wraps one of three composable calls in a two-argument function. invoke takes the Composer as p1
 * and an Int as p2, and p2 is passed on as the last argument. classId picks walletScreenTab (0),
 * deregistrationScreenItem (1) or scenicQueueSettingsScreenItem (any other id).
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.deregistration.deregistrationScreenItem
import com.dalnovik.follow.ui.scenicqueue.view.scenicQueueSettingsScreenItem
import com.dalnovik.follow.ui.wallet.data.WalletTab

/**
 * 根据 classId 分派到对应的 Composable 调用。
 */
class WalletScreenLambda14 private constructor(private val classId: Int, private val second: Any?, private val third: Boolean) : Function2<Any?, Any?, Any?> {
    /**
     * Always uses classId 0, storing the tab in second and the flag in third.
     */
    constructor(secondSection: WalletTab, showFeieSettingsPanel: Boolean) : this( 0,secondSection, showFeieSettingsPanel)
    /**
     * classId is taken as given. onBack must be a Function3 for classId 1 and a Function1 for any
     * other id except 0, or invoke throws ClassCastException.
     */
    constructor(show: Boolean, onBack: Function<*>,  classId: Int) : this(classId,onBack, show)
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? = when (classId) {
        0 -> {
            val composer = p1 as Composer
            walletScreenTab(
                second as WalletTab,
                third,
                composer,
                p2 as Int
            )
        }
        1 -> {
            val composer = p1 as Composer
            @Suppress("UNCHECKED_CAST")
            deregistrationScreenItem(
                third,
                second as Function3<Any?, Any?, Any?, Unit>,
                composer,
                p2 as Int
            )
        }
        else -> {
            val composer = p1 as Composer
            @Suppress("UNCHECKED_CAST")
            scenicQueueSettingsScreenItem(
                third,
                second as Function1<Any?, Unit>,
                composer,
                p2 as Int
            )
        }
    }
}
