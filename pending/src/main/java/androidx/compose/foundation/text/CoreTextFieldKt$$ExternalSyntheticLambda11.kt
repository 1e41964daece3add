/*
 * Implements one-argument callbacks for many unrelated screens in a single Function1 class,
 * picking the body by the integer class id given at construction. Each body casts the invoke
 * argument and up to four captured values to the types it expects. Some bodies fill a
 * LazyListScope through item and items, some write Compose state or launch coroutines, some set up
 * or redraw map views, and the fallback reads from a byte channel. Nothing is kept between calls
 * apart from what the captured objects hold. The id and the captures must match the casts in the
 * chosen branch, or invoke throws ClassCastException.
 */
package androidx.compose.foundation.text

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import androidx.camera.core.`ImageCapture$$ExternalSyntheticLambda2`
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.foundation.text.input.internal.selection.`$r8$lambda$ajXK0O9BvYJZFDA_F9Spgd8wxnw`
import androidx.compose.foundation.text.input.internal.selection.`$r8$lambda$loNy9JUi5w3DXqijgP9OZvOXc3M`
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.`$r8$lambda$KXV1HLYvHa1Yi0h3acDoadmFJMM`
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.dalnovik.follow.R
import com.dalnovik.follow.network.model.response.ScenicQueueShootQueueQrcodeData
import com.dalnovik.follow.ui.alive.view.AliveAlbumAddScreenKtAliveAlbumAddScreenLambda8000InlinedItemsIndexedDefault3
import com.dalnovik.follow.ui.deregistration.DeregistrationJsonExternalSyntheticLambda0
import com.dalnovik.follow.ui.dronedock.delivery.ComposableSingletonsDroneOrderDeliveryScreenKt
import com.dalnovik.follow.ui.dronedock.delivery.DeliveryPage
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryState
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryViewModel
import com.dalnovik.follow.ui.dronedock.delivery.DroneOrderDeliveryScreenKtDroneOrderDeliveryScreenLambda19020InlinedItemsDefault12
import com.dalnovik.follow.ui.dronedock.delivery.DroneOrderDeliveryScreenKtDroneOrderDeliveryScreenLambda19020InlinedItemsDefault4
import com.dalnovik.follow.ui.dronedock.delivery.DroneOrderDeliveryScreenKtDroneOrderDeliveryScreenLambda19020InlinedItemsDefault8
import com.dalnovik.follow.ui.dronedock.delivery.deliveryPoints
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHomeState
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHomeViewModel
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneOrderFilter
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentScreenKtRemoteDronePaymentScreen811
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentViewModel
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneWorkbenchScreenKtRemoteDroneWorkbenchScreen8211
import com.dalnovik.follow.ui.dronedock.remote.task.DroneTaskSnapshot
import com.dalnovik.follow.ui.dronedock.remote.task.RemoteDroneTaskState
import com.dalnovik.follow.ui.dronedock.remote.task.RemoteDroneTaskViewModel
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreenKtOrdersLambda0100InlinedItemsDefault2
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreenKtPreparationLambda1000InlinedItemsDefault3
import com.dalnovik.follow.ui.home.view.HomeTabScreenKtExternalSyntheticLambda39
import com.dalnovik.follow.ui.home.view.HomeTabScreenKtExternalSyntheticLambda46
import com.dalnovik.follow.ui.home.view.HomeTabScreenKtExternalSyntheticLambda8
import com.dalnovik.follow.ui.payment.view.PayMentScreenKtExternalSyntheticLambda5
import com.dalnovik.follow.ui.punchpoint.view.AddPunchPointScreenKtExternalSyntheticLambda66
import com.dalnovik.follow.ui.punchpoint.view.AddPunchPointScreenKtExternalSyntheticLambda67
import com.dalnovik.follow.ui.punchpoint.view.`PunchPointDetailScreen$lambda$12`
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialClip
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialGroup
import com.dalnovik.follow.ui.scenicmaterials.remote.`RemoteDateSheet$updateDate`
import com.dalnovik.follow.ui.scenicmaterials.view.ComposableSingletonsScenicMaterialsScreenKt
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import com.dalnovik.follow.ui.task.view.AddTaskModalKtExternalSyntheticLambda25
import com.dalnovik.follow.ui.training.view.TrainingExamScreenKtExternalSyntheticLambda13
import com.dalnovik.follow.ui.training.view.TrainingExamScreenKtTrainingExamScreen16closeCard111
import com.dalnovik.follow.ui.training.view.TrainingPdfPageLifecycle
import com.dalnovik.follow.ui.training.view.TrainingPdfPages
import com.dalnovik.follow.ui.wildreport.model.WildReportDetail
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker
import com.dalnovik.follow.ui.wildreport.model.WildReportRecord
import com.dalnovik.follow.ui.wildreport.model.WildReportStatus
import com.dalnovik.follow.ui.wildreport.view.ComposableSingletonsWildReportScreensKt
import com.dalnovik.follow.ui.wildreport.view.WildReportScreensKtExternalSyntheticLambda173
import com.dalnovik.follow.ui.wildreport.view.WildReportScreensKtExternalSyntheticLambda211
import com.dalnovik.follow.ui.wildreport.view.WildReportScreensKtExternalSyntheticLambda24
import com.dalnovik.follow.ui.wildreport.view.WildReportScreensKtExternalSyntheticLambda6
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportDetailUiState
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportDetailViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportRiskMapUiState
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportRiskMapViewModel
import io.ktor.client.request.HttpRequestData
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.time.LocalDate
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.`MutexImpl$$ExternalSyntheticLambda0`
import kotlinx.coroutines.sync.`SemaphoreAndMutexImpl$$ExternalSyntheticLambda0`
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okio.BufferedSource

/**
 * The four f$ fields are positional captures typed Any?, and their meaning changes with the id:
 * f$0 is a LegacyTextFieldState for id 0, a list for id 4 and a MapView for id 18. A branch reads
 * only the captures it needs.
 */
class `CoreTextFieldKt$$ExternalSyntheticLambda11`(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `f$2`: Any?,
    @JvmField val `f$3`: Any?
) : Function1<Any?, Any?> {

    // Each class id selects one of the merged lambda bodies
    @OptIn(InternalCoroutinesApi::class)
    override fun invoke(obj: Any?): Any? {
        // Ids 0 through 20 have their own branches. Any other id, negative ones included, falls
        // through to the channel-read branch at the end, so an unexpected id is treated as a read
        // and is not rejected.
        when (`$r8$classId`) {
            0 -> {
                val scope = obj as DisposableEffectScope
                val state = `f$0` as LegacyTextFieldState
                val value = `f$2` as TextFieldValue
                // The helper takes the captures in a different order from the fields, with the
                // effect scope last, and its result is returned unchanged to the caller.
                return `$r8$lambda$sdnqqgdAo5eJThazXUowd7FaQSs`(state, `f$1` as TextInputService, value, `f$3` as ImeOptions, scope)
            }
            1 -> {
                val scope = obj as ContextMenuScope
                val state = `f$1` as ContextMenuState
                val function = `f$2` as Function2<*, *, *>
                // Captures are passed in field order, but the context menu scope that arrives as
                // the argument goes last.
                return `$r8$lambda$loNy9JUi5w3DXqijgP9OZvOXc3M`(`f$0` as State<*>, state, function, `f$3` as TextFieldSelectionState, scope)
            }
            2 -> {
                val session = obj as TextContextMenuSession
                val function = `f$1` as Function0<*>
                val state = `f$2` as TextFieldSelectionState
                // Both function captures come first, then the selection and toolbar states, with
                // the menu session from the argument last.
                return `$r8$lambda$ajXK0O9BvYJZFDA_F9Spgd8wxnw`(`f$0` as Function0<*>, function, state, `f$3` as TextToolbarState, session)
            }
            3 -> {
                val list1 = obj as List<*>
                val ref = `f$0` as Ref.ObjectRef<*>
                val string = `f$2` as AnnotatedString
                // The incoming list is passed as the final argument, after the reference, the
                // three-argument function, the annotated string and the map.
                return `$r8$lambda$KXV1HLYvHa1Yi0h3acDoadmFJMM`(ref, `f$1` as Function3<*, *, *, *>, string, `f$3` as Map<*, *>, list1)
            }
            4 -> {
                val scope = obj as LazyListScope
                val state = `f$1` as MutableState<*>
                val function = `f$2` as Function0<*>
                // One fixed item, with no key and no content type, comes before the list rows, so
                // every list element's position in the lazy list is one higher than its index in
                // the list.
                scope.item(
                    null, null,
                    composableLambdaInstance(-2058697616, true, HomeTabScreenKtExternalSyntheticLambda46(2, state, function))
                        as @Composable LazyItemScope.() -> Unit
                )
                // The row count comes from this list's size when the builder runs, and the content
                // type lambda and the row content both index into this same list.
                val list1 = `f$0` as List<*>
                val size = list1.size
                val contentType = DroneDockScreenKtPreparationLambda1000InlinedItemsDefault3(list1, 2)
                val function1 = `f$3` as Function1<*, *>
                // The rows get no key, so the lazy list tracks them by position only.
                scope.items(
                    size, null, contentType,
                    composableLambdaInstance(2039820996, true, AliveAlbumAddScreenKtAliveAlbumAddScreenLambda8000InlinedItemsIndexedDefault3(list1, function1))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
            5 -> {
                val scope = obj as LazyListScope
                val state = `f$1` as MutableState<*>
                // The page enum's ordinal chooses what is emitted. Ordinals 0 to 4 each have a
                // branch, and any other ordinal adds no items but still returns Unit.
                when ((state.value as DeliveryPage).ordinal) {
                    0 -> {
                        // Page 0 emits two items built from the same page state, which lets their
                        // content read or change the current page.
                        scope.item(
                            null, null,
                            composableLambdaInstance(-478881780, true, AddTaskModalKtExternalSyntheticLambda25(1, state))
                                as @Composable LazyItemScope.() -> Unit
                        )
                        scope.item(
                            null, null,
                            composableLambdaInstance(502280579, true, AddTaskModalKtExternalSyntheticLambda25(2, state))
                                as @Composable LazyItemScope.() -> Unit
                        )
                    }
                    1 -> {
                        // Page 1 shows a single static item and needs none of the other captures.
                        scope.item(null, null, ComposableSingletonsDroneOrderDeliveryScreenKt.`_lambda$_1650436427`)
                    }
                    2 -> {
                        val state1 = `f$2` as State<*>
                        val model = `f$0` as DroneDeliveryViewModel
                        scope.item(null, null, ComposableSingletonsDroneOrderDeliveryScreenKt.`_lambda$_1339045356`)
                        // The delivery point entries are copied into a list so they can be reached
                        // by position. The row count and the content type lambda both read this
                        // copy.
                        val set = deliveryPoints.entries
                        val list1 = set.toList()
                        scope.items(
                            list1.size, null,
                            DroneDockScreenKtPreparationLambda1000InlinedItemsDefault3(list1, 17),
                            composableLambdaInstance(802480018, true, DroneOrderDeliveryScreenKtDroneOrderDeliveryScreenLambda19020InlinedItemsDefault4(list1, model, state1))
                                as @Composable LazyItemScope.(Int) -> Unit
                        )
                    }
                    3 -> {
                        val state1 = `f$2` as State<*>
                        val model = `f$0` as DroneDeliveryViewModel
                        val state2 = `f$3` as MutableState<*>
                        scope.item(null, null, ComposableSingletonsDroneOrderDeliveryScreenKt.`_lambda$_1027654285`)
                        // With no videos, an empty-state item follows the header. The rows call
                        // below then emits nothing, because an empty list chunks into zero rows.
                        if (model.availableVideos().isEmpty()) {
                            scope.item(null, null, ComposableSingletonsDroneOrderDeliveryScreenKt.`_lambda$_362361522`)
                        }
                        // Videos are shown two per row. Five videos, for example, chunk into sizes
                        // 2, 2 and 1, giving three rows, and the last row holds one video.
                        val list1 = model.availableVideos().chunked(2)
                        scope.items(
                            list1.size, null,
                            DroneDockScreenKtPreparationLambda1000InlinedItemsDefault3(list1, 18),
                            composableLambdaInstance(802480018, true, DroneOrderDeliveryScreenKtDroneOrderDeliveryScreenLambda19020InlinedItemsDefault8(list1, model, state2, state1))
                                as @Composable LazyItemScope.(Int) -> Unit
                        )
                    }
                    4 -> {
                        // Page 4 reads the batch from the current delivery state, so the rows
                        // reflect whatever batch that state holds when this builder runs.
                        val state1 = `f$2` as State<*>
                        val state2 = `f$3` as MutableState<*>
                        scope.item(
                            null, null,
                            composableLambdaInstance(-716263214, true, TrainingExamScreenKtExternalSyntheticLambda13(state1, 1))
                                as @Composable LazyItemScope.() -> Unit
                        )
                        val batch = (state1.value as DroneDeliveryState).batch
                        val lambda1 = DeregistrationJsonExternalSyntheticLambda0(6)
                        // This is the only page whose rows get a key lambda built over the batch,
                        // so each row can be identified by its key and not only by its position.
                        scope.items(
                            batch.size,
                            DroneDockScreenKtOrdersLambda0100InlinedItemsDefault2(9, lambda1, batch),
                            DroneDockScreenKtPreparationLambda1000InlinedItemsDefault3(batch, 16),
                            composableLambdaInstance(802480018, true, DroneOrderDeliveryScreenKtDroneOrderDeliveryScreenLambda19020InlinedItemsDefault12(batch, state2, state1))
                                as @Composable LazyItemScope.(Int) -> Unit
                        )
                    }
                }
                return Unit
            }
            6 -> {
                // The argument is the chosen project index.
                val intValue = obj as Int
                (`f$2` as MutableState<Any?>).value = false
                (`f$3` as MutableState<Any?>).value = null
                // The two states are reset before the view model is told about the selection, and
                // only then is the follow-up coroutine started.
                val model = `f$0` as RemoteDronePaymentViewModel
                model.selectProject(intValue)
                val block = RemoteDronePaymentScreenKtRemoteDronePaymentScreen811(model, null)
                (`f$1` as CoroutineScope).launch(block = block as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            7 -> {
                val filter = obj as RemoteDroneOrderFilter
                // Work starts only when the chosen filter differs from the one already in the
                // state, so picking the active filter again does nothing.
                if (((`f$1` as State<*>).value as RemoteDroneHomeState).filter != filter) {
                    val model = `f$3` as RemoteDroneHomeViewModel
                    val state = `f$2` as LazyListState
                    // The coroutine block gets the list state together with the view model and the
                    // new filter.
                    val block = RemoteDroneWorkbenchScreenKtRemoteDroneWorkbenchScreen8211(state, model, filter, null)
                    (`f$0` as CoroutineScope).launch(block = block as suspend CoroutineScope.() -> Unit)
                }
                return Unit
            }
            8 -> {
                // Before anything else the shared flag is set, the captured job is cancelled and
                // the shared counter is reset to zero. These reference cells are shared with the
                // code that created this callback.
                val snapshot = obj as DroneTaskSnapshot
                (`f$0` as Ref.BooleanRef).element = true
                (`f$1` as Job).cancel(null)
                (`f$2` as Ref.IntRef).element = 0
                val model = `f$3` as RemoteDroneTaskViewModel
                // The new state is copied only from the value handed to the update lambda. Flow
                // update may run that lambda more than once if the state changes in the meantime,
                // so it must not read the state any other way.
                model.mutable.update { value ->
                    RemoteDroneTaskState.`copy$default`(
                        value as RemoteDroneTaskState, null, false, null, null,
                        null, false, true, null, false, null, null, null, false, false, false, 32703
                    )
                }
                val diagnostics = model.diagnostics
                // Logs an event whose payload carries the snapshot's batch and version and a fixed
                // handshake source. The same name is passed as both event name and tag.
                diagnostics.event("ws.active", buildJsonObject {
                    put("execution_batch", snapshot.batch)
                    put("state_version", snapshot.version)
                    put("handshake_source", "http_seed")
                    // When the snapshot data has no metrics_stale entry, seed_stale is written as
                    // JSON null, so the key is present in every payload.
                    val element = snapshot.data["metrics_stale"] as JsonElement?
                    put("seed_stale", element ?: JsonNull)
                }, "ws.active")
                return Unit
            }
            9 -> {
                val context = obj as Context
                // The view fills its parent in both directions. onCreate is called with no saved
                // state before the map object is read from the view.
                val view = MapView(context)
                view.layoutParams = ViewGroup.LayoutParams(-1, -1)
                view.onCreate(null)
                val map = view.map
                // If the view yields no map, the bare view is returned with no listeners, no style
                // and no callback calls.
                if (map != null) {
                    val function = `f$2` as Function1<*, *>
                    // The map click and POI click listeners both wrap the same captured function.
                    map.setOnMapClickListener(AddPunchPointScreenKtExternalSyntheticLambda66(function, 1))
                    try {
                        map.setOnPOIClickListener(AddPunchPointScreenKtExternalSyntheticLambda67(function, 1))
                    } catch (e: Exception) {
                        // The map still works without POI clicks
                    }
                    (`f$0` as Function1<AMap, Any?>).invoke(map)
                    // Zoom controls are turned off only after the caller's setup function has
                    // received the map, so this setting overrides any zoom control choice made
                    // there.
                    map.uiSettings.setZoomControlsEnabled(false)
                    val style = MyLocationStyle()
                    // Fill and stroke of the location circle use the same opaque color, so the
                    // accuracy circle has no separate outline shade.
                    style.myLocationType(6)
                    style.radiusFillColor(Color.argb(255, 178, 213, 255))
                    style.strokeColor(Color.argb(255, 178, 213, 255))
                    map.setMyLocationStyle(style)
                    // The style is applied before the location layer is enabled, so the layer
                    // starts with that style.
                    map.setMyLocationEnabled(true)
                    val state = `f$3` as MutableState<*>
                    // The caller's second function gets a lambda bound to the captured state, not
                    // the map, so it can change that state later.
                    val lambda1 = HomeTabScreenKtExternalSyntheticLambda8(16, state)
                    (`f$1` as Function1<Any?, Any?>).invoke(lambda1)
                }
                // The created view is returned whether or not the map was available.
                return view
            }
            10 -> {
                // Runs on each update of the existing map view.
                val view = obj as MapView
                val map = view.map
                // The map is stored in state first, then every marker is cleared and redrawn.
                // Markers never pile up across updates.
                if (map != null) {
                    (`f$2` as MutableState<Any?>).value = map
                    map.clear()
                    val lng = `f$0` as LatLng?
                    if (lng != null) {
                        // The stored bitmap descriptor is used when there is one, and otherwise
                        // the library's default marker is used.
                        val value = (`f$3` as MutableState<*>).value as BitmapDescriptor?
                        val descriptor = value ?: BitmapDescriptorFactory.defaultMarker()
                        // An anchor of 0.5, 1.0 places the icon's bottom center on the position,
                        // so the pin's tip marks the point.
                        map.addMarker(MarkerOptions().position(lng).icon(descriptor).anchor(0.5f, 1.0f))
                    }
                    // The second marker is drawn only when that position is set and differs from
                    // the first. Two equal positions give a single marker.
                    val lng1 = `f$1` as LatLng?
                    if (lng1 != null && lng1 != lng) {
                        val descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_point_markers)
                        // This marker uses a resource icon and a fixed title, and, unlike the
                        // first marker, sets no explicit anchor.
                        map.addMarker(MarkerOptions().position(lng1).icon(descriptor).title("\u65b0\u4f4d\u7f6e"))
                    }
                }
                return Unit
            }
            11 -> {
                val location = obj as AMapLocation
                val latitude = location.latitude
                val longitude = location.longitude
                // The new location is saved as the current position and a flag is set to true,
                // whatever the camera does afterwards.
                val lng = LatLng(latitude, longitude)
                (`f$0` as MutableState<Any?>).value = lng
                (`f$1` as MutableState<Any?>).value = true
                // The camera moves only when the helper reading f$2 returns true and a map has
                // already been stored. It animates to zoom level 16 on the new position.
                if (`PunchPointDetailScreen$lambda$12`(`f$2` as MutableState<Boolean>)) {
                    val value = (`f$3` as MutableState<*>).value as AMap?
                    value?.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, 16.0f))
                }
                return Unit
            }
            12 -> {
                // The argument is the new boolean result.
                val booleanValue = obj as Boolean
                val state = `f$2` as MutableState<Boolean>
                // The pending flag is read and then cleared, so one pending request is used up by
                // a single call. For example, an argument of true with pending true and a
                // lifecycle at least STARTED runs the action. An argument of false with pending
                // true sets the other state to true. When pending was false, nothing happens
                // besides clearing it.
                val booleanValue1 = state.value
                state.value = false
                // The action needs all three conditions. If any one of them fails while a request
                // was pending, the request is recorded in the f$3 state.
                if (booleanValue && booleanValue1 &&
                    (`f$0` as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                ) {
                    (`f$1` as Function0<*>).invoke()
                } else if (booleanValue1) {
                    (`f$3` as MutableState<Any?>).value = true
                }
                return Unit
            }
            13 -> {
                // The argument is a day offset from the base date. 0 gives the base date, 3 gives
                // three days later, and a negative value moves backwards.
                val l = (obj as Int).toLong()
                val date = (`f$0` as LocalDate).plusDays(l)
                // The three states and the computed date are passed to the shared updater, which
                // decides what each state receives.
                `RemoteDateSheet$updateDate`(
                    `f$1` as MutableState<Any?>, `f$2` as MutableState<Any?>,
                    `f$3` as MutableState<Any?>, date
                )
                return Unit
            }
            14 -> {
                val scope = obj as LazyListScope
                // Items here carry string keys so each one keeps its identity as the list changes.
                // The retention item is always first.
                scope.item("retention", null, ComposableSingletonsScenicMaterialsScreenKt.`_lambda$_406604827`)
                val list1 = `f$0` as List<ScenicMaterialGroup>
                val empty = list1.isEmpty()
                val model = `f$1` as ScenicMaterialsViewModel
                val state = `f$2` as State<*>
                // The empty item appears only with no groups, and the end item only with at least
                // one, so exactly one of the two is emitted.
                if (empty) {
                    scope.item(
                        "empty", null,
                        composableLambdaInstance(-1749938518, true, HomeTabScreenKtExternalSyntheticLambda46(25, model, state))
                            as @Composable LazyItemScope.() -> Unit
                    )
                }
                // Groups are assumed to arrive in route order, because the route header check
                // compares each group only with the one just before it.
                list1.forEachIndexed { i, group ->
                    // The first group of a route shows the route header
                    val z = i == 0 || list1[i - 1].routeId != group.routeId
                    // Header keys are the prefix joined with the group id.
                    scope.item(
                        `BackEventCompat$$ExternalSyntheticOutline0`.m("header-", group.id), null,
                        composableLambdaInstance(350912101, true, WildReportScreensKtExternalSyntheticLambda173(i, z, model, group))
                            as @Composable LazyItemScope.() -> Unit
                    )
                    // Only the clips the view model reports as visible are laid out here. The full
                    // clip list is used only for the expand check below.
                    val list2: List<ScenicMaterialClip> = model.visibleClips(group)
                    val clip = list2.firstOrNull()
                    val state1 = `f$3` as MutableState<*>
                    // The first visible clip gets an item of its own, keyed by the clip id.
                    if (clip != null) {
                        val lambda1 = composableLambdaInstance(-378195522, true, PayMentScreenKtExternalSyntheticLambda5(9, clip, model, state, state1))
                        scope.item(clip.id, null, lambda1 as @Composable LazyItemScope.() -> Unit)
                    }
                    // The remaining clips are paired into rows keyed by the first clip in each
                    // row. With five visible clips, for example, the first stands alone and the
                    // other four fill two rows of two.
                    for (list3 in list2.drop(1).chunked(2)) {
                        scope.item(
                            `BackEventCompat$$ExternalSyntheticOutline0`.m("row-", list3.first().id), null,
                            composableLambdaInstance(776891296, true, PayMentScreenKtExternalSyntheticLambda5(10, list3, model, state, state1))
                                as @Composable LazyItemScope.() -> Unit
                        )
                    }
                    // The expand item depends on the group's total clip count, not on how many are
                    // visible. A group of six clips gets it even when all six are shown.
                    if (group.clips.size > 5) {
                        scope.item(
                            "expand-" + group.id, null,
                            composableLambdaInstance(877663232, true, HomeTabScreenKtExternalSyntheticLambda39(model, group, state, 26))
                                as @Composable LazyItemScope.() -> Unit
                        )
                    }
                }
                if (list1.isNotEmpty()) {
                    scope.item("end", null, ComposableSingletonsScenicMaterialsScreenKt.`lambda$2074607827`)
                }
                return Unit
            }
            15 -> {
                val data = obj as ScenicQueueShootQueueQrcodeData
                // Captures are passed in field order, with the scanned data last, and the
                // handler's result is returned to the caller.
                return ScenicQueueSettingsViewModel.handleQrcodeData(
                    `f$0` as ScenicQueueSettingsViewModel,
                    `f$1` as Long?, `f$2` as Long?, `f$3` as Uri?, data
                )
            }
            16 -> {
                val function = obj as Function0<*>
                val state = `f$1` as MutableState<Boolean>
                // The flag is set before the coroutine starts, so further calls are ignored until
                // some other code sets it back to false.
                if (!state.value) {
                    state.value = true
                    val state1 = `f$2` as SheetState
                    val state2 = `f$3` as MutableState<*>
                    // The block gets the sheet state, the function that arrived as the argument,
                    // the extra state and the guard flag, so the flag is available inside the
                    // coroutine.
                    val block = TrainingExamScreenKtTrainingExamScreen16closeCard111(state1, function, state2, state, null)
                    (`f$0` as CoroutineScope).launch(block = block as suspend CoroutineScope.() -> Unit)
                }
                return Unit
            }
            17 -> {
                val scope = obj as ContentDrawScope
                // The page content is drawn on every pass, before the one-time post check.
                scope.drawContent()
                val lifecycle = `f$0` as TrainingPdfPageLifecycle
                // Post only once per page
                if (lifecycle.posted.compareAndSet(false, true)) {
                    // The atomic compare-and-set lets only the first draw that sees false post the
                    // callback. Later draws of the same page skip it.
                    val pages = `f$2` as TrainingPdfPages
                    val state = `f$3` as State<*>
                    val view = `f$1` as View
                    // The runnable runs on the view's next animation frame, outside the drawing
                    // pass.
                    view.postOnAnimation(`ImageCapture$$ExternalSyntheticLambda2`(6, lifecycle, view, pages, state))
                }
                return Unit
            }
            18 -> {
                // The captured map view is set up and returned.
                val view = `f$0` as MapView
                val map = view.map
                (`f$1` as MutableState<Any?>).value = map
                // Zoom controls and the compass are hidden and the scale bar is shown.
                view.map.uiSettings.setZoomControlsEnabled(false)
                view.map.uiSettings.setCompassEnabled(false)
                view.map.uiSettings.setScaleControlsEnabled(true)
                val map1 = view.map
                val state = `f$2` as State<*>
                val state1 = `f$3` as State<*>
                // The marker click listener reads the two captured states.
                map1.setOnMarkerClickListener(WildReportScreensKtExternalSyntheticLambda211(state, state1))
                return view
            }
            19 -> {
                val scope = obj as LazyListScope
                val state = `f$1` as State<*>
                // The error item is shown only when the message is not blank and loading has
                // finished, so no error appears while a reload is in progress.
                if (!(state.value as WildReportRiskMapUiState).errorMessage.isBlank() &&
                    !(state.value as WildReportRiskMapUiState).isLoading
                ) {
                    scope.item(
                        "risk-map-error", null,
                        composableLambdaInstance(685713812, true, TrainingExamScreenKtExternalSyntheticLambda13(state, 22))
                            as @Composable LazyItemScope.() -> Unit
                    )
                }
                // Exactly one of the empty item and the marker item is emitted, and the marker
                // item is keyed by the marker id.
                val marker = `f$0` as WildReportMapMarker?
                if (marker == null) {
                    scope.item("risk-map-empty", null, ComposableSingletonsWildReportScreensKt.`lambda$1880895101`)
                } else {
                    val model = `f$2` as WildReportRiskMapViewModel
                    val context = `f$3` as Context
                    val lambda1 = composableLambdaInstance(-1224239596, true, WildReportScreensKtExternalSyntheticLambda6(marker, model, context, state))
                    scope.item(marker.id, null, lambda1 as @Composable LazyItemScope.() -> Unit)
                }
                return Unit
            }
            20 -> {
                val scope = obj as LazyListScope
                // The loading item is added on top only while loading. All the items below are
                // emitted whether or not loading is in progress.
                if (((`f$2` as State<*>).value as WildReportDetailUiState).isLoading) {
                    scope.item(null, null, ComposableSingletonsWildReportScreensKt.`lambda$2086647245`)
                }
                val record = `f$0` as WildReportRecord
                val model = `f$3` as WildReportDetailViewModel
                // The record item gets the view model, so its content can trigger actions on that
                // view model.
                scope.item(
                    null, null,
                    composableLambdaInstance(1833692872, true, `MutexImpl$$ExternalSyntheticLambda0`(11, record, model))
                        as @Composable LazyItemScope.() -> Unit
                )
                // The detail may be null. The next two items are still emitted and receive the
                // null detail.
                val detail = `f$1` as WildReportDetail?
                scope.item(
                    null, null,
                    composableLambdaInstance(1187606385, true, WildReportScreensKtExternalSyntheticLambda24(record, detail, 2))
                        as @Composable LazyItemScope.() -> Unit
                )
                scope.item(
                    null, null,
                    composableLambdaInstance(528540304, true, WildReportScreensKtExternalSyntheticLambda24(record, detail, 3))
                        as @Composable LazyItemScope.() -> Unit
                )
                // The handler item needs the detail record to be PROCESSED or REJECTED with
                // handler info, and shows the handler info of that detail record.
                if (detail != null) {
                    val record1 = detail.record
                    val status = WildReportStatus.PROCESSED
                    val status1 = record1.status
                    if ((status1 == status || status1 == WildReportStatus.REJECTED) && record1.handlerInfo != null) {
                        val handlerInfo = record1.handlerInfo
                        if (handlerInfo != null) {
                            scope.item(
                                null, null,
                                composableLambdaInstance(-536377034, true, `SemaphoreAndMutexImpl$$ExternalSyntheticLambda0`(handlerInfo, 6))
                                    as @Composable LazyItemScope.() -> Unit
                            )
                        }
                    }
                }
                // The supplements item needs a detail with a non-empty supplement list.
                // isNullOrEmpty treats a null detail or a null list as empty.
                if (!detail?.supplements.isNullOrEmpty()) {
                    scope.item(
                        null, null,
                        composableLambdaInstance(-1195443115, true, `SemaphoreAndMutexImpl$$ExternalSyntheticLambda0`(detail, 7))
                            as @Composable LazyItemScope.() -> Unit
                    )
                }
                // The last item is always emitted, and it receives the detail before the record,
                // the reverse of the two items above.
                scope.item(
                    null, null,
                    composableLambdaInstance(-130525777, true, WildReportScreensKtExternalSyntheticLambda24(detail, record, 4))
                        as @Composable LazyItemScope.() -> Unit
                )
                return Unit
            }
            else -> {
                // The buffered source is read through its ReadableByteChannel interface, and read
                // returns -1 once the source is exhausted.
                val channel: ReadableByteChannel = `f$1` as BufferedSource
                val context = `f$3` as CoroutineContext
                val buffer = obj as ByteBuffer
                // A successful read stores its byte count, which may be 0 or -1, in the shared int
                // cell, because invoke itself returns Unit.
                val read = try {
                    channel.read(buffer)
                } catch (e: Throwable) {
                    // A cancelled job reports its cancellation instead of the read failure
                    val cancellation = runCatching { context.job.getCancellationException() }.getOrNull()
                    // If the context's job reports a cancellation exception, that exception
                    // replaces the read failure. If looking it up throws, the original failure is
                    // kept.
                    val e1 = cancellation ?: e
                    // A platform socket timeout is wrapped in the client's timeout exception
                    // together with the request data. Any other throwable is rethrown unchanged.
                    throw if (e1 is SocketTimeoutException) {
                        io.ktor.client.plugins.SocketTimeoutException(`f$2` as HttpRequestData, e1)
                    } else {
                        e1
                    }
                }
                (`f$0` as Ref.IntRef).element = read
                return Unit
            }
        }
    }
}
