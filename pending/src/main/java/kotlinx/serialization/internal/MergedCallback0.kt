/*
 * Runs one of twenty-five preset actions as a no-argument callback, so one class can stand in for
 * many small lambdas. Callers build it with a classId plus the target and argument that action
 * needs, then call it later. Each branch casts target and argument to the types that branch
 * expects, so a mismatched pair fails with a ClassCastException only when the callback runs. Most
 * branches forward to a function object, a view model method or a MutableState write, and two
 * branches change a drone delivery model's selection in place.
 */
package kotlinx.serialization.internal

import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.entity.ReferralOrderEntity
import com.dalnovik.follow.network.model.entity.Sceniclistv2Entity
import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity
import com.dalnovik.follow.network.model.response.AvailableOrderResponse
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobSummary
import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount
import com.dalnovik.follow.ui.dronedock.data.DronePoint
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryUpload
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryVideo
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryWork
import com.dalnovik.follow.ui.dronedock.media.DroneMediaItem
import com.dalnovik.follow.ui.dronedock.media.DroneMediaViewModel
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneFilmPhase
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryModel
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedRoute
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneFile
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsModel
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneSpot
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationViewModel
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSettingsSpot
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueSkippedTicket
import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel
import com.dalnovik.follow.ui.task.viewmodel.OrderSelectViewModel
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment
import io.ktor.utils.io.WriterJob
import androidx.compose.runtime.MutableState
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

/** Shared no-argument callback; [classId] selects the action run on [target] and [argument]. */
class MergedCallback(val classId: Int, val target: Any?, val argument: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        // The result is whatever the chosen branch yields, often Unit. Any classId outside 0 to
        // 24, negatives included, falls to the last branch and is read as a WildReportAttachment
        // action.
        return when(this.classId) {
            // The target's channel is called as a function of the KClass argument, and its result,
            // which may be null, is wrapped in a CacheEntry.
            0 -> CacheEntry(((target as WriterJob).channel as Function1<KClass<*>, Any?>).invoke(argument as KClass<*>) as KSerializer<Any?>?)
            1 -> (target as Function1<AccountSwitchAccount?, Unit>).invoke(argument as AccountSwitchAccount?)
            2 -> (target as Function1<ReferralOrderEntity?, Unit>).invoke(argument as ReferralOrderEntity?)
            // Only the work's video is passed on, not the work itself.
            3 -> (target as Function1<DroneDeliveryVideo?, Unit>).invoke((argument as DroneDeliveryWork).video)
            // The target here is the value to store, and the argument is the state that receives
            // it, the reverse of the branches that call the target.
            4 -> { (argument as MutableState<Any?>).value = (target as DroneDeliveryVideo?); Unit }
            5 -> { (argument as MutableState<Any?>).value = (target as DroneDeliveryUpload).video; Unit }
            // The argument is a map entry, and only its key, cast to String, becomes the selected
            // point.
            6 -> (target as DroneMediaViewModel).setPoint((argument as Map.Entry<*, *>).key as String)
            7 -> { (argument as MutableState<Any?>).value = (target as DroneMediaItem).id; Unit }
            8 -> (target as DroneMediaViewModel).toggle((argument as DroneMediaItem).id)
            9 -> {
                val spot = argument as RemoteDroneSpot
                val model = target as RemoteDroneDeliveryModel
                // A model bound to a task, or one whose accepts() is false, ignores the spot click
                // entirely.
                if (model.boundTaskId == null && model.accepts()) {
                    val state = model.state.value
                    // The spot must differ from the current one and appear in the loaded detail's
                    // spot list. A null detail or null spots fails the check, because null does
                    // not equal true.
                    if (state.snapshotTrusted && !state.busy && state.phase != DroneFilmPhase.UNKNOWN && state.selectedSpotId != spot.id && state.detail?.spots?.any { it.id == spot.id } == true) {
                        // The previous video's file is deleted before its reference is cleared
                        // below.
                        state.video?.file?.delete()
                        // The state is read again rather than reusing the earlier snapshot, so the
                        // copy builds on the latest value.
                        val current = model.state.value
                        // The task selection is cleared and filming is reset to IDLE with zero
                        // progress, no video and no error. The revision is bumped by one, for
                        // example from 3 to 4.
                        model.mutable.value = current.copy(
                            selectedTaskId = null,
                            selectedSpotId = spot.id,
                            filmId = null,
                            phase = DroneFilmPhase.IDLE,
                            progress = 0,
                            video = null,
                            error = null,
                            selectionRevision = current.selectionRevision + 1
                        )
                    }
                }
                Unit
            }
            10 -> {
                val task = argument as RemoteDroneMediaTask
                val model = target as RemoteDroneDeliveryModel
                if (model.boundTaskId == null && model.accepts()) {
                    val state = model.state.value
                    // The guards match the spot branch, except that only the task id must differ.
                    // The task is then looked up in the current task list.
                    if (state.snapshotTrusted && !state.busy && state.phase != DroneFilmPhase.UNKNOWN && state.selectedTaskId != task.id) {
                        // Picking a task id missing from state.tasks changes nothing.
                        val latest = state.tasks.firstOrNull { it.id == task.id }
                        if (latest != null) {
                            state.video?.file?.delete()
                            val current = model.state.value
                            // The spot comes from the stored task entry, not from the clicked
                            // argument, so the spot and task selections stay consistent.
                            model.mutable.value = current.copy(
                                selectedTaskId = task.id,
                                selectedSpotId = latest.spotId,
                                filmId = null,
                                phase = DroneFilmPhase.IDLE,
                                progress = 0,
                                video = null,
                                error = null,
                                selectionRevision = current.selectionRevision + 1
                            )
                        }
                    }
                }
                Unit
            }
            11 -> { (argument as MutableState<Any?>).value = (target as Int?); Unit }
            12 -> { (argument as MutableState<Any?>).value = (target as RemoteDroneFile?); Unit }
            13 -> {
                val key = (argument as RemoteDroneFile).key
                val model = target as RemoteDroneMaterialsModel
                // Toggling is allowed only while no batch is in progress and only for a file that
                // has this key and a non-null previewUrl.
                if (model.accepts() && model.state.value.batch.isEmpty() && model.state.value.files.any { it.key == key && it.previewUrl != null }) {
                    val current = model.state.value
                    // The key is removed if present and added otherwise. For example, with a
                    // selected and key a the result is empty, and with key b it holds both a and
                    // b.
                    model.mutable.value = current.copy(selected = if (current.selected.contains(key)) current.selected - key else current.selected + key)
                }
                Unit
            }
            14 -> (target as RemoteDronePreparationViewModel).selectRoute((argument as RemoteDronePurchasedRoute).id)
            15 -> (target as DroneDockViewModel).selectPoint((argument as DronePoint).id)
            16 -> (target as DroneDockViewModel).selectRoute(argument as String)
            17 -> (target as Function1<MultiTravelScenicSpotEntity?, Unit>).invoke(argument as MultiTravelScenicSpotEntity?)
            // The spot id is converted to a String before the callback receives it.
            18 -> (target as Function1<String, Unit>).invoke((argument as ScenicPromotionSettingsSpot).id.toString())
            19 -> (target as ScenicPromotionSettingsViewModel).toggleSpotEnabled((argument as ScenicPromotionSettingsSpot).id)
            // The ticket's recordId and queueNo are passed as the two callback arguments.
            20 -> (target as Function2<Long?, Any?, Unit>).invoke((argument as ScenicQueueSkippedTicket).recordId, (argument as ScenicQueueSkippedTicket).queueNo)
            21 -> (target as ScenicSelectionViewModel).onSpotSelected(argument as Sceniclistv2Entity)
            22 -> (target as OrderSelectViewModel).selectOrder((argument as AvailableOrderResponse).orderNumber)
            // Only the job's aiRetouchBatchId, which may be null, reaches the callback.
            23 -> (target as Function1<Int?, Unit>).invoke((argument as TravelAlbumAIJobSummary).aiRetouchBatchId)
            24 -> (target as Function1<TravelAlbumMaterialEntity?, Unit>).invoke(argument as TravelAlbumMaterialEntity?)
            else -> (target as Function1<String?, Unit>).invoke((argument as WildReportAttachment).id)
        }
    }
}
