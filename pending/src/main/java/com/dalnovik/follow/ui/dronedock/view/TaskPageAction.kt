/*
 * Holds a receiver object and an integer classId and, when invoked with no arguments, casts the
 * receiver to the type that classId implies and calls one method on it. It extends
 * FunctionReferenceImpl, so it also carries owner, name and signature metadata, but invoke chooses
 * the call from classId alone. Each instance must pair classId with a receiver of the type its
 * branch casts to; a mismatch makes invoke throw ClassCastException.
 */
package com.dalnovik.follow.ui.dronedock.view

import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationOrderListViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.ReferralOrderSelectViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderListViewModel
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator
import com.dalnovik.follow.ui.deregistration.DeregistrationViewModel
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneFilmPhase
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryModel
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHomeViewModel
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentViewModel
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsModel
import com.dalnovik.follow.ui.dronedock.remote.task.RemoteDroneTaskViewModel
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * 按 classId 分派到对应接收者方法的函数引用
 */
internal class TaskPageAction : FunctionReferenceImpl, Function0<Any> {
    /**
     * Fixed at construction and read only by invoke to pick the branch.
     */
    val classId: Int

    /**
     * Passes arity, receiver, owner, name, signature and flags to FunctionReferenceImpl unchanged;
     * the caller supplies metadata and classId that agree.
     */
    constructor(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, classId: Int) :
        super(arity, receiver, owner, name, signature, flags) {
        this.classId = classId
    }

    /**
     * Builds references bound to a DroneDockViewModel with arity 0 and flags 0; the name and JVM
     * signature are prepareAgain when classId is 28 and dismissNotice otherwise, so classId 0 gets
     * "dismissNotice()V".
     */
    constructor(viewModel: DroneDockViewModel, classId: Int) : super(0, viewModel, DroneDockViewModel::class.java,
        if (classId==28) "prepareAgain" else "dismissNotice", if (classId ==28) "prepareAgain()V" else "dismissNotice()V",0) {
        this.classId = classId
    }

    /**
     * The result is Unit whichever branch runs; receiver is the object bound through the
     * superclass constructor.
     */
    public override fun invoke(): Any {
        // Some ids share a target: 9 and 11 both call refreshOrderList, 19 and 20 both call
        // cancelAmountEdit, and 25 and 26 both call closeMedia. Every id from 0 to 28 is listed,
        // so any other value falls back to dismissNotice and needs a DroneDockViewModel receiver.
        when(classId){
            0-> (receiver as DroneDockViewModel).dismissNotice()
            1-> (receiver as CooperationOrderListViewModel).onCooperationAcquirerClick()
            2-> (receiver as CooperationOrderListViewModel).onSearch()
            3-> (receiver as CooperationOrderListViewModel).refreshLeads()
            4-> (receiver as CooperationOrderListViewModel).refreshAcquisitionOrders()
            5-> (receiver as CooperationOrderListViewModel).loadMore()
            6-> (receiver as ReferralOrderSelectViewModel).refreshReferralOrders()
            7-> (receiver as ReferralOrderSelectViewModel).loadMoreReferralOrders()
            8-> (receiver as ReferralOrderSelectViewModel).confirmBind()
            9-> (receiver as DepositOrderListViewModel).refreshOrderList()
            10-> (receiver as DepositOrderListViewModel).loadMoreOrderList()
            11-> (receiver as DepositOrderListViewModel).refreshOrderList()
            12-> (receiver as DeregistrationViewModel).sendSms()
            13-> (receiver as DeregistrationViewModel).submit()
            14-> (receiver as DeregistrationCoordinator).logout()
            15-> (receiver as DeregistrationCoordinator).completeSubmitted()
            16-> {
                // Both accepts() and a non-busy state are required; if either fails, the video and
                // the state stay untouched.
                val model = receiver as RemoteDroneDeliveryModel
                // 非忙碌状态下删除本地视频并重置拍摄状态
                if (model.accepts() && !model.state.value.busy) {
                    // Safe calls skip deletion when there is no video or file, and the reset below
                    // still runs in that case.
                    model.state.value.video?.file?.delete()
                    // copy keeps every field not listed, such as busy, from the state read just
                    // above, and writes the result through mutable.
                    model.mutable.value = model.state.value.copy(
                        video = null,
                        filmPhase = DroneFilmPhase.IDLE,
                        progress = 0,
                        message = null,
                        remoteUrl = null,
                        uploaded = false,
                    )
                }
            }
            // With no upload job running, uploadJob is null and this branch does nothing.
            17-> (receiver as RemoteDroneDeliveryModel).uploadJob?.cancel()
            18-> (receiver as RemoteDronePaymentViewModel).beginAmountEdit()
            19-> (receiver as RemoteDronePaymentViewModel).cancelAmountEdit()
            20-> (receiver as RemoteDronePaymentViewModel).cancelAmountEdit()
            21-> (receiver as RemoteDroneHomeViewModel).pause()
            22-> (receiver as RemoteDroneMaterialsModel).clearBatch()
            23-> (receiver as RemoteDroneTaskViewModel).startShooting()
            24-> (receiver as RemoteDroneTaskViewModel).dismissCompletion()
            25-> (receiver as DroneDockViewModel).closeMedia()
            26-> (receiver as DroneDockViewModel).closeMedia()
            27-> (receiver as DroneDockViewModel).summon()
            28-> (receiver as DroneDockViewModel).prepareAgain()
            else -> (receiver as DroneDockViewModel).dismissNotice()
        }
        // Unit is returned as Any to satisfy Function0<Any>.
        return Unit
    }
}
