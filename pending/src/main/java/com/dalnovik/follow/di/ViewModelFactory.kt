package com.dalnovik.follow.di

import android.content.Context

import androidx.lifecycle.SavedStateHandle

import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.share.wechat.WechatShareClient
import com.dalnovik.follow.ui.accountswitch.data.AccountSelectionStore
import com.dalnovik.follow.ui.accountswitch.viewmodel.AccountSwitchViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudFilePreviewViewModel
import com.dalnovik.follow.ui.common.viewmodel.AvatarViewModel
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator
import com.dalnovik.follow.ui.deregistration.DeregistrationFactory
import com.dalnovik.follow.ui.deregistration.DeregistrationViewModel
import com.dalnovik.follow.ui.info.viewmodel.UserInfoViewModel
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportHistoryViewModel
import com.dalnovik.follow.ui.locationreport.viewmodel.LocationReportViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionRecordViewModel
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyStatusViewModel
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionViewModel
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel
import com.dalnovik.follow.ui.setting.viewmodel.AgreementViewModel
import com.dalnovik.follow.ui.setting.viewmodel.SettingViewModel
import com.dalnovik.follow.ui.transfer.viewmodel.PreviewViewModel
import com.dalnovik.follow.ui.transfer.viewmodel.TransferViewModel
import com.dalnovik.follow.ui.wallet.viewmodel.WalletViewModel
import com.dalnovik.follow.ui.wildreport.data.WildReportAttachmentUploader
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportDetailViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportHomeViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportListViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportRiskMapViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSupplementViewModel
import com.dalnovik.follow.ui.withdraw.viewmodel.WithdrawViewModel
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import com.dalnovik.follow.utils.VersionUpdateManager
import com.dalnovik.follow.voicecall.agora.VoiceCallAgoraManager
import com.dalnovik.follow.voicecall.model.VoiceCallPendingCallHolder
import com.dalnovik.follow.voicecall.service.VoiceCallNotificationHelper
import com.dalnovik.follow.voicecall.socket.VoiceCallSocketBridge
import com.dalnovik.follow.voicecall.utils.OemPermissionHelper
import com.dalnovik.follow.voicecall.utils.VoiceCallKeepAliveHelper
import com.dalnovik.follow.voicecall.viewmodel.VoiceCallViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Builds the view model chosen by classId, resolving each dependency from the Koin scope in order.
class ViewModelFactory(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * classId is a val, and the when below depends on nothing else. So one factory object always
     * builds the same class, whatever scope or parameters it is handed. Every dependency is looked
     * up in p1.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // Ids 0 to 28 each pick one class. Every other Int, negative or from 29 up, falls to the
        // else branch and builds a PaymentCollectionRecordViewModel. A new view model therefore
        // needs its own numbered branch placed before else. Otherwise its id quietly yields the
        // wrong class. The result is typed Any, so that mismatch only shows when the caller casts
        // it.
        return when (classId) {
            // Each get passes null for both the qualifier and the parameters, so it takes the
            // unqualified definition of that type from p1. If a type has no definition, Koin
            // throws at that call and no view model is returned.
            0 -> DeregistrationViewModel(
                    deregistrationFactory = p1.get<DeregistrationFactory>(null, null),
                    deregistrationCoordinator = p1.get<DeregistrationCoordinator>(null, null),
                    appNavigator = p1.get<AppNavigator>(null, null)
                )
            
            // Branches 1, 3, 17, 19, 21 and 27 need a SavedStateHandle to be resolvable from p1
            // when they are created. Building one of them from a scope without that definition
            // throws during construction.
            1 -> CloudFilePreviewViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    savedStateHandle = p1.get<SavedStateHandle>(null, null)
                )
            
            2 -> TransferViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    uploadManager = p1.get<UploadManager>(null, null)
                )
            
            3 -> PreviewViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    savedStateHandle = p1.get<SavedStateHandle>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    transferRepository = p1.get<TransferRepository>(null, null),
                    context = p1.get<Context>(null, null)
                )
            
            4 -> LocationReportViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    context = p1.get<Context>(null, null)
                )
            
            5 -> LocationReportHistoryViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null)
                )
            
            6 -> WildReportHomeViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null)
                )
            
            7 -> WildReportSubmitViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    context = p1.get<Context>(null, null),
                    attachmentUploader = p1.get<WildReportAttachmentUploader>(null, null)
                )
            
            8 -> WildReportListViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    wechatShareClient = p1.get<WechatShareClient>(null, null)
                )
            
            9 -> WildReportDetailViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    wechatShareClient = p1.get<WechatShareClient>(null, null)
                )
            
            10 -> WildReportSupplementViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    attachmentUploader = p1.get<WildReportAttachmentUploader>(null, null)
                )
            
            // Kotlin evaluates named arguments in the order they are written, not in constructor
            // parameter order. Lookups here therefore start with AppStoreDataSource rather than
            // AppNavigator. A lookup that throws stops every lookup written below it.
            11 -> RealNameAuthViewModel(
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    context = p1.get<Context>(null, null),
                    uploadManager = p1.get<UploadManager>(null, null),
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null)
                )
            
            12 -> WildReportRiskMapViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    context = p1.get<Context>(null, null),
                    wechatShareClient = p1.get<WechatShareClient>(null, null)
                )
            
            // This branch resolves ten dependencies, more than any other. Any single missing
            // definition among them prevents VoiceCallViewModel from being built at all.
            13 -> VoiceCallViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    voiceCallSocketBridge = p1.get<VoiceCallSocketBridge>(null, null),
                    voiceCallAgoraManager = p1.get<VoiceCallAgoraManager>(null, null),
                    pendingCallHolder = p1.get<VoiceCallPendingCallHolder>(null, null),
                    notificationHelper = p1.get<VoiceCallNotificationHelper>(null, null),
                    oemPermissionHelper = p1.get<OemPermissionHelper>(null, null),
                    context = p1.get<Context>(null, null)
                )
            
            14 -> UserInfoViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null)
                )
            
            15 -> ProfileInfoViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    context = p1.get<Context>(null, null)
                )
            
            16 -> AvatarViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    context = p1.get<Context>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null)
                )
            
            // This branch and branch 0 both take DeregistrationCoordinator. Whether they receive
            // the same instance depends on how that type is defined in Koin, not on this factory.
            17 -> AccountSwitchViewModel(
                    savedStateHandle = p1.get<SavedStateHandle>(null, null),
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    accountSelectionStore = p1.get<AccountSelectionStore>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    deregistrationCoordinator = p1.get<DeregistrationCoordinator>(null, null)
                )
            
            // SettingViewModel and VoiceCallViewModel both resolve OemPermissionHelper. The same
            // caveat applies: sharing an instance is decided by its Koin definition.
            18 -> SettingViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    context = p1.get<Context>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    versionUpdateManager = p1.get<VersionUpdateManager>(null, null),
                    voiceCallKeepAliveHelper = p1.get<VoiceCallKeepAliveHelper>(null, null),
                    oemPermissionHelper = p1.get<OemPermissionHelper>(null, null)
                )
            
            19 -> AgreementViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    savedStateHandle = p1.get<SavedStateHandle>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    context = p1.get<Context>(null, null)
                )
            
            20 -> PermissionApplyViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null)
                )
            
            21 -> PermissionApplyStatusViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    savedStateHandle = p1.get<SavedStateHandle>(null, null)
                )
            
            // The constructor parameter here is named appDataStoreSource. The lookup itself is by
            // type, so it still resolves AppStoreDataSource. The name only has to match the
            // PilotCertViewModel constructor.
            22 -> PilotCertViewModel(
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appDataStoreSource = p1.get<AppStoreDataSource>(null, null),
                    uploadManager = p1.get<UploadManager>(null, null),
                    context = p1.get<Context>(null, null),
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null)
                )
            
            23 -> WalletViewModel(
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null)
                )
            
            24 -> WithdrawViewModel(
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null)
                )
            
            25 -> WithdrawalSettingsViewModel(
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    context = p1.get<Context>(null, null),
                    uploadManager = p1.get<UploadManager>(null, null),
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null)
                )
            
            26 -> PointsRedemptionViewModel(
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null)
                )
            
            27 -> PayMentViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    savedStateHandle = p1.get<SavedStateHandle>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null)
                )
            
            // This is the highest explicit id. Anything not matched above, including a future id
            // added without a branch, reaches the else that follows.
            28 -> PaymentCollectionDetailsViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null),
                    context = p1.get<Context>(null, null)
                )
            
            else -> PaymentCollectionRecordViewModel(
                    appNavigator = p1.get<AppNavigator>(null, null),
                    appState = p1.get<AppState>(null, null),
                    networkRepository = p1.get<NetWorkRepository>(null, null),
                    appStoreDataSource = p1.get<AppStoreDataSource>(null, null)
                )
            
        }
    }
}
