/*
 * Runs one of eleven actions on the stored OrderListViewModel, picked by classId. Branch 0 asks
 * the model for a location and gives it an OrderListScreenKtExternalSyntheticLambda55 with classId
 * 2, so the two coordinates it receives go to fetchScenicSpotsAndShowSheet. Other branches close
 * the multi-verify sheet, hide loading, or call one of seven OrderListViewModel functions.
 */
package com.dalnovik.follow.ui.order.view

import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel

class OrderListScreenKtExternalSyntheticLambda57(
    val model: OrderListViewModel,
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                model.getLocationForMultiVerify(OrderListScreenKtExternalSyntheticLambda55(model, 2))
                return Unit
            }
            1 -> {
                // Shows a fixed toast message before closing the multi-verify scenic spot sheet.
                Toaster.show("\u7f3a\u5c11\u5b9a\u4f4d\u6743\u9650\uff0c\u529f\u80fd\u65e0\u6cd5\u8fdb\u884c")
                model.hideMultiVerifyScenicSpotSheet()
                return Unit
            }
            // Branches 2 to 8 return whatever the matching function returns, not Unit.
            2 -> return OrderListViewModel.`$r8$lambda$Tr7xUEs6wl87KL6WHusoOo6GaZI`(model)
            3 -> return OrderListViewModel.`$r8$lambda$ifh8AqDSqQ0YJ_52hSj0I5LKtEQ`(model)
            4 -> return OrderListViewModel.`$r8$lambda$7wlHoinaGk78_L3uAirJVnHHtUY`(model)
            5 -> return OrderListViewModel.`$r8$lambda$JiJ4nqVtPkWTDQx_eiNx489619w`(model)
            6 -> return OrderListViewModel.`$r8$lambda$sqgLr45ZzgHvWyx67YNeVNy_D30`(model)
            7 -> return OrderListViewModel.`$r8$lambda$Xq_JYcIixzm8zmPJNGZ_4BfhJlw`(model)
            8 -> return OrderListViewModel.`$r8$lambda$BLNfZg_Ch0Q_4O_UXOl0HYr_HLE`(model)
            9 -> {
                model.hideLoading()
                return Unit
            }
            else -> {
                // Any classId above 9 or below 0 also clears the pending multi-verify data after
                // hiding loading, which branch 9 does not do.
                model.hideLoading()
                model._multiVerifyPendingData.value = null
                return Unit
            }
        }
    }
}
