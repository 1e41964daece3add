/*
 * Describes one switchable account and turns it into a request that selects it, choosing the id
 * field by account type.
 */
package com.dalnovik.follow.ui.accountswitch.data

import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.network.model.request.SetUserRequest

data class AccountSwitchAccount(
    val accountType: String,
    val businessUserId: Int,
    val title: String,
    val subtitle: String,
    val phone: String,
    val realName: String,
    val avatar: String,
    val roleCode: AppRoleCode?,
    val roleName: String,
    val scenicName: String,
    val storeName: String,
    val status: Int,
    val isCurrent: Boolean,
) {
    /**
     * Only the exact string "store_user" counts, so any other accountType, including an empty one,
     * is sent as ssUserId.
     */
    val isStoreUser: Boolean
        get() = accountType == "store_user"

    /**
     * Exactly one id field is set: businessUserId goes to storeUserId or ssUserId, depending
     * on isStoreUser.
     */
    fun toSetUserRequest(): SetUserRequest {
        return if (isStoreUser) {
            SetUserRequest(storeUserId = businessUserId)
        } else {
            SetUserRequest(ssUserId = businessUserId)
        }
    }
}
