/*
 * Fills a lazy list or a lazy grid with rows built from a stored list, choosing the scope type and
 * row builder by classId. The untyped scope is cast to LazyGridScope for classId 0 and 2 and to
 * LazyListScope for every other value, so passing the wrong scope type throws ClassCastException.
 * Branches 0 and 1 register all rows by count, while branches 2 and 3 add one item per element.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.network.model.entity.WriteOffEntity
import com.dalnovik.follow.ui.album.view.AlbumListScreenLambda27
import com.dalnovik.follow.ui.common.view.AvatarViewLambda0
import com.dalnovik.follow.ui.cooperationorder.view.ReferralAcquirerItems4
import com.dalnovik.follow.ui.dronedock.view.DroneDockOrdersItems2
import com.dalnovik.follow.ui.dronedock.view.DroneDockPreparationItems3
import com.dalnovik.follow.ui.msg.view.MsgScreenLambda9
import kotlinx.coroutines.sync.`MutexImpl$$ExternalSyntheticLambda0`

/**
 * [TaskDetailScreen] 的 lambda 表达式。
 */
internal class TaskDetailScreenLambda4(
    private val list: List<*>,
    private val classId: Int,
    private val callback: Function1<*, *>,
) : Function1<Any?, Unit> {

    override fun invoke(scope: Any?): Unit = when (classId) {
        // Registers list.size cells, and the grid passes each cell index to a builder that holds
        // the list and the callback.
        0 -> (scope as LazyGridScope).items(list.size, itemContent = MsgScreenLambda9(5, list, callback))
        1 -> {
            (scope as LazyListScope).items(list.size, DroneDockOrdersItems2(6, AvatarViewLambda0(23), list), DroneDockPreparationItems3(list, 12), ReferralAcquirerItems4(list, callback))
            Unit
        }
        2 -> {
            val gridScope = scope as LazyGridScope
            for (item in list) {
                // Every element must be an AlbumFolderEntity or the cast throws, and an empty list
                // adds no cells.
                gridScope.item(content = AlbumListScreenLambda27(1, item as AlbumFolderEntity, callback))
            }
            Unit
        }
        else -> {
            val listScope = scope as LazyListScope
            for (item in list) {
                // Every element must be a WriteOffEntity, and since no keys are given, duplicate
                // entries each add their own row.
                listScope.item(content = `MutexImpl$$ExternalSyntheticLambda0`(15, item as WriteOffEntity, callback))
            }
            Unit
        }
    }
}
