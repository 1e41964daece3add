/*
 * Turns a view model and an arity code into a no-argument callback, so one class serves as the
 * handler for the wallet, wild report, withdraw and withdrawal settings screens. Each code casts
 * the receiver to one view model type and calls one of its actions, so the receiver must match the
 * code or the cast throws ClassCastException.
 */
package com.dalnovik.follow.ui.wallet.view

import com.dalnovik.follow.ui.wallet.viewmodel.WalletViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportDetailViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportHomeViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportRiskMapViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel
import com.dalnovik.follow.ui.withdraw.viewmodel.WithdrawViewModel
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel

internal class WalletRouteAction(
    val receiver: Any,
    val arity: Int,
) : () -> Unit {
    override fun invoke() {
        when (arity) {
            // Codes 0 and 1 load the next page of the wallet's withdraw and transaction lists.
            0 -> (receiver as WalletViewModel).loadMoreWithdraw()
            1 -> (receiver as WalletViewModel).loadMoreTransaction()
            // Codes 2 to 12 target the wild report view models, and codes 13 to 16 target the
            // withdraw view model.
            2 -> (receiver as WildReportDetailViewModel).toSupplement()
            3 -> (receiver as WildReportDetailViewModel).toRiskMap()
            4 -> (receiver as WildReportDetailViewModel).share()
            5 -> (receiver as WildReportHomeViewModel).toSubmit()
            6 -> (receiver as WildReportHomeViewModel).toList()
            7 -> (receiver as WildReportHomeViewModel).toRiskMap()
            8 -> (receiver as WildReportHomeViewModel).toRules()
            9 -> (receiver as WildReportRiskMapViewModel).focusCurrentLocation()
            10 -> (receiver as WildReportRiskMapViewModel).refreshLocation()
            11 -> (receiver as WildReportRiskMapViewModel).shareSelectedMarker()
            12 -> (receiver as WildReportSubmitViewModel).submit()
            13 -> (receiver as WithdrawViewModel).navigateBack()
            14 -> (receiver as WithdrawViewModel).requestVerificationCode()
            15 -> (receiver as WithdrawViewModel).withdrawAll()
            16 -> (receiver as WithdrawViewModel).submitWithdraw()
            // Several settings actions have two codes each: for example, 18 and 25 both expand the
            // city popup, so either code gives the same behavior.
            17 -> (receiver as WithdrawalSettingsViewModel).collapseCityPop()
            18 -> (receiver as WithdrawalSettingsViewModel).expandCityPop()
            19 -> (receiver as WithdrawalSettingsViewModel).collapseScenicPop()
            20 -> (receiver as WithdrawalSettingsViewModel).expandBankPop()
            21 -> (receiver as WithdrawalSettingsViewModel).collapseProvincePop()
            22 -> (receiver as WithdrawalSettingsViewModel).expandProvincePop()
            23 -> (receiver as WithdrawalSettingsViewModel).goPrivacyPolicy()
            24 -> (receiver as WithdrawalSettingsViewModel).goUserAgreement()
            25 -> (receiver as WithdrawalSettingsViewModel).expandCityPop()
            26 -> (receiver as WithdrawalSettingsViewModel).collapseScenicPop()
            27 -> (receiver as WithdrawalSettingsViewModel).expandBankPop()
            // Any code not listed, including negatives or values above 28, falls to the last
            // branch and expands the province popup, like 22.
            28 -> (receiver as WithdrawalSettingsViewModel).collapseProvincePop()
            else -> (receiver as WithdrawalSettingsViewModel).expandProvincePop()
        }
    }
}
