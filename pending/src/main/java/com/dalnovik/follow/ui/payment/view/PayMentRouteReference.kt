/*
 * Wraps a bound function reference that, when invoked with no arguments, calls one no-argument
 * method on the receiver held by FunctionReferenceImpl. classId chooses both the type the receiver
 * must have and the method to call. The arity, owner, name, signature and flags only go to the
 * superclass as the reference's metadata, and the dispatch reads nothing but classId and receiver.
 * Because the class is also a () -> Unit, an instance can be passed wherever a plain callback is
 * expected, and each call runs the same view model method again.
 */
package com.dalnovik.follow.ui.payment.view

import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionHomeViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * classId must agree with the receiver's type: id 0 expects a PayMentViewModel, ids 1 to 7 an
 * OrderListViewModel, ids 8 to 11 and 17 to 20 an OfflineCollectionDailyViewModel, ids 21 to 24 an
 * OfflineCollectionHomeViewModel, and ids 12 to 16, 25 to 28 and every other value an
 * OfflineCollectionRegisterViewModel.
 */
class PayMentRouteReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Unit {
    /**
     * 按 classId 调用所绑定视图模型的对应方法。
     */
    override fun invoke() {
        // A receiver of any other type, or a null receiver, fails at the cast before the method
        // runs. Any id not listed, including negative ids, takes the else branch. Some ids lead to
        // the same call, for example 8 and 17, so they behave identically.
        when (classId) {
            0 -> (receiver as PayMentViewModel).navigateBack()
            1 -> (receiver as OrderListViewModel).hideRefundDialog()
            2 -> (receiver as OrderListViewModel).hideSendOrderSignDialog()
            3 -> (receiver as OrderListViewModel).onMultiVerifyConfirm()
            4 -> (receiver as OrderListViewModel).hideMultiVerifyScenicSpotSheet()
            5 -> (receiver as OrderListViewModel).onTimeRangeClick()
            6 -> (receiver as OrderListViewModel).loadMore()
            7 -> (receiver as OrderListViewModel).refreshOrderList()
            8 -> (receiver as OfflineCollectionDailyViewModel).navigateBack()
            9 -> (receiver as OfflineCollectionDailyViewModel).refresh()
            10 -> (receiver as OfflineCollectionDailyViewModel).clearMessage()
            11 -> (receiver as OfflineCollectionDailyViewModel).clearMessage()
            12 -> (receiver as OfflineCollectionRegisterViewModel).clearMessage()
            13 -> (receiver as OfflineCollectionRegisterViewModel).clearMessage()
            14 -> (receiver as OfflineCollectionRegisterViewModel).navigateBack()
            15 -> (receiver as OfflineCollectionRegisterViewModel).submit()
            16 -> (receiver as OfflineCollectionRegisterViewModel).openRegisteredDay()
            17 -> (receiver as OfflineCollectionDailyViewModel).navigateBack()
            18 -> (receiver as OfflineCollectionDailyViewModel).refresh()
            19 -> (receiver as OfflineCollectionDailyViewModel).clearMessage()
            20 -> (receiver as OfflineCollectionDailyViewModel).clearMessage()
            21 -> (receiver as OfflineCollectionHomeViewModel).refresh()
            22 -> (receiver as OfflineCollectionHomeViewModel).openEarliestPending()
            23 -> (receiver as OfflineCollectionHomeViewModel).openRegistration()
            24 -> (receiver as OfflineCollectionHomeViewModel).openToday()
            25 -> (receiver as OfflineCollectionRegisterViewModel).navigateBack()
            26 -> (receiver as OfflineCollectionRegisterViewModel).submit()
            27 -> (receiver as OfflineCollectionRegisterViewModel).openRegisteredDay()
            28 -> (receiver as OfflineCollectionRegisterViewModel).clearMessage()
            else -> (receiver as OfflineCollectionRegisterViewModel).clearMessage()
        }
    }
}
