package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.Composer

/**
 * Binds five values and a changed mask so the composable can later be called with only a Composer.
 */
class OfflineCollectionRedesignScreensKtExternalSyntheticLambda1(
    private val text: String,
    private val flag: Boolean,
    private val startValue: Long,
    private val endValue: Long,
    private val onClick: () -> Unit,
    private val changed: Int
) : Function2<Composer, Int, Any?> {
    // The changed flags handed in by the caller are ignored; the captured ones are used.
    override fun invoke(composer: Composer, callerChanged: Int): Any? =
        `$r8$lambda$XKW1cX70ZGx7D4qHy_LqovKRmVQ`(text, flag, startValue, endValue, onClick, composer, changed)
}
