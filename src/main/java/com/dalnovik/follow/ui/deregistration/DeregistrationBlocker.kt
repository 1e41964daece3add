/*
 * Holds three required strings, code, message and action, serializable with kotlinx.serialization.
 */
package com.dalnovik.follow.ui.deregistration

import kotlinx.serialization.Serializable

/**
 * Property names become the field names in the serialized form.
 */
@Serializable
data class DeregistrationBlocker(
    val code: String,
    val message: String,
    val action: String,
)
