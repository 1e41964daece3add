/*
 * Fills a lazy list for either the PM manager screen (classId 0) or the project list (any other
 * classId). Each branch adds one row per element of items, built from the captured list, expansion
 * map and click callback. It then appends at most one footer row, whose kind depends on flagA. The
 * two branches differ only in their key, content-type and row helpers and in which singleton
 * holder supplies the footers.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dalnovik.follow.ui.dronedock.view.DroneDockOrdersItems2
import com.dalnovik.follow.ui.payment.view.PayMentScreenLambda3
import com.dalnovik.follow.ui.profile.view.ProfileInfoScreenLambda4
import com.dalnovik.follow.ui.project.view.ComposableSingletons as ProjectListComposableSingletons
import com.dalnovik.follow.ui.project.view.ProjectListScreenItems2
import com.dalnovik.follow.ui.project.view.ProjectListScreenItems4
import com.dalnovik.follow.ui.transfer.view.TransferScreenItems3

class PmManagerScreenLambda8(private val items: List<Any?>, private val flagA: Boolean, private val expandedMap: SnapshotStateMap<Any?, Any?>, private val onItemClick: (Any?) -> Unit, private val classId: Int, ) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope:LazyListScope){
            when (classId) {
        0 -> {
            // The arguments follow LazyListScope.items(count, key, contentType, itemContent), with
            // items.size as the row count. The key and content-type helpers capture the same items
            // list as the row content.
            lazyListScope.items(
                items.size, DroneDockOrdersItems2(28, PayMentScreenLambda3(16), items), TransferScreenItems3(items, 10),
                composableLambdaInstance(802480018, true, PmManagerScreenItems4(items, expandedMap, onItemClick)) as @Composable LazyItemScope.(Int) -> Unit,
            )
            // Footer item after a non-empty list, chosen by flagA
            if (flagA && items.isNotEmpty()) {
                lazyListScope.item(
                    content = ComposableSingletons.loadingMoreItem
                )
            } else if (!flagA && items.isNotEmpty()) {
                // With an empty list neither footer is added. For example, three items with flagA
                // false give three rows plus the end-of-list row, and with flagA true the last row
                // is the loading-more row.
                lazyListScope.item(
                    content = ComposableSingletons.endOfListItem
                )
            }
        }
        else -> {
            // Same layout as the first branch, but keys, content types and rows come from the
            // project-list helpers, and the footers come from that package's singletons.
            lazyListScope.items(
                items.size, ProjectListScreenItems2(ProfileInfoScreenLambda4(28), items, 0), TransferScreenItems3(items, 13),
                composableLambdaInstance(802480018, true, ProjectListScreenItems4(items, expandedMap, onItemClick)) as @Composable LazyItemScope.(Int) -> Unit,
            )
            // Footer item after a non-empty list, chosen by flagA
            if (flagA && items.isNotEmpty()) {
                lazyListScope.item(
                    content = ProjectListComposableSingletons.loadingMoreItem
                )
            } else if (!flagA && items.isNotEmpty()) {
                lazyListScope.item(
                    content = ProjectListComposableSingletons.endOfListItem
                )
            }
        }
        }
    }
}
