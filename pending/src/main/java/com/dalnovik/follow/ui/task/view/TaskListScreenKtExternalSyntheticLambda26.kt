/*
 * Fills a lazy list for one of three screens, chosen by classId, from the captured list. Both
 * captured actions are handed to each row's content so rows can call back into the screen. Branch
 * 0 adds one item per TaskEntity, while the other branches add indexed items in a single call.
 * invoke must receive the LazyListScope that a lazy list builder passes to its content.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dalnovik.follow.network.model.entity.TaskEntity
import com.dalnovik.follow.ui.alive.view.AliveAlbumItemContent
import com.dalnovik.follow.ui.alive.view.`ComposableSingletons$AliveAlbumScreenKt`
import com.dalnovik.follow.ui.dronedock.view.DroneDockItemKey
import com.dalnovik.follow.ui.sample.view.SampleListItemContent
import com.dalnovik.follow.ui.transfer.view.TransferItemKey
import kotlinx.coroutines.channels.`BufferedChannel$$ExternalSyntheticLambda0`

// classId selects which screen's LazyColumn content is built from the captured list.
class TaskListScreenKtExternalSyntheticLambda26(
    @JvmField val list: List<*>,
    @JvmField val binaryAction: Function2<*, *, *>,
    @JvmField val unaryAction: Function1<*, *>,
    @JvmField val classId: Int
) : Function1<Any?, Unit> {

    /**
     * Defaults classId to 0, which is the task-entity branch.
     */
    constructor(list: List<*>, binaryAction: Function2<*, *, *>, unaryAction: Function1<*, *>) :
        this(list, binaryAction, unaryAction, 0)

    override fun invoke(arg: Any?) {
        when (classId) {
            0 -> {
                val scope = arg as LazyListScope
                // An empty list still adds exactly one fixed item rather than none.
                if (list.isEmpty()) {
                    scope.item(content = `ComposableSingletons$TaskListScreenKt`.`lambda$1765488364`)
                } else {
                    // Each TaskEntity becomes its own item without a key, so three tasks mean
                    // three item calls. An element that is not a TaskEntity throws when the loop
                    // reaches it.
                    for (task in list as List<TaskEntity>) {
                        scope.item(content = composableLambdaInstance(1047995326, true, `BufferedChannel$$ExternalSyntheticLambda0`(task, unaryAction, binaryAction, 2)))
                    }
                }
            }
            1 -> {
                val scope = arg as LazyListScope
                if (list.isEmpty()) {
                    scope.item(content = `ComposableSingletons$AliveAlbumScreenKt`.`lambda$1707938354`)
                } else {
                    val size = list.size
                    // DroneDockItemKey sits in the content-type position and null in the key
                    // position. The item count equals the list size, and items are identified by
                    // index.
                    val droneDockItemKey = DroneDockItemKey(list, 4)
                    scope.items(size, null, droneDockItemKey, composableLambdaInstance(802480018, true, AliveAlbumItemContent(list, binaryAction, unaryAction)) as Function4<LazyItemScope, Int, Composer, Int, Unit>)
                }
            }
            else -> {
                // Unlike the branches above, this one has no empty check, so an empty list adds
                // zero items. TransferItemKey again fills the content-type position.
                val scope = arg as LazyListScope
                scope.items(list.size, null, TransferItemKey(list, 15), composableLambdaInstance(802480018, true, SampleListItemContent(list, binaryAction, unaryAction)) as Function4<LazyItemScope, Int, Composer, Int, Unit>)
            }
        }
    }
}
