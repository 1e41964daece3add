/*
 * Stages a picked video from a Uri, using stageVideo when it is provided and the picker otherwise.
 * The staged film then goes either to the nearby slot or to model.selectVideo for the expected
 * target. While this runs, pickerBusy is set and localError is cleared. A generation counter lets
 * a newer pick supersede this one, so only the current pick reports errors or clears the busy
 * flag. Files staged but then rejected by the generation, context or nearby checks are deleted.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

@Suppress(
    "LongMethod",
    "LongParameterList",
    "NestedBlockDepth",
    "ThrowsCount"
)
internal suspend fun CoroutineScope.acceptVideo(
    stageVideo: (suspend (Uri) -> DroneLocalFilm)?,
    uri: Uri,
    picker: DroneLocalFilmPicker,
    importGeneration: Int,
    isContextValid: () -> Boolean,
    isNearbySelection: Boolean,
    model: RemoteDroneDeliveryModel,
    expectedTarget: DroneFilmTarget,
    pickerBusy: MutableState<Boolean>,
    localError: MutableState<String?>,
    pickerGeneration: MutableIntState,
    nearbyState: State<DroneNearbyState>,
    nearbyVideo: MutableState<DroneLocalFilm?>
) {
    pickerBusy.value = true
    localError.value = null
    try {
        // picker.stage runs only when stageVideo is null, because stageVideo returns a non-null
        // film.
        val film = stageVideo?.invoke(uri) ?: picker.stage(uri)
        // A newer pick started or the scope was cancelled: drop the staged file silently.
        if (importGeneration != pickerGeneration.intValue || !isActive) {
            film.file.delete()
            return
        }
        if (!isContextValid()) {
            film.file.delete()
            error("账号、门店或景区已变化，请重新选择")
        }
        if (isNearbySelection) {
            if (nearbyState.value.active) {
                film.file.delete()
                error("当前闪传尚未结束，不能更换视频")
            }
            // The previously held nearby film's file is deleted before being replaced, so its
            // staged copy is not left behind.
            nearbyVideo.value?.file?.delete()
            nearbyVideo.value = film
            return
        }
        if (!model.selectVideo(film, expectedTarget)) {
            error("当前任务或上传权限已变化，请重新选择视频")
        }
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (exception: Exception) {
        // Errors from a superseded pick are dropped. An exception with no message falls back to
        // the generic read-failure text.
        if (importGeneration == pickerGeneration.intValue) {
            localError.value = exception.message ?: "视频读取失败，请重新选择"
        }
    } finally {
        // A stale pick that finishes late cannot clear the busy flag while a newer pick is still
        // staging.
        if (importGeneration == pickerGeneration.intValue) {
            pickerBusy.value = false
        }
    }
}
