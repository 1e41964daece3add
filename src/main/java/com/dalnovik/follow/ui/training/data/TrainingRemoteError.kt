package com.dalnovik.follow.ui.training.data

class TrainingRemoteError(
    val code: Int?,
    message: String,
    val identityChanged: Boolean,
) : Exception(message) {
    /**
     * Counts as revoked on an identity change or code 150100 or 150101; a null code alone never
     * does.
     */
    val isAccessRevoked: Boolean
        get() = identityChanged || code == 150100 || code == 150101
}
