/*
 * Builds a training session from stored login state: readSession returns a context plus token only
 * for logged-in "store_user" accounts with a non-blank cache prefix, and null otherwise.
 */
package com.dalnovik.follow.ui.training.data

import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.NetworkConfig
import io.ktor.client.HttpClient

class TrainingRemoteServiceFactory(
    val client: HttpClient,
    val config: NetworkConfig,
    private val appStore: AppStoreDataSource,
) {
    data class Session(val context: TrainingContext, val token: String)

    fun readSession(): Session? {
        if (!appStore.isLoggedIn || appStore.accountType != "store_user") return null
        val prefix = appStore.accountCachePrefix.takeIf(String::isNotBlank) ?: return null
        val scenicId = appStore.currentScenicId
        /**
         * A non-numeric scenic id such as "abc" becomes 0 in the context, but the raw string is
         * still used to look up the store id.
         */
        return Session(
            context = TrainingContext(
                accountScope = prefix,
                scenicId = scenicId.toIntOrNull() ?: 0,
                storeId = appStore.getCurrentStoreId(scenicId),
            ),
            token = appStore.token,
        )
    }
}
