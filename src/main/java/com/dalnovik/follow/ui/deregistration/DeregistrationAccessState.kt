/*
 * Immutable snapshot published by DeregistrationAccess; the defaults mean no check has run yet.
 */
package com.dalnovik.follow.ui.deregistration

data class DeregistrationAccessState(
    val decision: DeregistrationAccessDecision = DeregistrationAccessDecision.NOT_CHECKED,
    val status: DeregistrationStatus? = null,
    val busy: Boolean = false,
    val message: String? = null
)
