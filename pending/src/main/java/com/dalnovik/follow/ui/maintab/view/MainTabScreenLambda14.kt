/*
 * Packs up to four captured values into generic slots, so that one two-argument function type can
 * serve eleven bodies, picked by classId. Ten of them take a Composer and changed flags and pass
 * the slots, cast to the types that body expects, to a composable content function. classId 5
 * instead takes an app id and an engine callback, builds a VolcReceivingEngine around an
 * RTCEngine, and returns it or null. The constructors differ only in which slot each argument
 * lands in, so the constructor used must match the casts in the branch its classId selects.
 */
package com.dalnovik.follow.ui.maintab.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.ss.bytertc.engine.RTCEngine
import com.ss.bytertc.engine.data.EngineConfig
import com.dalnovik.follow.ui.album.view.addAlbumFolderDialogContent
import com.dalnovik.follow.ui.common.dialog.timePickDialogContent
import com.dalnovik.follow.ui.dronedock.delivery.droneOrderDeliveryContent
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsModel
import com.dalnovik.follow.ui.dronedock.remote.media.remoteDroneMaterialsContent
import com.dalnovik.follow.ui.dronedock.remote.task.DroneVolcReceiver
import com.dalnovik.follow.ui.dronedock.remote.task.VolcReceivingEngine
import com.dalnovik.follow.ui.dronedock.view.droneDockContent
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.payment.view.offlineCollectionRedesignContent
import com.dalnovik.follow.ui.payment.view.qrCodeDialogContent
import com.dalnovik.follow.ui.payment.viewmodel.MerchantInfo
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.scenicmaterials.view.scenicMaterialsContent
import com.dalnovik.follow.ui.scenicmaterials.viewmodel.ScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicpromotion.view.scenicPromotionContent
import java.time.LocalTime
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// One class shared by several two-argument lambdas; classId selects the body.
class MainTabScreenLambda14 : Function2<Any?, Any?, Any?> {
    /**
     * Fixed at construction. It selects the branch of invoke on every call.
     */
    @JvmField val classId: Int
    /**
     * The slot names do not describe their contents. Each branch decides by cast what a slot
     * holds; classId 3, for example, reads targetTime, currentString and time as Strings.
     */
    @JvmField val targetTime: Any?
    @JvmField val currentString: Any?
    @JvmField val time: Any?
    @JvmField val ssid: Any?

    constructor(classId: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.classId = classId
        this.targetTime = first
        this.currentString = second
        this.time = third
        this.ssid = fourth
    }

    /**
     * Puts the action in time and the second value in currentString, which suits branches that
     * cast time to Function0, such as 1, 6 and 8.
     */
    constructor(first: Any?, action: Function0<Unit>, second: Any?, fourth: Any?, classId: Int) {
        this.classId = classId
        this.targetTime = first
        this.time = action
        this.currentString = second
        this.ssid = fourth
    }

    /**
     * Always yields classId 2. It places onConfirm in ssid and onDismiss in time, matching the
     * casts in the time picker branch.
     */
    constructor(localTime: LocalTime, ref: Ref.ObjectRef<*>, onConfirm: Function1<Any?, Unit>, onDismiss: Function0<Unit>) {
        this.classId = 2
        this.targetTime = localTime
        this.currentString = ref
        this.ssid = onConfirm
        this.time = onDismiss
    }

    /**
     * Also puts the action in time, but requires ssid to be a State, as branches 4 and 9 read it.
     */
    constructor(action: Function0<Unit>, first: Any?, second: Any?, state: State<*>, classId: Int) {
        this.classId = classId
        this.time = action
        this.targetTime = first
        this.currentString = second
        this.ssid = state
    }

    /**
     * The generic casts below are checked only against the erased function or state type, so a
     * wrong element type fails later, where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Every branch except 5 reads a Composer from p1 and changed flags from p2, and returns
        // what its content function returns.
        return when (classId) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                mainTabPagerContent(targetTime as CoroutineScope, currentString as PagerState, time as Function0<Unit>, ssid as MutableIntState, composer, changed)
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                addAlbumFolderDialogContent(targetTime as Function2<Any?, Any?, Unit>, time as Function0<Unit>, currentString as MutableState<*>, ssid as MutableState<*>, composer, changed)
            }
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                timePickDialogContent(targetTime as LocalTime, currentString as Ref.ObjectRef<*>, ssid as Function1<Any?, Unit>, time as Function0<Unit>, composer, changed)
            }
            3 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                droneOrderDeliveryContent(targetTime as String, currentString as String, time as String, ssid as State<*>, composer, changed)
            }
            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                remoteDroneMaterialsContent(time as Function0<Unit>, targetTime as CoroutineScope, currentString as RemoteDroneMaterialsModel, ssid as State<*>, composer, changed)
            }
            5 -> {
                // In this branch p1 and p2 carry an app id and an engine callback instead of a
                // Composer and flags.
                val appId = p1 as String
                val engineHandler = p2 as Function1<Any?, Unit>
                // The application context is used rather than the captured one, so the engine is
                // tied to the application's lifetime and not to a shorter-lived context such as an
                // Activity.
                val applicationContext = (targetTime as Context).applicationContext
                val receiver = time as DroneVolcReceiver
                val main = receiver.main
                val container = currentString as FrameLayout
                val volcReceivingEngine = VolcReceivingEngine(applicationContext, container, main, engineHandler, ssid as DroneTaskDiagnostics, receiver.receiverSessionId)
                val cfg = EngineConfig()
                cfg.context = applicationContext
                cfg.appID = appId
                // The RTC engine gets the receiving engine's own handler, so its events flow back
                // into volcReceivingEngine. That is why the receiving engine must be built before
                // this call.
                val rtcEngine = RTCEngine.createRTCEngineMulti(cfg, volcReceivingEngine.handler)
                // This assignment happens before the null check, so on failure the engine field is
                // null on an object that is then dropped.
                volcReceivingEngine.engine = rtcEngine
                // No receiver is handed back when the RTC engine could not be created
                if (rtcEngine == null) {
                    return null
                }
                val view: View = volcReceivingEngine.container
                // The layout listener is registered only after the engine exists, so later size
                // changes of the container reach layoutObserver.
                view.addOnLayoutChangeListener(volcReceivingEngine.layoutObserver)
                // The initial layout uses the container's current size, which is 0 by 0 if the
                // view has not yet been laid out.
                volcReceivingEngine.geometry.layout(view.width, view.height)
                // This branch returns the receiving engine itself, not Unit.
                volcReceivingEngine
            }
            6 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                droneDockContent(targetTime as DroneDockViewModel, currentString as State<*>, time as Function0<Unit>, ssid as MutableState<*>, composer, changed)
            }
            7 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                offlineCollectionRedesignContent(targetTime as OfflineCollectionRegisterViewModel, currentString as MutableState<*>, time as SoftwareKeyboardController, ssid as FocusRequester, composer, changed)
            }
            8 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                qrCodeDialogContent(targetTime as String, time as Function0<Unit>, currentString as Bitmap, ssid as MerchantInfo, composer, changed)
            }
            9 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                scenicMaterialsContent(time as Function0<Unit>, targetTime as MutableState<*>, currentString as ScenicMaterialsViewModel, ssid as State<*>, composer, changed)
            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                scenicPromotionContent(targetTime as MutableState<*>, currentString as MutableState<*>, time as MutableState<*>, ssid as MutableState<*>, composer, changed)
            }
        }
    }
}
