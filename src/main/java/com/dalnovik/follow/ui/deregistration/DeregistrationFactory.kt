/*
 * Builds deregistration access objects for a store account and decides which account is current by
 * reading the app store each time. currentIdentity() gives an identity only when the account type,
 * a positive numeric id and a non-blank token all check out. The access objects take callbacks
 * instead of saved results, so a later account switch makes them report not current.
 */
package com.dalnovik.follow.ui.deregistration

import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.utils.MMKVUtils
import io.ktor.client.HttpClient

class DeregistrationFactory(
    private val appStore: AppStoreDataSource,
    val client: HttpClient,
    val nonRetryingClient: HttpClient,
    private val config: NetworkConfig,
    val values: DeregistrationMMKV,
) : DeregistrationAccessProvider {
    /**
     * The api and isCurrent callbacks check the store again on every call. The restriction
     * revision is looked up by token at call time and defaults to 0 when the token has no entry.
     */
    override fun access(identity: DeregistrationIdentity) =
        DeregistrationAccess(
            identity = identity,
            api =
                DeregistrationApi(
                    client,
                    nonRetryingClient,
                    identity,
                    { isCurrent(identity) },
                ),
            submissions = DeregistrationSetting(values, identity.userId),
            isCurrent = { isCurrent(identity) },
            restrictionRevision = { DeregistrationRestrictions.revisions[identity.token] ?: 0L },
        )

    override fun currentIdentity(): DeregistrationIdentity? {
        if (appStore.accountType != "store_user") return null
        // Trimmed and parsed, so " 42 " gives 42, while "0", "-3" or "abc" give no identity.
        val id = appStore.userId.trim().toIntOrNull()?.takeIf { it > 0 } ?: return null
        val token = appStore.token.trim().takeIf(String::isNotEmpty) ?: return null
        // A blank saved name falls back to the fixed label.
        val name = MMKVUtils.getString("key_in_account_display_name").ifBlank { "当前门店身份" }
        return DeregistrationIdentity(id, token, name)
    }

    /**
     * Both id and token must match, so the same user with a new token counts as not current. No
     * current identity gives false.
     */
    override fun isCurrent(identity: DeregistrationIdentity): Boolean = currentIdentity()?.let { it.userId == identity.userId && it.token == identity.token } == true
}
