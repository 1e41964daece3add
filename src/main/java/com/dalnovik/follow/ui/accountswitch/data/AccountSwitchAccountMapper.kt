/*
 * Merges a login response's scenic users and store users into one list of switchable accounts,
 * scenic ones first, each in the response's order. Each entry keeps the id its kind switches by
 * and a display title and subtitle. Its role comes from the app role code, or else from the role
 * name.
 */
package com.dalnovik.follow.ui.accountswitch.data

import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.network.model.response.V9AuthResponse

/** Scenic accounts first, then store accounts; scenic ones switch by ss_user_id, store ones by store_user_id. */
fun V9AuthResponse.toAccountSwitchAccounts(): List<AccountSwitchAccount> =
    scenicUsers.map {
        // A blank app role name falls back to the plain role name. The result feeds subtitle,
        // roleName and the role lookup.
        val roleName = it.appRoleName.ifBlank { it.roleName }
        AccountSwitchAccount(
            accountType = it.accountType, businessUserId = it.ssUserId, title = it.scenicName,
            subtitle = roleName, phone = it.phone, realName = it.realName.ifBlank { it.nickname }, avatar = "",
            roleCode = AppRoleCode.fromCode(it.appRoleCode) ?: AppRoleCode.fromRoleName(roleName), roleName = roleName,
            scenicName = it.scenicName, storeName = "", status = it.status, isCurrent = it.isCurrent,
        )
    } + storeUsers.map {
        val roleName = it.appRoleName.ifBlank { it.roleName }
        // The subtitle joins only non-blank parts, so a store with no scenic name shows just
        // "Role" rather than " · Role".
        AccountSwitchAccount(
            accountType = it.accountType, businessUserId = it.storeUserId, title = it.storeName,
            subtitle = listOf(it.scenicName, roleName).filter(String::isNotBlank).joinToString(" · "),
            phone = it.phone, realName = it.realName, avatar = it.avatar,
            roleCode = AppRoleCode.fromCode(it.appRoleCode) ?: AppRoleCode.fromRoleName(roleName), roleName = roleName,
            scenicName = it.scenicName, storeName = it.storeName, status = it.status, isCurrent = it.isCurrent,
        )
    }
