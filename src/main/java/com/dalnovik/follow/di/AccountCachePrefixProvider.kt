/*
 * Supplies the account cache prefix as a no-argument function, asking AppStoreDataSource again on
 * every invoke instead of holding a value.
 */
package com.dalnovik.follow.di

import com.dalnovik.follow.datastore.AppStoreDataSource

class AccountCachePrefixProvider(
    val source: AppStoreDataSource,
    val classId: Int,
) : () -> String {

    override fun invoke(): String {
        return when (classId) {
            0 -> source.getAccountCachePrefix()
            else -> source.getAccountCachePrefix()
        }
    }
}
