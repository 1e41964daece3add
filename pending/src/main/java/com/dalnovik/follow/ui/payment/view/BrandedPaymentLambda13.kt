/*
 * Holds the arguments of a screenBitmapLambda call so that Compose can invoke it again with a new
 * Composer.
 */
package com.dalnovik.follow.ui.payment.view

import android.graphics.Bitmap
import androidx.compose.runtime.Composer

internal class BrandedPaymentLambda13(
    private val bitmap: Bitmap,
    private val onBack: () -> Unit,
    private val onShare: () -> Unit,
    private val onDownload: () -> Unit,
    private val width: Float,
    private val height: Float,
    private val radius: Float,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        val composer = p1
        val f = radius
        val i = flags
        // The stored flags are passed on instead of p2, so each replay reuses the flags captured
        // at construction.
        return screenBitmapLambda(bitmap, onBack, onShare, onDownload, width, height, f, composer, i)
    }
}
