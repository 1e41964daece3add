/*
 * Holds one scenic user account as decoded from a network response with kotlinx.serialization,
 * mapping snake_case JSON keys onto camelCase properties. Every property has a default, so a
 * response that omits a key still decodes, giving 0, an empty string or false instead of failing.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * V9 ScenicUser — 景区用户
 *
 * account_type 默认为 "scenic_user"。
 */
@Serializable
data class V9ScenicUser(
    @SerialName("account_type")
    val accountType: String = ACCOUNT_TYPE,

    val id: Int = 0,
    @SerialName("user_id")
    val userId: Int = 0,
    @SerialName("scenic_user_id")
    val scenicUserId: Int = 0,
    @SerialName("ss_user_id")
    val ssUserId: Int = 0,
    @SerialName("real_name")
    val realName: String = "",
    val nickname: String = "",
    val phone: String = "",
    @SerialName("scenic_id")
    val scenicId: Int = 0,
    @SerialName("scenic_name")
    val scenicName: String = "",
    val status: Int = 0,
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
    val isCurrent: Boolean = false
) {
    companion object {
        /**
         * Default for accountType, used whenever the account_type key is absent; as a compile-time
         * constant it is inlined wherever referenced.
         */
        const val ACCOUNT_TYPE = "scenic_user"
    }
}
