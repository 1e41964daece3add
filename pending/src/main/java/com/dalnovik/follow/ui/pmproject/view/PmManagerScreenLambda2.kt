/*
 * Adapts two different screen bodies to one three-argument composable function type that takes
 * padding, a composer and an int, so either body can be passed where a scaffold-style content
 * lambda is expected. A private discriminator picks the target. Each public constructor fills only
 * the fields its target needs and leaves the rest null, and invoke forwards those fields followed
 * by its own arguments.
 */
package com.dalnovik.follow.ui.pmproject.view

import android.app.Activity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dalnovik.follow.network.model.response.RealNameInfo
import com.dalnovik.follow.ui.realnameauth.view.realNameAuthAuditStatusContent
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel

/**
 * classId 0 selects the PM manager list and 1 selects the real-name audit status. The non-null
 * assertions in invoke hold only because each public constructor sets every field that its branch
 * reads.
 */
class PmManagerScreenLambda2 private constructor(private val classId: Int, private val flagA: Boolean, private val pullToRefreshState: PullToRefreshState?, private val onRefresh: (() -> Unit)?, private val listState: LazyListState?, private val items: List<Any?>?, private val expandedMap: SnapshotStateMap<Any?, Any?>?, private val onLoadMore: ((Any?) -> Unit)?, private val flagB: Boolean, private val realNameViewModel: RealNameAuthViewModel?, private val realNameInfo: RealNameInfo?, private val realNameState: State<*>?, private val activity: Activity?, private val statusState: MutableState<Any?>?, private val editState: MutableState<Any?>?, ) : Function3<PaddingValues, Composer, Int, Unit> {

    // PM manager list content
    constructor(flagA: Boolean, pullToRefreshState: PullToRefreshState, onRefresh: () -> Unit, listState: LazyListState?, items: List<Any?>, expandedMap: SnapshotStateMap<Any?, Any?>, onLoadMore: (Any?) -> Unit, flagB: Boolean) : this(0, flagA, pullToRefreshState, onRefresh, listState, items, expandedMap, onLoadMore, flagB, null, null, null, null, null, null)

    // Real-name audit status content
    constructor(flagA: Boolean, realNameViewModel: RealNameAuthViewModel, realNameInfo: RealNameInfo, realNameState: State<*>, flagB: Boolean, activity: Activity, statusState: MutableState<Any?>, editState: MutableState<Any?>) : this(1, flagA, null, null, null, null, null, null, flagB, realNameViewModel, realNameInfo, realNameState, activity, statusState, editState)

    override fun invoke(values:PaddingValues, composer:Composer, int1:Int){
            when (classId) {
        // listState is forwarded unasserted because the list content accepts null. The padding,
        // composer and int from the caller are appended after the captured values.
        0 -> pmManagerListContent(flagA, pullToRefreshState!!, onRefresh!!, listState, items!!, expandedMap!!, onLoadMore!!, flagB, values, composer, int1,
        )
        else -> realNameAuthAuditStatusContent(flagA, realNameViewModel!!, realNameInfo!!, realNameState!!, flagB, activity!!, statusState!!, editState!!, values, composer, int1,
        )
        }
    }
}
