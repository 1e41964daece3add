/*
 * Fills a LazyColumn for one of three screens, chosen by classId: the training center list (0),
 * the remote drone workbench (1) and the payment success details (any other value; its constructor
 * passes 2). Each public constructor stores its typed arguments in the shared untyped slots first
 * to tenth plus flag, in its own order, and invoke casts each slot back in the matching branch. A
 * constructor's slot order and its branch's casts must therefore change together. Items are added
 * in the order written, and that order is their order on screen.
 */
package com.dalnovik.follow.ui.training.view

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDeliveryPage
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHomeState
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHomeViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel.PaymentSuccessData
import com.dalnovik.follow.ui.training.data.TrainingTaskInfoResponse
import com.dalnovik.follow.ui.training.data.TrainingTaskSummary
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterState
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterTab
import kotlinx.coroutines.CoroutineScope

// 按 classId 构建三种 LazyColumn 内容：0 为培训中心列表，1 为远程无人机工作台，其余为收款详情。
class TrainingCenterScreenLambda24 private constructor(
    val classId: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flag: Boolean,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Function<*>,
    val seventh: Any?,
    val eighth: Function<*>,
    val ninth: Function<*>,
    val tenth: Any?,
) : (LazyListScope) -> Unit {
    /**
     * Slots for the payment screen: first paymentData, second detail, third title, flag loading,
     * fourth image, fifth onCopyLink, sixth onViewPublicHome, seventh phoneNumber, eighth
     * onAddTask, ninth onNewTicket, tenth onViewAlbumHome.
     */
    constructor(
        image: Bitmap?,
        paymentData: PaymentSuccessData?,
        detail: String?,
        title: String?,
        phoneNumber: String?,
        onCopyLink: () -> Unit,
        onViewAlbumHome: () -> Unit,
        onViewPublicHome: () -> Unit,
        onAddTask: () -> Unit,
        onNewTicket: () -> Unit,
        loading: Boolean,
    ) : this(
        2,
        paymentData,
        detail,
        title,
        loading,
        image,
        onCopyLink,
        onViewPublicHome,
        phoneNumber,
        onAddTask,
        onNewTicket,
        onViewAlbumHome
    )

    /**
     * Slots for the training list: first state, second query, third error, flag loading, fourth
     * onTabChange, fifth onRefresh, sixth onSearch, seventh onReset, eighth onOpen, ninth
     * onSelect, tenth onLoadMore.
     */
    constructor(
        state: TrainingCenterState,
        query: String,
        error: String?,
        onRefresh: () -> Unit,
        onLoadMore: () -> Unit,
        onTabChange: (TrainingCenterTab) -> Unit,
        onSearch: (String) -> Unit,
        onReset: (String?) -> Unit,
        onOpen: (TrainingTaskInfoResponse) -> Unit,
        onSelect: (TrainingTaskSummary, Boolean) -> Unit,
        loading: Boolean,
    ) : this(
        0,
        state,
        query,
        error,
        loading,
        onTabChange,
        onRefresh,
        onSearch,
        onReset,
        onOpen,
        onSelect,
        onLoadMore
    )

    /**
     * Slots for the workbench: first state, second businessContext, third deliveryPage, flag
     * openMission, fourth onOrderSelect, fifth scope, sixth onOrderOpen, seventh onOrderRemove,
     * eighth onOrderUpdate, ninth onOrderAction, tenth viewModel.
     */
    constructor(
        openMission: Boolean,
        state: State<RemoteDroneHomeState>,
        businessContext: DroneBusinessContext?,
        deliveryPage: MutableState<RemoteDeliveryPage>,
        onOrderAction: (Any?, Any?) -> Unit,
        onOrderUpdate: (Any?, Any?) -> Unit,
        onOrderSelect: (Any?) -> Unit,
        onOrderOpen: (Any?) -> Unit,
        onOrderRemove: (Any?) -> Unit,
        scope: CoroutineScope,
        viewModel: RemoteDroneHomeViewModel,
    ) : this(
        1,
        state,
        businessContext,
        deliveryPage,
        openMission,
        onOrderSelect,
        scope,
        onOrderOpen,
        onOrderRemove,
        onOrderUpdate,
        onOrderAction,
        viewModel
    )

    override fun invoke(lazyListScope: LazyListScope) {
        when (classId) {
            0 -> {
                val query = second as String
                // Slot third holds the constructor's error argument, read here under the name
                // accounts.
                val accounts = third as String?
                val st = first as TrainingCenterState
                // The fixed keys summary, heading, filters and footer share one key space with
                // recordKey and taskKey results. LazyColumn keys must be unique, so no record or
                // task key may equal them.
                lazyListScope.item(key = "summary") {
                    summaryContent(st, query, accounts)
                }
                val onTabChange = fourth as (TrainingCenterTab) -> Unit
                val loading = flag
                lazyListScope.item(key = "heading") {
                    headingContent(st, loading, onTabChange)
                }
                val onRefresh = fifth as () -> Unit
                // The filters item is added only on the TASKS tab.
                if (st.tab == TrainingCenterTab.TASKS) {
                    val onSearch = sixth as (String) -> Unit
                    val onReset = seventh as (String?) -> Unit
                    lazyListScope.item(key = "filters") {
                        filtersContent(st, onRefresh, onSearch, onReset, loading)
                    }
                }
                // The RECORDS tab lists st.records, and every other tab lists st.tasks, so only
                // one of the two lists is shown at a time.
                if (st.tab == TrainingCenterTab.RECORDS) {
                    val onOpen = eighth as (TrainingTaskInfoResponse) -> Unit
                    lazyListScope.items(st.records, key = { record -> recordKey(record) }) { record ->
                        recordItemContent(record, loading, onOpen)
                    }
                } else {
                    val onSelect = ninth as (TrainingTaskSummary, Boolean) -> Unit
                    lazyListScope.items(st.tasks, key = { task -> taskKey(task) }) { task ->
                        taskItemContent(task, loading, onSelect)
                    }
                }
                val onLoadMore = tenth as () -> Unit
                // The footer is always added last, after whichever list was shown.
                lazyListScope.item(key = "footer") {
                    footerContent(st, onRefresh, loading, onLoadMore)
                }
            }
            1 -> {
                val state = first as State<RemoteDroneHomeState>
                val error = state.value.error
                // A non-null error adds a banner ahead of every other workbench item.
                if (error != null) {
                    lazyListScope.item {
                        errorContent(error)
                    }
                }
                val openMission = flag
                // When openMission is true, the context, drone status and delivery items and the
                // closing footer are left out. Errors, orders, the empty state and load-more
                // remain.
                if (!openMission) {
                    val businessContext = second as DroneBusinessContext?
                    lazyListScope.item {
                        contextContent(businessContext)
                    }
                    lazyListScope.item {
                        droneStatusContent(state)
                    }
                    val deliveryPage = third as MutableState<RemoteDeliveryPage>
                    lazyListScope.item {
                        deliveryContent(deliveryPage, state)
                    }
                }
                val orders = state.value.orders
                val onOrderOpen = sixth as (Any?) -> Unit
                val onOrderRemove = seventh as (Any?) -> Unit
                val onOrderAction = ninth as (Any?, Any?) -> Unit
                val onOrderUpdate = eighth as (Any?, Any?) -> Unit
                val onOrderSelect = fourth as (Any?) -> Unit
                // Orders are keyed by orderKey, so those keys must be unique within the list.
                // openMission is also handed to every order item.
                lazyListScope.items(orders, key = { order -> orderKey(order) }) { order ->
                    workbenchItemContent(
                        order,
                        onOrderAction,
                        onOrderUpdate,
                        onOrderSelect,
                        onOrderOpen,
                        openMission,
                        onOrderRemove
                    )
                }
                // The empty state needs all three conditions: not loading, no orders and no order
                // error. A failed load therefore shows orderErrorContent instead of the empty
                // message.
                if (!state.value.loading && state.value.orders.isEmpty() && state.value.orderError == null) {
                    lazyListScope.item {
                        remoteDroneEmptyState()
                    }
                }
                val orderError = state.value.orderError
                if (orderError != null) {
                    lazyListScope.item {
                        orderErrorContent(orderError)
                    }
                }
                val value = state.value
                if (!value.endReached) {
                    val page = value.page
                    // For example, page 2 with pageSize 20 and total 45 gives 40 < 45, so
                    // load-more appears; with total 40 it does not. Page 0 never shows it, and
                    // endReached hides it before this check.
                    if (page > 0 && page * value.pageSize < value.total) {
                        val scope = fifth as CoroutineScope
                        val viewModel = tenth as RemoteDroneHomeViewModel
                        lazyListScope.item {
                            loadMoreContent(scope, viewModel, state)
                        }
                    }
                }
                // This footer is the last workbench item, and it is added only outside mission
                // mode.
                if (!openMission) {
                    lazyListScope.item {
                        workbenchFooterContent(state)
                    }
                }
            }
            else -> {
                val viewAlbumHome = tenth as () -> Unit
                val viewPublicHome = sixth as () -> Unit
                val result = first as PaymentSuccessData?
                val title = third as String?
                val image = fourth as Bitmap?
                val copyLink = fifth as () -> Unit
                // The header always comes first, whether or not payment data exists, and carries
                // the title, image and three link callbacks.
                lazyListScope.item {
                    paymentHeaderContent(result, title, image, copyLink, viewAlbumHome, viewPublicHome)
                }
                lazyListScope.item {
                    paymentSpacer()
                }
                val detail = second as String?
                if (detail != null || result != null) {
                    lazyListScope.item {
                        paymentDetailContent(detail, result)
                    }
                    lazyListScope.item {
                        paymentDivider()
                    }
                }
                val phoneNumber = seventh as String?
                lazyListScope.item {
                    // The phone field is always added, even when title or phoneNumber is null.
                    phoneFieldContent(title, phoneNumber)
                }
                lazyListScope.item {
                    paymentSpacer()
                }
                val addTask = eighth as () -> Unit
                lazyListScope.item {
                    addTaskContent(addTask)
                }
                lazyListScope.item {
                    paymentSpacer()
                }
                val loading = flag
                val createTicket = ninth as () -> Unit
                // createTicket holds slot ninth, which the payment constructor fills with
                // onNewTicket. The loading flag is passed alongside it.
                lazyListScope.item {
                    albumEntryContent(loading, createTicket)
                }
                lazyListScope.item {
                    paymentSpacer()
                }
                // Two spacers in a row end the payment list.
                lazyListScope.item {
                    paymentSpacer()
                }
            }
        }
    }
}
