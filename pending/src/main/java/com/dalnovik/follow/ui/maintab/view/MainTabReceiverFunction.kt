/*
 * Acts as a bound method reference. The receiver is cast to the view model type that classId
 * implies, and the argument is cast to that method's parameter type; a mismatch in either throws.
 * Ids map to receivers as follows: 0 and 2 to MainTabViewModel, 1 to RegisterViewModel, 3–8 to
 * EditMaterialViewModel, 9–10 to MaterialListViewModel, 11–16 to UploadMaterialViewModel, 17–28 to
 * OrderListViewModel, and all other ids to OfflineCollectionDailyViewModel. Only ids 21 and 22
 * return a value.
 */
package com.dalnovik.follow.ui.maintab.view

import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.login.viewmodel.RegisterViewModel
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel
import com.dalnovik.follow.ui.material.viewmodel.EditMaterialViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialTag
import com.dalnovik.follow.ui.material.viewmodel.UploadMaterialViewModel
import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel

// Bound method reference on the receiver's view model, selected by classId.
class MainTabReceiverFunction(private val receiver: Any?, private val classId: Int) :
    Function1<Any?, Any?> {
    /**
     * The caller must pair the receiver and classId correctly, since only the casts below check
     * them.
     */
    override fun invoke(it: Any?): Any? {
        when (classId) {
            // Shares this method name with id 25, which calls it on an OrderListViewModel receiver
            // instead.
            0 -> {
                (receiver as MainTabViewModel).hideSendOrderSignDialogAndRefresh(it as Int)
            }

            1 -> {
                (receiver as RegisterViewModel).onInviteCodeChange(it as String)
            }

            // Id 26 calls the same method name on OrderListViewModel.
            2 -> {
                (receiver as MainTabViewModel).onMultiVerifySpotSelected(it as MultiTravelScenicSpotEntity)
            }

            // Ids 3–8 call, in the same order, the same method names that ids 11–16 call on
            // UploadMaterialViewModel.
            3 -> {
                (receiver as EditMaterialViewModel).updateTagInput(it as String)
            }

            4 -> {
                (receiver as EditMaterialViewModel).showDeleteTagDialog(it as MaterialTag)
            }

            5 -> {
                (receiver as EditMaterialViewModel).updateMaterialName(it as String)
            }

            6 -> {
                (receiver as EditMaterialViewModel).selectScenicSpot(it as ScenicSpotItem)
            }

            7 -> {
                (receiver as EditMaterialViewModel).selectMediaType(it as Int)
            }

            8 -> {
                (receiver as EditMaterialViewModel).deleteMaterial(it as Int)
            }

            9 -> {
                (receiver as MaterialListViewModel).onSearchTextChange(it as String)
            }

            10 -> {
                (receiver as MaterialListViewModel).setFilterStatus(it as Int)
            }

            // Ids 11–16 mirror ids 3–8, so they must track any change in that ordering.
            11 -> {
                (receiver as UploadMaterialViewModel).updateTagInput(it as String)
            }

            12 -> {
                (receiver as UploadMaterialViewModel).showDeleteTagDialog(it as MaterialTag)
            }

            13 -> {
                (receiver as UploadMaterialViewModel).updateMaterialName(it as String)
            }

            14 -> {
                (receiver as UploadMaterialViewModel).selectScenicSpot(it as ScenicSpotItem)
            }

            15 -> {
                (receiver as UploadMaterialViewModel).selectMediaType(it as Int)
            }

            16 -> {
                (receiver as UploadMaterialViewModel).deleteMaterial(it as Int)
            }

            // Ids 17–28 all require an OrderListViewModel receiver.
            17 -> {
                (receiver as OrderListViewModel).onUploadTaskClick(it as String)
            }

            18 -> {
                (receiver as OrderListViewModel).cancelOrder(it as String)
            }

            19 -> {
                (receiver as OrderListViewModel).showRefundDialog(it as OrderEntity)
            }

            20 -> {
                (receiver as OrderListViewModel).onHistoricalPhotoClick(it as OrderEntity)
            }

            // Returns the method's result instead of Unit, like id 22.
            21 -> {
                return (receiver as OrderListViewModel).shouldShowOrderSource(it as OrderEntity)
            }

            22 -> {
                return (receiver as OrderListViewModel).getOrderSourceSelection(it as OrderEntity)
            }

            23 -> {
                (receiver as OrderListViewModel).loadOrderSourceLeads(it as OrderSourcePerson)
            }

            24 -> {
                (receiver as OrderListViewModel).onSearchTextChange(it as String)
            }

            // Takes an Int argument, like id 0.
            25 -> {
                (receiver as OrderListViewModel).hideSendOrderSignDialogAndRefresh(it as Int)
            }

            26 -> {
                (receiver as OrderListViewModel).onMultiVerifySpotSelected(it as MultiTravelScenicSpotEntity)
            }

            // Ids 7, 8, 10, 15, 16 and 27 also take Int arguments; passing a String throws.
            27 -> {
                (receiver as OrderListViewModel).onTabChange(it as Int)
            }

            28 -> {
                (receiver as OrderListViewModel).callPhone(it as String)
            }

            else -> {
                (receiver as OfflineCollectionDailyViewModel).selectDate(it as String)
            }
        }
        // Every id except 21 and 22 yields Unit.
        return Unit
    }
}
