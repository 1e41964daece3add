/*
 * Describes one store-user account decoded from a JSON response with kotlinx.serialization, where
 * SerialName maps each snake_case key to its Kotlin property.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload that omits a key still decodes, yielding 0, an empty
 * string, false, or 1 for status.
 */
@Serializable
data class V9StoreUser(
    @SerialName("account_type")
    val accountType: String = ACCOUNT_TYPE,
    val id: Int = 0,
    @SerialName("user_id")
    val userId: Int = 0,
    @SerialName("store_user_id")
    val storeUserId: Int = 0,
    @SerialName("real_name")
    val realName: String = "",
    val phone: String = "",
    val avatar: String = "",
    @SerialName("scenic_id")
    val scenicId: Int = 0,
    @SerialName("scenic_name")
    val scenicName: String = "",
    @SerialName("store_id")
    val storeId: Int = 0,
    @SerialName("store_name")
    val storeName: String = "",
    val status: Int = 1,
    @SerialName("status_label")
    val statusLabel: String = "",
    @SerialName("role_name")
    val roleName: String = "",
    @SerialName("app_role_id")
    val appRoleId: Int = 0,
    @SerialName("app_role_code")
    val appRoleCode: String = "",
    @SerialName("app_role_name")
    val appRoleName: String = "",
    @SerialName("is_current")
    val isCurrent: Boolean = false,
) {
    companion object {
        /**
         * Serves as the default for accountType, so a record without account_type decodes with
         * this value.
         */
        const val ACCOUNT_TYPE: String = "store_user"
    }
}
