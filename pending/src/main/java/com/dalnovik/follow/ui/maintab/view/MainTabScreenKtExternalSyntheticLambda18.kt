/*
 * Routes each call of a single-argument callback to one of 29 Compose screen behaviours, chosen by
 * the `$r8$classId` given at construction. Each behaviour reads its inputs from the three captured
 * values. These include view models, Compose states, lifecycle owners, coroutine scopes and lists.
 * Some branches fill lazy lists or grids. Others mutate Compose state in response to picks and
 * clicks, register lifecycle, player or back-press observers and return a disposable for them, or
 * forward to static view-model helpers. The object keeps no state of its own beyond its four final
 * fields, so one instance can be invoked any number of times.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovik.follow.ui.maintab.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.`BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`
import androidx.camera.lifecycle.`ProcessCameraProvider$$ExternalSyntheticLambda0`
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.core.view.`MenuHostHelper$$ExternalSyntheticLambda1`
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.hjq.toast.Toaster
import com.dalnovik.follow.component.loading.LoadingControllerPageLoadingEffectDisposable
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.response.OfflineCollectionRegisterResponse
import com.dalnovik.follow.network.model.response.OfflineCollectionStatisticsResponse
import com.dalnovik.follow.network.model.response.ScenicListAllResponse
import com.dalnovik.follow.network.model.response.ScenicQueueSettingData
import com.dalnovik.follow.ui.album.view.AlbumTrailerBackCallback
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import com.dalnovik.follow.ui.dronedock.view.DroneDockOrdersItems
import com.dalnovik.follow.ui.home.view.HomeTabScreenDisposable
import com.dalnovik.follow.ui.maintab.viewmodel.AllFunctionsViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import com.dalnovik.follow.ui.order.model.OrderSourceSelection
import com.dalnovik.follow.ui.order.view.MultiVerifyScenicSpotItems
import com.dalnovik.follow.ui.order.view.OrderListScreenKtExternalSyntheticLambda11
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.ui.order.viewmodel.WriteOffListViewModel
import com.dalnovik.follow.ui.payment.view.ComposableSingletons
import com.dalnovik.follow.ui.payment.view.OfflineCollectionScreensKtExternalSyntheticLambda2
import com.dalnovik.follow.ui.payment.view.OfflineCollectionScreensKtExternalSyntheticLambda3
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel
import com.dalnovik.follow.ui.project.view.ProjectListScreenItems
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel
import com.dalnovik.follow.ui.sample.view.UploadSampleScreenKtExternalSyntheticLambda1
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicRoute
import com.dalnovik.follow.ui.scenicmaterials.view.ScenicMaterialsScreenKtExternalSyntheticLambda66
import com.dalnovik.follow.ui.scenicmaterials.view.ScenicMaterialsPreviewDisposable
import com.dalnovik.follow.ui.scenicmaterials.view.ScenicMaterialsPreviewListener
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionSettingsItems
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueScreenKtExternalSyntheticLambda87
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel
import com.dalnovik.follow.ui.task.view.OrderSelectScreenItems
import com.dalnovik.follow.ui.task.view.TaskAddScreenKtExternalSyntheticLambda74
import com.dalnovik.follow.ui.task.viewmodel.MultiTravelTaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.OrderSelectViewModel
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.view.TrainingCenterSearch
import com.dalnovik.follow.ui.training.view.TrainingExamScreenKtExternalSyntheticLambda13
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import com.dalnovik.follow.ui.transfer.view.TransferScreenItems
import com.dalnovik.follow.ui.wildreport.view.WildReportScreensKtExternalSyntheticLambda187

import java.time.LocalDate
import java.time.LocalTime

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Several merged single-argument lambdas; `$r8$classId` selects which body runs.
 */
class MainTabScreenKtExternalSyntheticLambda18 : (Any?) -> Any? {
    /**
     * Picks the branch of invoke: 0 to 28 map to specific cases, and any other value falls through
     * to the final branch, which expects a Lifecycle and a TrainingExamViewModel.
     */
    @JvmField
    val `$r8$classId`: Int

    /**
     * Captured values, read back with unchecked casts in invoke; the cast for each slot depends on
     * the branch, so a slot holding the wrong type fails with ClassCastException only when that
     * branch runs.
     */
    @JvmField
    val `f$1`: Any?

    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$2`: Any?

    // This overload stores the first two captures in swapped order.
    constructor(o: Any?, o1: Any?, state: MutableState<*>?, i: Int) {
        // Kotlin picks this overload whenever the third argument's static type is a MutableState,
        // so such call sites receive swapped f$0/f$1 slots, and each branch's casts must match the
        // constructor that built the instance.
        `$r8$classId` = i
        `f$1` = o
        `f$0` = o1
        `f$2` = state
    }

    /**
     * Stores the captures in argument order, with no swap.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, i: Int) {
        `$r8$classId` = i
        `f$0` = o
        `f$1` = o1
        `f$2` = o2
    }

    /**
     * Casts the single argument to whatever the chosen branch expects and returns either Unit, a
     * disposable from the registration branches, or the result of a forwarded view-model helper.
     */
    override fun invoke(o: Any?): Any? {
        when (`$r8$classId`) {
            // Records the tapped page and launches the page-change coroutine with the old and new
            // index. For example, at page 2 a tap on 4 sets the int state to 4 and launches with
            // (2, 4, pagerState).
            0 -> {
                val page = o as Int
                val pageState = `f$1` as MutableIntState
                // The previous value must be read before the write below, or the coroutine would
                // receive the new page twice.
                val previousPage = pageState.intValue
                pageState.intValue = page
                val pagerState = `f$2` as PagerState
                val pageChange = `MainTabScreenKt$MainTabScreen$6$1$1$1`(previousPage, page, pagerState, null)
                (`f$0` as CoroutineScope).launch(block = pageChange)
                return Unit
            }
            // Builds the functions list as five items in fixed order: a static header, a
            // model-driven item using the first state, two more static items, then a model-driven
            // item using the second state.
            1 -> {
                val scope = o as LazyListScope
                scope.item(content = `ComposableSingletons$AllFunctionsScreenKt`.`lambda$1279979310`)
                val state = `f$1` as State<*>
                val model = `f$0` as AllFunctionsViewModel
                scope.item(
                    content = composableLambdaInstance(
                        274286181, true,
                        AllFunctionsScreenKtExternalSyntheticLambda24(model, state, 0)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                scope.item(content = `ComposableSingletons$AllFunctionsScreenKt`.`lambda$2089773670`)
                scope.item(content = `ComposableSingletons$AllFunctionsScreenKt`.`_lambda$_389706137`)
                val secondState = `f$2` as State<*>
                scope.item(
                    content = composableLambdaInstance(
                        1425781352, true,
                        AllFunctionsScreenKtExternalSyntheticLambda24(model, secondState, 1)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                return Unit
            }
            // Adds a cancellable back-press callback bound to the material-details model and nav
            // controller when a dispatcher exists, and returns a disposable wrapping that same
            // callback even when the dispatcher is null.
            2 -> {
                val model = `f$1` as MaterialDetailsViewModel
                val controller = `f$2` as NavHostController
                val callback = AlbumTrailerBackCallback(model, controller, 1)
                val dispatcher = `f$0` as OnBackPressedDispatcher?
                dispatcher?.addCancellableCallback(callback)
                return `BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`(callback, 9)
            }
            // Emits one lazy item per entry of the captured list, with key and content-type
            // providers built over the same list so indexes line up; each row also receives the
            // scenic-spot entity and the captured callback.
            3 -> {
                val scope = o as LazyListScope
                val keyLambda = OrderListScreenKtExternalSyntheticLambda11(13)
                val list = `f$0` as List<*>
                val size = list.size
                val key = DroneDockOrdersItems(26, keyLambda, list)
                val contentType = TransferScreenItems(list, 6)
                val entity = `f$1` as MultiTravelScenicSpotEntity
                val function = `f$2` as Function1<*, *>
                scope.items(
                    size, key, contentType,
                    composableLambdaInstance(
                        802480018, true,
                        MultiVerifyScenicSpotItems(list, entity, function)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
            // Branches 4, 5, 6, 9, 10, 11, 13 and 20 add no logic here; they pass the three
            // captures plus the invoke argument, cast to the expected types, to a static helper on
            // the owning view model and return its result.
            4 -> return OrderListViewModel.r8lambdaHRkBK4UXbu4ltPBoEYttdHjP1WM(`f$0` as OrderListViewModel, `f$1` as String, `f$2` as OrderSourceSelection, o as JsonElement)
            5 -> return OrderListViewModel.r8lambdaGtY8fNP784AgOfyZQbqYnAxpsSw(`f$0` as OrderListViewModel, `f$1` as NavBackStackEntry, `f$2` as String, o as String)
            6 -> return WriteOffListViewModel.r8lambda733DmUCn3KhCeNJX3Of0ODJ6YEc(`f$0` as WriteOffListViewModel, `f$1` as NavBackStackEntry, `f$2` as String, o as String)
            // Builds a fixed sequence of six lazy items for the offline collection screen. The
            // focus requester and the shared state go to the two model-driven rows, and the same
            // state also drives a later row.
            7 -> {
                val scope = o as LazyListScope
                scope.item(content = ComposableSingletons.`_lambda$_1058011666`)
                val model = `f$0` as OfflineCollectionRegisterViewModel
                val requester = `f$1` as FocusRequester
                val state = `f$2` as State<*>
                scope.item(
                    content = composableLambdaInstance(
                        132082519, true,
                        OfflineCollectionScreensKtExternalSyntheticLambda2(model, requester, state, 2)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                scope.item(
                    content = composableLambdaInstance(
                        1477836726, true,
                        OfflineCollectionScreensKtExternalSyntheticLambda3(model, state, 3)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                scope.item(content = ComposableSingletons.`_lambda$_1471376363`)
                scope.item(
                    content = composableLambdaInstance(
                        -125622156, true,
                        TrainingExamScreenKtExternalSyntheticLambda13(state, 13)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                scope.item(content = ComposableSingletons.`lambda$1220132051`)
                return Unit
            }
            // Sets the accessibility description to the three captured strings joined, in f$0,
            // f$1, f$2 order, by the separator literal.
            8 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.contentDescription = (`f$0` as String?) + "，" + (`f$1` as String?) + "，" + (`f$2` as String?)
                return Unit
            }
            9 -> return OfflineCollectionRegisterViewModel.r8lambdaeYZoaEuHsP_dA_enF_SW03eRUB0(`f$0` as OfflineCollectionRegisterViewModel, `f$1` as String, `f$2` as String, o as OfflineCollectionStatisticsResponse)
            10 -> return OfflineCollectionRegisterViewModel.r8lambdaYI8fqIVkNhsvU5_yiPJH7RI3GQU(`f$0` as Ref.BooleanRef, `f$1` as OfflineCollectionRegisterViewModel, `f$2` as Int?, o as OfflineCollectionRegisterResponse)
            11 -> return PermissionApplyViewModel.r8lambdapVmudJt3Lsh27QXX111nLKzMnYk(`f$0` as PermissionApplyViewModel, `f$1` as List<*>, `f$2` as Int?, o as ScenicListAllResponse)
            // Hands the ready map to the edit view model first, so the marker created afterwards
            // has a map to go on; no original marker is placed while the location state is still
            // null.
            12 -> {
                val map = o as AMap
                val editPunchPointViewModel = `f$0` as EditPunchPointViewModel
                editPunchPointViewModel.setMap(map)
                val latLng = (`f$1` as State<*>).value as LatLng?
                if (latLng != null) {
                    editPunchPointViewModel.createOriginalMarker(`f$2` as String, latLng)
                }
                return Unit
            }
            13 -> return PunchPointListViewModel.r8lambdaKZA_Ssny1kQEqbbV4L_gJ4fgLXo(`f$0` as PunchPointListViewModel, `f$1` as NavBackStackEntry, `f$2` as String, o as Boolean)
            // Adds a lifecycle observer bound to the remote-materials model and state, then
            // returns a disposable that holds the owner, the same observer and the model, so the
            // pairing is available when the effect leaves composition.
            14 -> {
                val remoteScenicMaterialsViewModel = `f$1` as RemoteScenicMaterialsViewModel
                val state = `f$2` as MutableState<*>
                val observer = `MenuHostHelper$$ExternalSyntheticLambda1`(2, remoteScenicMaterialsViewModel, state)
                val lifecycleOwner = `f$0` as LifecycleOwner
                lifecycleOwner.lifecycle.addObserver(observer)
                return LoadingControllerPageLoadingEffectDisposable(lifecycleOwner, observer, remoteScenicMaterialsViewModel, 6)
            }
            // Prepends a fixed route with id 0 to the captured routes, so three routes render as
            // four items with the added entry at index 0; keys come from the extended list, and
            // each row gets the selected id and the selection callback.
            15 -> {
                val scope = o as LazyListScope
                val listPlus = listOf(RemoteScenicRoute(0, "全部航线")) + (`f$0` as List<*>)
                val size = listPlus.size
                val key = TaskAddScreenKtExternalSyntheticLambda74(listPlus, 10)
                val selected = `f$1` as Int?
                val function12 = `f$2` as Function1<*, *>
                scope.items(
                    size, key,
                    itemContent = composableLambdaInstance(
                        -65690296, true,
                        WildReportScreensKtExternalSyntheticLambda187(listPlus, selected, function12, 2)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
            // Ties the ExoPlayer to both the screen lifecycle, through an observer, and to the
            // preview state, through a player listener. It returns a disposable that holds the
            // owner, the observer, the player and the listener together.
            16 -> {
                val player = `f$1` as ExoPlayer
                val observer = ScenicMaterialsScreenKtExternalSyntheticLambda66(player, 0)
                val state = `f$2` as MutableState<*>
                val listener = ScenicMaterialsPreviewListener(state)
                val lifecycleOwner = `f$0` as LifecycleOwner
                lifecycleOwner.lifecycle.addObserver(observer)
                player.addListener(listener)
                return ScenicMaterialsPreviewDisposable(lifecycleOwner, observer, player, listener, 0)
            }
            // Fills a lazy grid from the current value of the list state. Because the list is read
            // at invocation time, a changed list requires this builder to run again. The span
            // argument is null, and keys and content types are derived from the same list as the
            // item content.
            17 -> {
                val scope = o as LazyGridScope
                val list2 = (`f$0` as State<*>).value as List<*>
                val keyLambda = UploadSampleScreenKtExternalSyntheticLambda1(18)
                val size = list2.size
                val key = ProjectListScreenItems(keyLambda, list2, 3)
                val contentType = TransferScreenItems(list2, 16)
                val function = `f$1` as Function1<*, *>
                val model = `f$2` as ScenicPromotionSettingsViewModel
                scope.items(
                    size, key, null, contentType,
                    composableLambdaInstance(
                        -1117249557, true,
                        ScenicPromotionSettingsItems(list2, function, model)
                    ) as @Composable LazyGridItemScope.(Int) -> Unit
                )
                return Unit
            }
            // Configures the PlayerView on each update call. The player is only reassigned when it
            // differs, so an unchanged player is not re-attached. The controller is enabled, hides
            // on touch, does not auto-show and times out after 4000 ms.
            18 -> {
                val view = o as PlayerView
                val current = view.player
                val player = `f$0` as ExoPlayer
                if (current != player) {
                    view.setPlayer(player)
                }
                view.setUseController(true)
                view.setControllerAutoShow(false)
                view.setControllerHideOnTouch(true)
                view.setControllerShowTimeoutMs(4000)
                val state = `f$1` as MutableState<*>
                // The visibility listener captures both the view and the state, and the view is
                // then published to the last state so other code can reach the live PlayerView.
                view.setControllerVisibilityListener(`ProcessCameraProvider$$ExternalSyntheticLambda0`(14, view, state))
                (`f$2` as MutableState<PlayerView?>).value = view
                return Unit
            }
            // When the boolean state is false, returns a plain disposable and registers nothing.
            // Otherwise it adds the queue observer to the lifecycle and returns a disposable that
            // holds the lifecycle, the observer and the view model.
            19 -> {
                val result: Any
                if (!((`f$2` as State<*>).value as Boolean)) {
                    result = HomeTabScreenDisposable(3)
                } else {
                    val lifecycle2 = (`f$0` as LifecycleOwner).lifecycle
                    val queueViewModel = `f$1` as ScenicQueueViewModel
                    val observer = ScenicQueueScreenKtExternalSyntheticLambda87(queueViewModel, 1)
                    lifecycle2.addObserver(observer)
                    // Starts polling right away when the lifecycle is already STARTED or RESUMED
                    // at registration time, so an effect entered on a visible screen begins
                    // polling without waiting for another transition.
                    if (lifecycle2.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        queueViewModel.startQueueStatsPolling()
                    }
                    result = LoadingControllerPageLoadingEffectDisposable(lifecycle2, observer, queueViewModel, 9)
                }
                return result
            }
            20 -> return ScenicQueueViewModel.r8lambdawKg1r0LtQuFaS59f5eL0V2h2yAI(`f$0` as Long?, `f$1` as Long?, `f$2` as ScenicQueueViewModel, o as ScenicQueueSettingData)
            // Routes the picked time by the int state: 0 writes the first time state and any other
            // value writes the second, so the caller must set the index before opening the picker.
            21 -> {
                val selectedTime = o as LocalTime
                if ((`f$1` as MutableIntState).intValue == 0) {
                    (`f$0` as MutableState<LocalTime?>).value = selectedTime
                } else {
                    (`f$2` as MutableState<LocalTime?>).value = selectedTime
                }
                return Unit
            }
            // Drives two-tap range selection. An empty or completed range restarts at the tapped
            // day with the end cleared. A tap on an earlier day than an open start swaps it in as
            // start, and a later or equal day closes the range. For example, tapping day D and
            // then an earlier day E gives start E and end D.
            22 -> {
                val localDate = o as LocalDate
                val onRangeSelected = `f$0` as Function2<Any?, Any?, Any?>
                val endState = `f$2` as MutableState<LocalDate?>
                val startState = `f$1` as MutableState<LocalDate?>
                // A new range starts unless a start date is picked and the end date is still open.
                if (startState.value == null || (startState.value != null && endState.value != null)) {
                    startState.value = localDate
                    endState.value = null
                } else if (localDate.isBefore(startState.value)) {
                    endState.value = startState.value
                    startState.value = localDate
                } else {
                    endState.value = localDate
                }
                // The callback fires only once both ends are set, so the first tap of a range
                // never reports; every completed tap, including the swap case, reports start
                // before end.
                if (startState.value != null && endState.value != null) {
                    val start = startState.value!!
                    val end = endState.value!!
                    onRangeSelected.invoke(start, end)
                }
                return Unit
            }
            // Files of type 1 or 2 toggle membership in the selection map keyed by id. For
            // example, with {7} selected, clicking 7 removes it and clicking 9 adds it. Ids
            // already in the f$1 set only show a toast. Any other type goes to onFileClick.
            23 -> {
                val file = o as CloudFileEntity
                if (file.type == 1 || file.type == 2) {
                    if (((`f$1` as MutableState<*>).value as Set<*>).contains(file.id)) {
                        Toaster.show("已选择")
                    } else {
                        val selectionState = `f$2` as MutableState<Map<Int, CloudFileEntity>>
                        // A new map is built and assigned instead of mutating the current one, so
                        // the MutableState sees a changed value and recomposition happens.
                        val mutableMap = selectionState.value.toMutableMap()
                        if (mutableMap.containsKey(file.id)) {
                            mutableMap.remove(file.id)
                        } else {
                            mutableMap[file.id] = file
                        }
                        selectionState.value = mutableMap
                    }
                } else {
                    (`f$0` as CloudStorageListViewModel).onFileClick(file)
                }
                return Unit
            }
            // Selects a local file at the given index only when an activity is available. The
            // boolean state is cleared in every case, so the picker closes even when nothing was
            // selected.
            24 -> {
                val index = o as Int
                val activity = `f$0` as Activity?
                if (activity != null) {
                    (`f$1` as MultiTravelTaskAddViewModel).selectLocalFile(activity, index)
                }
                (`f$2` as MutableState<Boolean>).value = false
                return Unit
            }
            // Lists orders from the current value of the list state with no key provider, so rows
            // are identified by position. Each row gets the order-select model and the captured
            // state.
            25 -> {
                val scope = o as LazyListScope
                val list3 = (`f$0` as State<*>).value as List<*>
                val size = list3.size
                val contentType = TransferScreenItems(list3, 23)
                val model = `f$1` as OrderSelectViewModel
                val state = `f$2` as State<*>
                scope.items(
                    size, null, contentType,
                    composableLambdaInstance(
                        802480018, true,
                        OrderSelectScreenItems(list3, model, state)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
            // Cancels the previous search before starting a new one, so only the newest keyword's
            // search keeps running. The new job is stored in the same state so the next keystroke
            // can cancel it.
            26 -> {
                val keyword = o as String
                val jobState = `f$2` as MutableState<Job?>
                val job = jobState.value
                job?.cancel(null)
                val model = `f$1` as TrainingCenterViewModel
                model.setKeyword(keyword)
                val search = TrainingCenterSearch(model, null)
                jobState.value = (`f$0` as CoroutineScope).launch(block = search)
                return Unit
            }
            // Opens an attachment URL in a browsable activity in a new task only when
            // TrainingReadingViewModel.isSafeAttachmentUrl accepts it. A rejected URL is ignored
            // with no feedback.
            27 -> {
                val context = `f$1` as Context
                val url = o as String
                val intent: Intent?
                if (!TrainingReadingViewModel.isSafeAttachmentUrl(url)) {
                    intent = null
                } else {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if (intent != null) {
                    val openingState = `f$2` as MutableState<Boolean>
                    // The opening flag is raised and the reader is told it is no longer visible
                    // before launching, so both already reflect the hand-off when the external
                    // activity takes over.
                    openingState.value = true
                    (`f$0` as TrainingReadingViewModel).onVisibilityChanged(false)
                    // Both caught failures undo the opening flag and show a short toast with a
                    // different message. Any other exception propagates with the flag left raised.
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        openingState.value = false
                        Toast.makeText(context, "未找到可以打开此链接的浏览器", 0).show()
                    } catch (e: SecurityException) {
                        openingState.value = false
                        Toast.makeText(context, "暂时无法打开此链接，请重试", 0).show()
                    }
                }
                return Unit
            }
            // Returns a disposable built from the reading model, the preview document and the
            // state, with no registration done here.
            28 -> {
                val document = `f$1` as TrainingPreviewDocument
                val state = `f$2` as MutableState<*>
                val trainingReadingViewModel = `f$0` as TrainingReadingViewModel
                return LoadingControllerPageLoadingEffectDisposable(trainingReadingViewModel, document, state, 12)
            }
            else -> {
                // Registers an observer bound to the exam model and state on the captured
                // Lifecycle itself, not on an owner, and returns a disposable holding that
                // lifecycle, the same observer and the model.
                val trainingExamViewModel = `f$1` as TrainingExamViewModel
                val state = `f$2` as MutableState<*>
                val observer = `MenuHostHelper$$ExternalSyntheticLambda1`(3, trainingExamViewModel, state)
                val lifecycle3 = `f$0` as Lifecycle
                lifecycle3.addObserver(observer)
                return LoadingControllerPageLoadingEffectDisposable(lifecycle3, observer, trainingExamViewModel, 13)
            }
        }
    }
}
