/*
 * Holds the identity name and optional cooling-until text of a submitted deregistration.
 */
package com.dalnovik.follow.ui.deregistration

data class DeregistrationSubmissionReceipt(
    val identityName: String,
    val coolingUntil: String?,
)
