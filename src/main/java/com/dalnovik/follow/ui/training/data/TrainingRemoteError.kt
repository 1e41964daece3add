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

    companion object {
        /** The account, scenic or store changed since the training pages were opened. */
        fun identityChanged() = TrainingRemoteError(null, "登录身份已变化，请返回后重新进入培训", true)
    }
}
