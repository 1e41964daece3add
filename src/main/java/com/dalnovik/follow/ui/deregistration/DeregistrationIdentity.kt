/*
 * Holds one account's id, token and display name, with no value equality.
 */
package com.dalnovik.follow.ui.deregistration

class DeregistrationIdentity(
    val userId: Int,
    val token: String,
    val displayName: String,
)
