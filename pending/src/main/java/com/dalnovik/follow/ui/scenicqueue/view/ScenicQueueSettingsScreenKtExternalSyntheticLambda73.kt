/*
 * Captures every argument of one settingsSectionContent call so it can be run again given only a
 * Composer, passing the captured changed and defaults values back as they are.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer

/**
 * invoke passes these fields by position, so their order must match settingsSectionContent's
 * parameters, or same-typed values such as the four flags get silently swapped.
 */
class ScenicQueueSettingsScreenKtExternalSyntheticLambda73(
    val firstValue: Int,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val secondValue: Int,
    val thirdFlag: Boolean,
    val fourthFlag: Boolean,
    val onFirstChange: Function1<*, *>,
    val onFirstAction: Function0<*>,
    val onSecondAction: Function0<*>,
    val onSecondChange: Function1<*, *>,
    val onThirdAction: Function0<*>,
    val onFourthAction: Function0<*>,
    val content: Function2<*, *, *>,
    val items: Set<*>,
    val changed: Int,
    val defaults: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Only the first argument is used, and the cast throws if it is not a Composer.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        // Recomposes with the captured arguments and flags
        return settingsSectionContent(
            firstValue, firstFlag, secondFlag, secondValue, thirdFlag, fourthFlag, onFirstChange,
            onFirstAction, onSecondAction, onSecondChange, onThirdAction, onFourthAction, content, items,
            composer, changed, defaults
        )
    }
}
