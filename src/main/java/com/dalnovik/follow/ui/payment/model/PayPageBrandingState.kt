/*
 * Pairs a branding on/off flag and a scenic id with its page config.
 */
package com.dalnovik.follow.ui.payment.model

data class PayPageBrandingState(
    val enabled: Boolean,
    val scenicId: String,
    val config: PayPageConfig,
)
