/*
 * Packs three unrelated one-argument actions into one class, chosen at run time by the type of the
 * first field. With a LifecycleOwner, it acts as a DisposableEffect body that registers a
 * lifecycle observer and a RemotePreviewSheetListener on the ExoPlayer, then returns a
 * ScenicMaterialsPreviewDisposable built from them. With a Lifecycle, it registers a
 * drone-transfer lifecycle observer and returns its disposable. Otherwise it turns a month index
 * into a date and passes it to remoteDateSheetUpdateDate. Because the untyped fields are
 * reinterpreted in each branch, constructor argument order must match the casts in invoke.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneNearbyTransfer
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryModel
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryScreenSyntheticLambda74
import com.dalnovik.follow.ui.scenicmaterials.view.ScenicMaterialsPreviewDisposable
import com.dalnovik.follow.ui.scenicmaterials.view.ScenicMaterialsScreenSyntheticLambda66
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionImmersiveDisposable
import java.time.LocalDate
import java.time.YearMonth

/** 共用的单参数回调：预览播放器与无人机投递的 DisposableEffect，以及按月份索引更新所选日期。 */
internal class RemoteScenicMaterialsSheetsSyntheticLambda4 : Function1<Any?, Any?> {
    private val first: Any?
    private val second: Any?
    private val firstState: MutableState<*>
    private val secondState: MutableState<*>
    private val thirdState: MutableState<*>
    private val third: Any?
    private val fourth: Any?

    constructor(
        lifecycleOwner: LifecycleOwner,
        exoPlayer: ExoPlayer,
        failed: MutableState<*>,
        firstFrame: MutableState<*>,
        playRequested: MutableState<*>,
        isPlaying: MutableState<*>,
        playbackState: MutableIntState,
    ) {
        // Preview-player form: the five states go to the player listener, with isPlaying and
        // playbackState landing in the untyped third and fourth slots.
        this.first = lifecycleOwner
        this.second = exoPlayer
        this.firstState = failed
        this.secondState = firstFrame
        this.thirdState = playRequested
        this.third = isPlaying
        this.fourth = playbackState
    }

    /**
     * General form, used for the drone-transfer branch (first is a Lifecycle) and the month-index
     * branch (first is a List of YearMonth). In the month-index branch, second is the current
     * date, and third and fourth are the lower and upper bounds.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
    ) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.firstState = firstState
        this.secondState = secondState
        this.thirdState = thirdState
    }

    override fun invoke(p1: Any?): Any? {
        when (this.first) {
            is LifecycleOwner -> {
                p1 as DisposableEffectScope
                val player: ExoPlayer = this.second as ExoPlayer
                val lifecycleObserver: ScenicMaterialsScreenSyntheticLambda66 = ScenicMaterialsScreenSyntheticLambda66(player, 2)
                val remoteVideoPlayerListener: RemotePreviewSheetListener = RemotePreviewSheetListener(failed = this.firstState as MutableState<Boolean>, firstFrame = this.secondState as MutableState<Boolean>, playRequested = this.thirdState as MutableState<Boolean>, isPlaying = this.third as MutableState<Boolean>, playbackState = this.fourth as MutableIntState)
                val owner: LifecycleOwner = this.first as LifecycleOwner
                // The returned disposable receives these same observer and listener instances, so
                // the objects registered here are the ones it holds.
                owner.lifecycle.addObserver(lifecycleObserver)
                player.addListener(remoteVideoPlayerListener)
                return ScenicMaterialsPreviewDisposable(owner, lifecycleObserver, player, remoteVideoPlayerListener, 2)
            }
            is Lifecycle -> {
                p1 as DisposableEffectScope
                val model: RemoteDroneDeliveryModel = this.second as RemoteDroneDeliveryModel
                val transfer: DroneNearbyTransfer = this.third as DroneNearbyTransfer
                val transferStage: MutableIntState = this.fourth as MutableIntState
                // The observer gets the model, transfer, stage and first two flags. The disposable
                // also gets the third flag and the lifecycle to which the observer is added.
                val transferLifecycleObserver: RemoteDroneDeliveryScreenSyntheticLambda74 = RemoteDroneDeliveryScreenSyntheticLambda74(model, transfer, transferStage, this.firstState as MutableState<Boolean?>, this.secondState as MutableState<Boolean?>)
                val lifecycle: Lifecycle = this.first as Lifecycle
                lifecycle.addObserver(transferLifecycleObserver)
                return ScenicPromotionImmersiveDisposable(lifecycle, transferLifecycleObserver, model, transfer, transferStage, this.firstState as MutableState<Boolean?>, this.secondState as MutableState<Boolean?>, this.thirdState as MutableState<Boolean?>, 1)
            }
            else -> {
                // An index outside the month list throws IndexOutOfBoundsException.
                val index: Int = p1 as Int
                val selectedMonth: YearMonth = (this.first as List<YearMonth>)[index]
                // Keeps the current day of month but caps it at the target month's length: for
                // example, 31 March with April 2024 selected gives 30 April. The date is then
                // clamped between third and fourth, and coerceIn throws if third is after fourth.
                val selectedDate: LocalDate = selectedMonth.atDay(minOf((this.second as LocalDate).dayOfMonth, selectedMonth.lengthOfMonth()))
                remoteDateSheetUpdateDate(this.firstState, this.secondState, this.thirdState, selectedDate.coerceIn(this.third as LocalDate, this.fourth as LocalDate) as LocalDate)
                return Unit
            }
        }
    }
}
