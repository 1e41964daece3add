/*
 * Bundles many small callbacks in one Function0: the classId fixed at construction picks which
 * branch invoke runs, and that branch casts the four captured values back to their real types.
 * Most branches set Compose MutableState values, call a view model or a callback, or launch a
 * coroutine on a captured scope. Branch 2 returns a session-derived value and branch 3 a Boolean,
 * while every other branch returns Unit. The primary constructor takes the last two slots as
 * fourth then third, so callers must pass values in that order. A value of the wrong class fails
 * its cast when the branch runs.
 */
package com.dalnovik.follow.ui.info.view

import android.content.Context
import android.media.ToneGenerator
import android.os.Handler
import android.os.Vibrator
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.Lifecycle
import com.google.android.gms.tasks.zze
import com.hjq.toast.Toaster
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.ext.findActivity
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.network.model.response.RealNameInfo
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.KtorFeatureTransport
import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.dronedock.delivery.DroneConfirmation
import com.dalnovik.follow.ui.dronedock.delivery.DroneConfirmationStatus
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryState
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryViewModel
import com.dalnovik.follow.ui.dronedock.remote.RemoteDroneModulesKt
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneLocalFilm
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDeliveryPage
import com.dalnovik.follow.ui.dronedock.remote.home.`RemoteDronePaymentScreenKt$RemoteDronePaymentScreen$6$5$1$1$1$1$1$1$1`
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentState
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentViewModel
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneFile
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask
import com.dalnovik.follow.ui.maintab.view.`MainTabScreenKt$MainTabScreen$4$1$1`
import com.dalnovik.follow.ui.order.model.OrderSourceLead
import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.order.model.OrderSourceSelection
import com.dalnovik.follow.ui.order.view.OrderSourceMenuLevel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.training.view.`TrainingResultScreenKt$TrainingResultScreen$7$1$1`
import com.dalnovik.follow.ui.training.view.`TrainingResultScreenKt$TrainingResultScreen$8$1$1`
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel
import com.dalnovik.follow.ui.wildreport.model.WildReportMediaItem
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

// Each classId selects the body of one captured lambda; its captured values are held in first..fourth.
class UserInfoScreenLambda12(private val classId: Int, private val first: Any?, private val second: Any?, private val fourth: Any?, private val third: Any?) : Function0<Any?> {
    /**
     * Builds branch 0: bankCardInfo lands in first, onBankCardBound in second, onRealNameVerified
     * in fourth and realNameInfo in third, which is how that branch reads them back.
     */
    public constructor(bankCardInfo: BankCardInfo?, onBankCardBound: Function0<Unit>, realNameInfo: RealNameInfo?, onRealNameVerified: Function0<Unit>) : this(0, bankCardInfo, onBankCardBound, onRealNameVerified, realNameInfo)

    /**
     * Builds branch 14, leaving scope in first, action in second, viewModel in fourth and callback
     * in third, matching the casts in branch 14.
     */
    public constructor(scope: CoroutineScope, viewModel: TrainingResultViewModel?, callback: Function1<Any?, Unit>, action: Function0<Unit>) : this(14, scope, action, viewModel, callback)

    /**
     * Dispatches on classId, and any id above 15 falls into the media preview branch at the end.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                // A bound card takes priority: when a card is present its callback runs and the
                // real-name status is never checked.
                if ((first != null)) {
                    (second as Function0<Unit>).invoke()
                } else {
                    val realNameInfo: RealNameInfo? = (third as RealNameInfo?)
                    // Only auditStatus 2 lets the verified callback run; a null realNameInfo or
                    // any other status ends in a toast asking for real-name verification first.
                    if ((realNameInfo != null) && (realNameInfo.auditStatus == 2)) {
                        (fourth as Function0<Unit>).invoke()
                    } else {
                        Toaster.show("请实名认证成功后再试")
                    }
                }
                Unit
            }
            1 -> {
                (first as MutableState<Boolean>).value = false
                // The flag in first is cleared whatever happens next, and feedback with the string
                // from third is sent only when the delivery state currently holds a confirmation.
                val confirmation: DroneConfirmation? = ((second as State<DroneDeliveryState>).value.confirmation)
                if ((confirmation != null)) {
                    (fourth as DroneDeliveryViewModel).visitorEvent(confirmation.token, DroneConfirmationStatus.FEEDBACK, third as String)
                }
                Unit
            }
            2 -> {
                val source: AppStoreDataSource = (first as AppStoreDataSource)
                // The current module session is used only when the stored token equals the
                // captured one and the transport reports it is accessible; otherwise a new context
                // is built from the captured one, keeping its scenic and store ids and scenic name
                // but with an empty string in the third position.
                if (source.getToken() == (second as String?) && (fourth as KtorFeatureTransport).isAccessible()) {
                    RemoteDroneModulesKt.`moduleSession$current`(source)
                } else {
                    val context: DroneBusinessContext = (third as DroneBusinessContext)
                    DroneBusinessContext(context.scenicId, context.storeId, "", context.scenicName)
                }
            }
            // True only when the lifecycle is at least STARTED, the page is REVIEW and neither a
            // remote file nor a local film is selected; if any one check fails the result is
            // false.
            3 -> ((first as Lifecycle).currentState.isAtLeast(Lifecycle.State.STARTED) && (second as MutableState<RemoteDeliveryPage?>).value === RemoteDeliveryPage.REVIEW && (fourth as MutableState<RemoteDroneFile?>).value == null && (third as MutableState<DroneLocalFilm?>).value == null)
            4 -> {
                // With projects present, only the flag in fourth is set to true; with an empty
                // list, a coroutine using the view model is launched instead and the flag is left
                // unchanged.
                if (!(second as State<RemoteDronePaymentState>).value.projects.isEmpty()) {
                    (fourth as MutableState<Boolean>).value = true
                } else {
                    (first as CoroutineScope).launch(block = `RemoteDronePaymentScreenKt$RemoteDronePaymentScreen$6$5$1$1$1$1$1$1$1`(third as RemoteDronePaymentViewModel, null) as (suspend CoroutineScope.() -> Unit))
                }
                Unit
            }
            // Both flags are cleared before pause is called, and pause receives true exactly when
            // second is non-null, since second is never cast.
            5 -> {
                (fourth as MutableState<Boolean>).value = false
                (third as MutableState<Boolean>).value = false
                (first as RemoteDronePaymentViewModel).pause((second != null))
                Unit
            }
            6 -> {
                // Both the task id and spotId are stored before the flag in third turns true, so
                // anything reacting to the flag already sees both values.
                val remoteDroneMediaTask: RemoteDroneMediaTask = (first as RemoteDroneMediaTask)
                (second as MutableState<Int?>).value = remoteDroneMediaTask.id
                (fourth as MutableState<Int?>).value = remoteDroneMediaTask.spotId
                (third as MutableState<Boolean>).value = true
                Unit
            }
            7 -> {
                val mutableIntState: MutableIntState = (fourth as MutableIntState)
                val intValue: Int = mutableIntState.intValue
                // A value of 0 moves the activity's task to the background instead of paging; if
                // no activity is found, nothing happens.
                if (intValue == 0) {
                    (first as Context).findActivity()?.moveTaskToBack(true)
                } else {
                    // The value is copied before the state is reset to 0, so the launched block
                    // gets the old value: with 3 stored, the state becomes 0 and 3 is passed along
                    // with the pager state.
                    val intValue2: Int = mutableIntState.intValue
                    mutableIntState.intValue = 0
                    (second as CoroutineScope).launch(block = `MainTabScreenKt$MainTabScreen$4$1$1`(intValue2, third as PagerState, null) as (suspend CoroutineScope.() -> Unit))
                }
                Unit
            }
            8 -> {
                // The chosen person, possibly null, is stored and forwarded to the callback, and
                // only then does the menu level switch to LEAD.
                val orderSourcePerson: OrderSourcePerson? = (first as OrderSourcePerson?)
                (fourth as MutableState<OrderSourcePerson?>).value = orderSourcePerson
                (second as Function1<OrderSourcePerson?, Unit?>).invoke(orderSourcePerson)
                (third as MutableState<OrderSourceMenuLevel>).value = OrderSourceMenuLevel.LEAD
                Unit
            }
            9 -> {
                val orderSourcePerson: OrderSourcePerson? = (first as OrderSourcePerson?)
                // With no person selected nothing happens and the flag stays as it was; otherwise
                // the callback gets the person paired with the lead from fourth.
                if ((orderSourcePerson != null)) {
                    (second as Function1<OrderSourceSelection?, Unit?>).invoke(OrderSourceSelection(orderSourcePerson, (fourth as OrderSourceLead)))
                    (third as MutableState<Boolean>).value = false
                }
                Unit
            }
            10 -> {
                (first as OfflineCollectionRegisterViewModel).continueRegistration()
                (third as MutableState<TextFieldValue?>).value = TextFieldValue("")
                (second as FocusRequester).requestFocus()
                // The field is emptied and focused after registration continues, and the keyboard
                // is shown only when a controller was captured.
                val softwareKeyboardController: SoftwareKeyboardController? = (fourth as SoftwareKeyboardController?)
                if ((softwareKeyboardController != null)) {
                    softwareKeyboardController.show()
                }
                Unit
            }
            11 -> {
                // TextRange(str.length) is a collapsed selection at the end, so for "12.5" the
                // cursor sits at 4, after the last character; the same string then goes to
                // updateAmount.
                val str: String = (first as String)
                (third as MutableState<TextFieldValue?>).value = TextFieldValue(str, TextRange(str.length))
                (second as OfflineCollectionRegisterViewModel).updateAmount(str)
                (fourth as FocusRequester).requestFocus()
                Unit
            }
            12 -> {
                // The input is compared with "1" followed by today's MMdd, so when MMdd formats to
                // 0307 the expected value is 10307. Both branches clear the flag in second and
                // empty the input. A match sets the flag in fourth, and any other value, including
                // null, sets the flag in third.
                if ((first as MutableState<String?>).value == "1" + LocalDate.now().format(DateTimeFormatter.ofPattern("MMdd"))) {
                    (second as MutableState<Boolean>).value = false
                    (first as MutableState<String?>).value = ""
                    (fourth as MutableState<Boolean>).value = true
                } else {
                    (second as MutableState<Boolean>).value = false
                    (first as MutableState<String?>).value = ""
                    (third as MutableState<Boolean>).value = true
                }
                Unit
            }
            // UNDISPATCHED runs the block at once on the calling thread up to its first suspension
            // instead of queueing it; branch 14 launches the same way with a different block.
            13 -> {
                (first as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED, block = `TrainingResultScreenKt$TrainingResultScreen$7$1$1`(second as TrainingResultViewModel, fourth as Function1<Any?, Unit?>, third as State<*>, null) as (suspend CoroutineScope.() -> Unit))
                Unit
            }
            14 -> {
                (first as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED, block = `TrainingResultScreenKt$TrainingResultScreen$8$1$1`(fourth as TrainingResultViewModel, third as Function1<Any?, Unit?>, second as Function0<Unit?>, null) as (suspend CoroutineScope.() -> Unit))
                Unit
            }
            // The pending runnable is removed from the handler first, then the tone generator is
            // released and vibration cancelled, each of the last two only when it was captured.
            15 -> {
                (first as Handler).removeCallbacks(second as zze)
                val toneGenerator: ToneGenerator? = (fourth as ToneGenerator?)
                if ((toneGenerator != null)) {
                    toneGenerator.release()
                }
                val vibrator: Vibrator? = (third as Vibrator?)
                if ((vibrator != null)) {
                    vibrator.cancel()
                }
                Unit
            }
            else -> {
                // An empty list only shows the message from second as a toast; otherwise every
                // item becomes a preview entry and the index in third is reset to 0.
                val mediaItems: List<WildReportMediaItem> = (first as List<WildReportMediaItem>)
                if (mediaItems.isEmpty()) {
                    Toaster.show(second as String?)
                } else {
                    // 2 marks a video, 1 any other media item
                    (fourth as MutableState<List<MediaPreviewItem>>).value = mediaItems.map { item -> MediaPreviewItem(item.url, if (item.isVideo()) 2 else 1) }
                    (third as MutableState<Int>).value = 0
                }
                Unit
            }
        }
    }
}
