/*
 * Error carrying an optional server code and whether the outcome is unknown.
 */
package com.dalnovik.follow.network.modules

class FeatureApiException(
    val code: Int?,
    message: String,
    val outcomeUnknown: Boolean,
) : Exception(message) {

    constructor(message: String, code: Int?) : this(code, message, false)
}
