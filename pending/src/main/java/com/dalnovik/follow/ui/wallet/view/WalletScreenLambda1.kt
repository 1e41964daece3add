/*
 * Works as a lazy-list builder when classId is 0 and as that list's key function for any other
 * classId, with both reading the same WalletUiState.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.foundation.lazy.LazyListScope
import com.dalnovik.follow.ui.wallet.data.WalletUiState

/**
 * classId 0 构建提现记录列表内容，其余返回对应下标记录的 key。
 */
class WalletScreenLambda1(private val first: WalletUiState, private val classId: Int) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any = when (classId) {
        0 -> {
            val item = p1 as LazyListScope
            item.items(
                count = first.withdrawRecords.size,
                key = WalletScreenLambda1(first,  1),
                itemContent = WalletScreenLambda45(first,  0),
            )
            // The loading row is added after the records only while a load is in progress and more
            // pages remain.
            if (first.withdrawLoading && first.withdrawHasMore) item.item { walletLoadingItem() }
            Unit
        }
        else -> {
            val index = p1 as Int
            first.withdrawRecords[index].id
        }
    }
}
