/*
 * Holds scenic, store and account identifiers; valid requires positive ids and a non-blank
 * account.
 */
package com.dalnovik.follow.network.modules

data class DroneBusinessContext(
    val scenicId: Int,
    val storeId: Int,
    val accountId: String,
    val scenicName: String,
) {
    val valid: Boolean get() = scenicId > 0 && storeId > 0 && accountId.isNotBlank()
}
