/*
 * Packs many small callbacks into one Function1, and `switching_field` picks which one runs on
 * each call. Each branch casts `first`, `second` and `p1` to its own types. It then does one of
 * four things: adds rows to a lazy list, writes a toggle to Compose state and preferences,
 * registers a lifecycle observer and returns an object holding it, or passes a loaded response to
 * a handler on a view model. If `first`, `second` or `p1` does not match the types the chosen
 * branch expects, its cast throws ClassCastException. Side-effect-only branches return Unit; the
 * rest return what they build or what their delegate returns.
 */
package com.dalnovik.follow.ui.msg.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.`Lifecycle$$ExternalSyntheticLambda0`
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.paging.compose.LazyPagingItems

import coil.disk.`DiskLruCache$$ExternalSyntheticLambda0`

import com.ralnevan.lite.b.d
import com.google.android.gms.internal.mlkit_common.zzcg
import com.hjq.toast.Toaster
import com.dalnovik.follow.component.loading.LoadingControllerPageLoadingEffectOnDispose1
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.entity.ReferralOrderListResponse
import com.dalnovik.follow.network.model.request.AddScheduleRequest
import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.OfflineCollectionStatisticsResponse
import com.dalnovik.follow.network.model.response.PayPageConfigResponse
import com.dalnovik.follow.network.model.response.RoleApplyPendingResponse
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicListAllResponse
import com.dalnovik.follow.network.model.response.StoreItem
import com.dalnovik.follow.network.model.response.V9AuthResponse
import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount
import com.dalnovik.follow.ui.album.view.AlbumListScreenLambda4
import com.dalnovik.follow.ui.common.viewmodel.AvatarViewModel
import com.dalnovik.follow.ui.deregistration.DeregistrationLambda0
import com.dalnovik.follow.ui.dronedock.data.DronePreparation
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryItems4
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryModel
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryState
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsModel
import com.dalnovik.follow.ui.dronedock.remote.preparation.EmptyPurchasedSpotsNotice
import com.dalnovik.follow.ui.dronedock.remote.preparation.PreparationUnknownStateNotice
import com.dalnovik.follow.ui.dronedock.remote.preparation.PurchasedSpotsHeader
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationItems4
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationScreenLambda22
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationState
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationViewModel
import com.dalnovik.follow.ui.dronedock.view.DroneDockOrdersItems2
import com.dalnovik.follow.ui.dronedock.view.DroneDockPreparationItems3
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.home.view.HomeTabScreenLambda29
import com.dalnovik.follow.ui.home.view.HomeTabScreenLambda46
import com.dalnovik.follow.ui.login.viewmodel.LoginBySmsViewModel
import com.dalnovik.follow.ui.login.viewmodel.LoginViewModel
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel
import com.dalnovik.follow.ui.material.viewmodel.EditMaterialViewModel
import com.dalnovik.follow.ui.material.viewmodel.UploadMaterialViewModel
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel
import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.ui.payment.view.BrandedPaymentOnDispose1
import com.dalnovik.follow.ui.payment.view.BrandedPaymentOnDispose2
import com.dalnovik.follow.ui.payment.view.PayMentScreenLambda3
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel
import com.dalnovik.follow.ui.permissionapply.data.PermissionApplyUiState
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyStatusViewModel
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertUiState
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectEditViewModel
import com.dalnovik.follow.ui.profile.view.AddScheduleLambda22
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import com.dalnovik.follow.ui.training.view.TrainingExamScreenLambda13
import com.dalnovik.follow.utils.MMKVUtils

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class MsgScreenLambda5(
    val switching_field: Int
    , val	first:Any?
    , val	second:Any?
) : Function1<Any?, Any?>  {
    /**
     * The meaning of `p1` depends on the branch: a LazyListScope for list builders, a Boolean for
     * toggles, or a response, value or Uri for callbacks. Branches 3 and 5 ignore it. Any
     * `switching_field` outside 0..28, negatives included, falls through to the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (switching_field) {
                // Adds one lazy item for each entry the paging items report in itemCount. The key
                // function is built from the same LazyPagingItems, and each row is drawn by
                // MsgScreenLambda9 with the MsgViewModel taken from `second`.
                0 -> {
                    p1 as LazyListScope
                    val	list = (first as LazyPagingItems<*>)
                    p1.items(list.itemCount,
                        key = `DiskLruCache$$ExternalSyntheticLambda0`(list, 29) as (Int) -> Any,
                        itemContent = composableLambdaInstance(579337196, true,
                      MsgScreenLambda9(0, list, second as MsgViewModel)
                    ) as @Composable LazyItemScope.(Int) -> Unit)
                }

            1 -> {
                p1 as LazyListScope
                val	state = (first as State<RemoteDroneDeliveryState>)
                // The spots are read once, when the list is built. If `detail` is null, or its
                // spots are null, the list is empty and count 0 adds no rows.
                val items = state.value.detail?.spots ?: emptyList()
                // The key, contentType and itemContent functions all capture this same `items`
                // snapshot. The item content also gets the State itself, so each row can read
                // newer values when it recomposes.
                p1.items(
                    count = items.size,
                    key = DroneDockOrdersItems2(13, DeregistrationLambda0(15), items) as (Int) -> Any,
                    contentType = DroneDockPreparationItems3(items, 22) as (Int) -> Any?,
                    itemContent = composableLambdaInstance(802480018, true,
                        RemoteDroneDeliveryItems4(items, second as RemoteDroneDeliveryModel, state)) as @Composable LazyItemScope.(Int) -> Unit
                )
            }

            // A toggle callback. It writes the new Boolean into the Compose state first, so the UI
            // reflects it, and then stores it in MMKV.
            2 -> {
                p1 as Boolean
                second as MutableState<Boolean>
                second.value = p1
                first as AppStoreDataSource
                // The key goes through accountScopedKey, so each account keeps its own stored
                // flag.
                MMKVUtils.putBoolean(first.accountScopedKey("key_is_open_receive_voice"), p1)
                Unit
            }

            // `p1` is not used here. One observer instance is created, registered on the lifecycle
            // in `first`, and then handed to the returned object together with the same lifecycle
            // and model, so that object holds exactly the observer added here.
            3 -> {
                val model = second as RemoteDroneMaterialsModel
                val LifecycleObserver = `Lifecycle$$ExternalSyntheticLambda0`(model, 5)
                val lifecycle = first as Lifecycle
                lifecycle.addObserver(LifecycleObserver)
                LoadingControllerPageLoadingEffectOnDispose1(
                    lifecycle,
                    LifecycleObserver,
                    model,
                  3
                )
            }
            // Stores the inverse of the Boolean. For example, true sets the state to false and
            // calls start(); false sets it to true and start() is not called.
            4 -> {
                p1 as Boolean
                second as MutableState<Boolean>
                second.value = !p1
                if(p1) (first as RemoteDroneMaterialsModel).start()
                Unit
            }
            // Records a "page.appeared" event whose payload holds the owner's lifecycle state name
            // at this moment. For example, a resumed owner gives lifecycle_state "RESUMED".
            5 -> {
                val owner = second as LifecycleOwner
                val recordEventJson =  buildJsonObject{
                    put("lifecycle_state", owner.lifecycle.currentState.name)
                }
                val model = first as RemoteDronePreparationViewModel
                model.recordEvent("page.appeared",recordEventJson)
                // The event is recorded before addObserver. AndroidX Lifecycle sends a newly added
                // observer the catch-up events up to the current state, so the recorded state is
                // the one from before those callbacks run.
                val LifecycleObserver =  `Lifecycle$$ExternalSyntheticLambda0`(model, 6)
                owner.lifecycle.addObserver(LifecycleObserver)
                LoadingControllerPageLoadingEffectOnDispose1(
                    owner,
                    LifecycleObserver,
                    model,
                    4
                )
            }
            // Builds the preparation list in a fixed order. First comes a header item, then at
            // most one of failure or error, then the unknown-state notice, and last the
            // purchased-spots section, which appears only when an order exists.
            6 -> {
                val	state = (first as State<RemoteDronePreparationState>)

                p1 as LazyListScope
                // Emitted on every build, whatever the state holds.
                p1.item(content = composableLambdaInstance(104309436, true,
                    TrainingExamScreenLambda13(state, 8)) as @Composable LazyItemScope.() -> Unit)
                // The failure is copied into a local variable so the null check smart-casts it
                // before it is passed on.
                val failure = state.value.failure
                if (failure != null) {
                    p1.item(content = composableLambdaInstance(-701985380, true,
                        HomeTabScreenLambda29(failure, 11)) as @Composable LazyItemScope.() -> Unit)
                }
                // An error row appears only when there is no failure. If both are set, only the
                // failure is shown.
                if (state.value.failure == null) {
                    val error = state.value.error
                    if (error != null) {
                        p1.item(content = composableLambdaInstance(2071958689, true,
                            AlbumListScreenLambda4(error, 23)) as @Composable LazyItemScope.() -> Unit)
                    }
                }
                // One notice covers either unknown flag, so it is added once even when both are
                // true.
                if (state.value.creationUnknown || state.value.summonUnknown) {
                    p1.item {
                        PreparationUnknownStateNotice()
                    }
                }
                // Without an order, none of the spot rows below are added, not even the header.
                if (state.value.order != null) {
                    p1.item {
                        PurchasedSpotsHeader()
                    }
                    // An order with no spots shows only the header and the empty notice.
                    if (state.value.spots.isEmpty()) {
                        p1.item {
                            EmptyPurchasedSpotsNotice()
                        }
                    } else {
                        // `second` is cast only on this path, so its type matters only when the
                        // order has spots.
                        val viewModel  = (second as RemoteDronePreparationViewModel)
                        p1.item(content = composableLambdaInstance(-948165403, true,
                            RemoteDronePreparationScreenLambda22(viewModel, state)) as @Composable LazyItemScope.() -> Unit)
                        // `selectedSpot` may be null. In that case `spotRoutes` is empty and the
                        // empty-routes item below receives the null spot.
                        val spot = state.value.selectedSpot
                       val  spotRoutes = spot?.routes ?: emptyList()
                        p1.item(content = composableLambdaInstance(2112629710, true,
                            HomeTabScreenLambda46(13, spot, spotRoutes)) as @Composable LazyItemScope.() -> Unit)

                        // Empty routes add one placeholder item. Otherwise one item is added per
                        // route, keyed and typed from the same `spotRoutes` list.
                        if(spotRoutes.isEmpty()){
                            p1.item(content = composableLambdaInstance(-1499031254, true,
                                HomeTabScreenLambda29(spot, 12)) as @Composable LazyItemScope.() -> Unit)
                        }else{
                            // Follows the same pattern as branch 1, and the route rows receive the
                            // view model and the live State.
                            p1.items(
                                count = spotRoutes.size,
                                key = DroneDockOrdersItems2(19, DeregistrationLambda0(26), spotRoutes) as (Int) -> Any,
                                contentType = DroneDockPreparationItems3(spotRoutes, 28) as (Int) -> Any?,
                                itemContent = composableLambdaInstance(802480018,true,
                                    RemoteDronePreparationItems4(
                                        spotRoutes,
                                        viewModel,
                                        state
                                    )) as @Composable LazyItemScope.(Int) -> Unit
                            )
                        }

                    }

                }
                // Returns Unit because the LazyListScope builder expects no result.
                Unit
            }
            // Passes the String in `first`, the view model and the received preparation to the
            // view model's static handler. Its result is returned unchanged.
            7 -> {
                second as DroneDockViewModel
                p1 as DronePreparation
                DroneDockViewModel.onPreparationReceived(first as String, second, p1)
            }
            // Passes the SMS-login view model, the account being switched to and the auth response
            // to its static result handler.
            8 -> {
                first as LoginBySmsViewModel
                second as AccountSwitchAccount
                p1 as V9AuthResponse
                LoginBySmsViewModel.onAccountAuthResult(first, second, p1)
            }
            // Has the same structure as branch 8, but for the password login view model.
            9 -> {
                first as LoginViewModel
                second as AccountSwitchAccount
                p1  as V9AuthResponse
                LoginViewModel.onAccountAuthResult(first, second, p1)
            }
            // Passes the scenic spot, the main tab view model and the raw network response to the
            // scenic-spot handler.
            10 -> {
                second as MainTabViewModel
                first as MultiTravelScenicSpotEntity
                p1 as NetworkResponse
                MainTabViewModel.onScenicSpotResponse(
                    first,
                    second,
                    p1
                )
            }
            // `p1` is an Int result that goes to the edit-material handler together with the
            // String captured in `first`.
            11 -> {
                p1 as Int
                EditMaterialViewModel.onMaterialResult(first as String,
                    second as EditMaterialViewModel,
                    p1)
            }
            // Has the same shape as branch 11, but for the upload-material view model.
            12 ->{
                p1 as Int
                UploadMaterialViewModel.onMaterialResult(first as String, second as UploadMaterialViewModel, p1)
            }
            // Gives the referral order list response to the order list view model, along with the
            // source person it was requested for.
            13 -> {
                first as OrderListViewModel
                second as OrderSourcePerson
                p1 as ReferralOrderListResponse
                OrderListViewModel.onReferralOrdersLoaded(
                    first,
                    second,
                    p1
                )
            }
            // `second` is a no-argument function handed through to the order list handler together
            // with the list response.
            14 -> {
                first as OrderListViewModel
                second as  Function0<*>
                p1 as ListResponse<*>
                OrderListViewModel.onOrderListLoaded(
                    first,
                    second,
                    p1,
                )
            }
            // A response code of 100000 only shows a toast made of the spot name, a space and the
            // response message; no dialog opens. Any other code opens the sign dialog.
            15 -> {
                p1 as NetworkResponse

                if (p1.code == 100000) {
                    Toaster.show((first as MultiTravelScenicSpotEntity).name+" "+p1.message)
                }else{
                    val model = second as OrderListViewModel
                    // The response is stored before the dialog is shown, so the dialog has this
                    // response to read when it opens.
                    model._sendOrderSignEntity.value = p1
                    model.showSendOrderSignDialog()
                }
                Unit
            }
            // Walks the context chain starting at `first`, with each next context produced by
            // nextContext. generateSequence stops when nextContext returns null, and the first
            // Activity found is used.
            16 -> { val nextContext = PayMentScreenLambda3(7) as (Context) -> Context?
                val contexts	= generateSequence(first as Context,	nextContext)
                // 取第一个 Activity
                val activity	= contexts.filterIsInstance<Activity>().firstOrNull()
                val window = activity?.window
                // With no Activity, or an Activity without a window, nothing is changed and a
                // no-argument dispose object is returned.
                if (window == null) {
                    BrandedPaymentOnDispose1()
                } else {
                    val moPayment = d(window, second as View)
                    // Both bar colors are captured before they are overwritten, so the returned
                    // object can be given the values from before this effect ran.
                    val statusBarColor =  window.statusBarColor
                    val navigationBarColor = window.navigationBarColor
                    val controllerImpl = moPayment.b as zzcg

                    // Both appearance flags are read before they are forced to true below, for the
                    // same reason.
                    val isLightStatusBars = controllerImpl.isAppearanceLightStatusBars()
                    val previousLightNavigationBars = controllerImpl.isAppearanceLightNavigationBars()
                    // 检查API版本是否>=29
                    val previousNavigationBarContrastEnforced = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The contrast setting exists only from API 29 (Q) on. Below that, false
                        // is recorded and the setting is never changed.
                        window.isNavigationBarContrastEnforced
                    } else {
                        false
                    }
                    // Both bars are made transparent.
                    window.statusBarColor = Color.TRANSPARENT
                    window.navigationBarColor = Color.TRANSPARENT
                    moPayment.setAppearanceLightStatusBars(true)
                    moPayment.setAppearanceLightNavigationBars(true)

// 检查安卓版本是否大于等于安卓10（API 29）
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // 关闭导航栏对比度强制
                        window.isNavigationBarContrastEnforced = false
                    }
                    // The returned object receives the window, the controller object and the five
                    // values saved above, which are the colors, both appearance flags and the
                    // contrast setting.
                    BrandedPaymentOnDispose2(window, statusBarColor, navigationBarColor, moPayment,
                        isLightStatusBars, previousLightNavigationBars, previousNavigationBarContrastEnforced)
                }

            }
            // Validates a money amount on each edit. The pattern allows up to five digits, then an
            // optional dot with up to two digits; the whole text must match. "12345.67", "", "12."
            // and "." are accepted, while "123456" and "1.234" are not.
            17 -> {
                p1 as TextFieldValue
                val text = p1.text
                // 正则表达式，允许最多5位整数和2位小数，也允许空字符串
                val pattern = "\\d{0,5}(\\.\\d{0,2})?"
                // Text that does not match changes nothing, so the field keeps its previous value
                // and the keystroke is dropped.
                if (pattern.toRegex().matches(text)) {
                    // 新的选择区域，光标应该位于输入后的文本末尾
                    val newSelection = TextRange(p1.text.length)
                    val newTextFieldValue = p1.copy(selection = newSelection)
                    // 更新状态和ViewModel
                    (second as MutableState<TextFieldValue>).value = newTextFieldValue
                    // The state and the view model both receive the same text.
                    val newText = newTextFieldValue.text
                    (first as OfflineCollectionRegisterViewModel).updateAmount(newText)
                }
                Unit
            }
            // Clears focus first, then hides the keyboard. The controller may be null, and in that
            // case hiding is skipped.
            18 -> {
                (first as FocusManager).clearFocus()
                (second as SoftwareKeyboardController?)?.hide()
                Unit
            }
            // Passes the statistics response and a nullable Int from `second` to the daily
            // collection handler.
            19 -> {
                p1 as OfflineCollectionStatisticsResponse
                first as OfflineCollectionDailyViewModel
                second as Int?
                OfflineCollectionDailyViewModel.onStatisticsLoaded(first, second, p1)
            }
            // Passes the pay page config response and the String in `second` to the details view
            // model's handler.
            20 -> {
                p1 as PayPageConfigResponse
                first as PaymentCollectionDetailsViewModel
                second as String
                PaymentCollectionDetailsViewModel.onPayPageConfigLoaded(first, second, p1)
            }
            // Looks up the tapped scenic name and uses its position to read the id from the
            // parallel `selectedScenicIds` list. For example, names ["A","B"] and ids ["11","22"]
            // with p1 "B" give index 1 and id 22. If a name appears twice, the first match wins.
            // If the name is absent, indexOf returns -1 and no dialog opens.
            21 -> {


                p1 as String
                second as State<PermissionApplyUiState>
                val currentState = second.value
                val index = currentState.selectedScenicNames.indexOf(p1)
                if (index >= 0) {
                    val scenicId = currentState.selectedScenicIds[index].toInt()
                    first as PermissionApplyViewModel
                    first.showDeleteScenicConfirmDialog(scenicId, p1)
                }
                Unit
            }
            // Finds the first pending entry whose code equals the String in `second`. The UI state
            // is updated only when that entry's status is 1 or 3. With no match, pendingEntity is
            // null, both status checks are false, and nothing changes.
            22 -> {

                p1 as	List<*>
                second as	String
                first as PermissionApplyStatusViewModel
                // Each list element is cast to RoleApplyPendingResponse while searching, up to the
                // first match.
                val pendingEntity = p1.firstOrNull { (it as RoleApplyPendingResponse).code == second } as RoleApplyPendingResponse?
                if (pendingEntity?.status == 1 || pendingEntity?.status == 3)
                    // MutableStateFlow.update retries its copy if another writer changes the value
                    // in between, so only applyData is replaced.
                    first._uiState.update {
                        it.copy(applyData = pendingEntity)
                    }
                Unit
            }
            // Passes the scenic list response and a nullable Int from `second` to the permission
            // apply handler.
            23 -> {
                p1 as ScenicListAllResponse
                PermissionApplyViewModel.onScenicListLoaded(first as PermissionApplyViewModel,
                    second as Int?,

                    p1)
            }
            // Passes the raw JSON certificate response and the current PilotCertUiState to the
            // static handler.
            24 -> {
                p1 as JsonElement

                PilotCertViewModel.onCertResponse(first as PilotCertViewModel, second as PilotCertUiState, p1)

            }
            // Keeps only the stores whose scenicId equals the id of the ScenicInfo in `second`. A
            // null response or null list gives an empty result, which shows the toast instead of
            // the dialog.
            25  -> {
                p1 as ListResponse<*>?
                val scenic = second as ScenicInfo
                // 只保留当前景区的店铺
                val stores = p1?.list.orEmpty().filter { (it as StoreItem).scenicId == scenic.id } as List<StoreItem>
                if (stores.isEmpty()) {
                    Toaster.show("\u8be5\u666f\u533a\u672a\u7ed1\u5b9a\u5e97\u94fa")
                } else {
                    val viewModel = first as PmProjectAddViewModel
                    // The list is set before the dialog is made visible, so the dialog opens with
                    // the filtered stores already in place.
                    viewModel._storeList.value = stores
                    viewModel._storeSelectDialogVisible.value = true
                }
                Unit

            }
            // Does the same filtering and dialog handling as branch 25, but on the edit view
            // model.
            26  -> {
                p1 as ListResponse<*>?
                val scenic = second as ScenicInfo
                // 只保留当前景区的店铺
                val stores = p1?.list.orEmpty().filter { (it as StoreItem).scenicId == scenic.id } as List<StoreItem>
                if (stores.isEmpty()) {
                    Toaster.show("\u8be5\u666f\u533a\u672a\u7ed1\u5b9a\u5e97\u94fa")
                } else {
                    val viewModel = first as PmProjectEditViewModel
                    viewModel._storeList.value = stores
                    viewModel._storeSelectDialogVisible.value = true
                }
                Unit
            }
            // Removes the six saved schedule keys from the SavedStateHandle before the request is
            // sent, so those form values are no longer restored from saved state.
            27  -> {
                p1 as AddScheduleRequest
                first as SavedStateHandle
                first.remove<Any?>("schedule_name")
                first.remove<Any?>("schedule_remark")
                first.remove<Any?>("schedule_start_time")
                first.remove<Any?>("schedule_end_time")
                first.remove<Any?>("schedule_date")
                first.remove<Any?>("schedule_order_number")
                (second as ProfileInfoViewModel).addSchedule(p1)
                Unit
            }
            // Uploads the picked image Uri. The callback passed in is built around the profile
            // view model held in `second`.
            28  -> {
                p1 as Uri
                first as AvatarViewModel
                val b = AddScheduleLambda22(second as ProfileInfoViewModel, 1)
                first.uploadAvatarFile2(p1,b)
                Unit

            }

            else -> {
                // Any remaining `switching_field` value treats `p1` as JSON and passes it to the
                // profile handler with the String in `second`.
                p1 as JsonElement

                ProfileInfoViewModel.onProfileResponse(first as ProfileInfoViewModel, second as String, p1)
            }
        }
    }

}
