/*
 * Maps a fixed integer id to one view model class and constructs it, filling each constructor
 * parameter with a definition fetched by type from a Koin Scope. ViewModelFactory has the shape of
 * a Koin definition, a function of scope and parameters returning a value, and the id given at
 * construction picks the branch on every invoke call. The ParametersHolder argument is never read,
 * so SavedStateHandle, Context and every other input must already be resolvable from the scope. In
 * each branch the lookups run left to right in argument order, and the first one that throws ends
 * the build before the constructor runs. Three call styles appear, the reified get and two
 * class-taking forms, but each requests an unqualified definition with no parameters.
 */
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
import com.dalnovik.follow.network.repository.LocationStateRepository
import com.dalnovik.follow.otgcamera.OtgCameraController
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumListViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumPreviewViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AddAliveModalViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumAddViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumPreviewViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveDetailsViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveManageViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderDetailViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderListViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.ShootingInfoViewModel
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.login.viewmodel.LoginBySmsViewModel
import com.dalnovik.follow.ui.login.viewmodel.LoginViewModel
import com.dalnovik.follow.ui.maintab.viewmodel.AllFunctionsViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaViewModel
import com.dalnovik.follow.ui.order.viewmodel.HistoricalShootingInfoViewModel
import com.dalnovik.follow.ui.order.viewmodel.OrderAddTransferViewModel
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.ui.order.viewmodel.WriteOffListViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionHomeViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectDetailViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectEditViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectAddViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectDetailViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectEditViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectListViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointDetailViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMaterialUploader
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionViewModel
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketBridge
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketClient
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingChangeLogViewModel
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.viewmodel.SettlementReviewViewModel
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.viewmodel.SettlementViewModel
import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel
import com.dalnovik.follow.ui.schedule.viewmodel.ScheduleViewModel
import com.dalnovik.follow.ui.splash.viewmodel.SplashViewModel
import com.dalnovik.follow.ui.statistics.viewmodel.StatisticsViewModel
import com.dalnovik.follow.ui.task.viewmodel.MultiTravelTaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.OrderSelectViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskDetailViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskListViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskManagementEditorViewModel
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchApi
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoStore
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobListViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import com.google.gson.Gson

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Builds the view model chosen by classId, resolving each dependency from the Koin scope in order.
class ViewModelFactory(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * classId is a val, and the when below depends on nothing else. So one factory object always
     * builds the same class, whatever scope or parameters it is handed. Every dependency is looked
     * up in scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Ids 0 to 88 each pick one class. Every other Int, negative or from 89 up, falls to the
        // else branch and builds a PaymentCollectionRecordViewModel. A new view model therefore
        // needs its own numbered branch placed before else. Otherwise its id quietly yields the
        // wrong class. The result is typed Any, so that mismatch only shows when the caller casts
        // it.
        return when (classId) {
            // Each get passes null for both the qualifier and the parameters, so it takes the
            // unqualified definition of that type from scope. If a type has no definition, Koin
            // throws at that call and no view model is returned.
            0 -> DeregistrationViewModel(
                    scope.get<DeregistrationFactory>(null, null),
                    scope.get<DeregistrationCoordinator>(null, null),
                    scope.get<AppNavigator>(null, null)
                )
            
            // Branches 1, 3, 17, 19, 21 and 27 need a SavedStateHandle to be resolvable from scope
            // when they are created. Building one of them from a scope without that definition
            // throws during construction.
            1 -> CloudFilePreviewViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<SavedStateHandle>(null, null)
                )
            
            // Id 2 asks for UploadManager alongside the navigator and state. Among ids 0 to 28,
            // UploadManager is also requested by ids 11, 22 and 25, so a scope missing it breaks
            // all four of those ids.
            2 -> TransferViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<UploadManager>(null, null)
                )
            
            // Id 3 makes six lookups. Among ids 0 to 28 it is the only branch that resolves
            // TransferRepository. If that lookup throws, the SavedStateHandle and
            // AppStoreDataSource lookups before it have already run, and no PreviewViewModel is
            // returned.
            3 -> PreviewViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<SavedStateHandle>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<TransferRepository>(null, null),
                    scope.get<Context>(null, null)
                )
            
            // Id 4 needs only three definitions and requests no NetWorkRepository. Within ids 0 to
            // 28, ids 0, 1, 2, 3 and 18 also skip it, so these ids can be built even where the
            // scope has no network definition.
            4 -> LocationReportViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<Context>(null, null)
                )
            
            // The same four types in the same order are requested by ids 14 and 20 and by the else
            // branch. A scope that can build any one of them therefore holds every definition the
            // others need.
            5 -> LocationReportHistoryViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null)
                )
            
            // The wild-report branches, ids 6 to 10 and 12, all begin with AppNavigator, AppState
            // and NetWorkRepository. Id 6 stops there and makes the fewest lookups of the group,
            // three.
            6 -> WildReportHomeViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null)
                )
            
            // WildReportAttachmentUploader is resolved only by ids 7 and 10, so a scope without
            // that definition breaks just those two. Here it is the sixth and last lookup, after
            // Context.
            7 -> WildReportSubmitViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<Context>(null, null),
                    scope.get<WildReportAttachmentUploader>(null, null)
                )
            
            // WechatShareClient is requested by ids 8, 9 and 12 and by no other branch. In id 8 it
            // comes last, after the four lookups that id 5 also makes.
            8 -> WildReportListViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<WechatShareClient>(null, null)
                )
            
            // Like id 6, id 9 asks for no AppStoreDataSource, unlike ids 7, 8, 10 and 12. It
            // builds where that type has no definition, provided WechatShareClient resolves.
            9 -> WildReportDetailViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<WechatShareClient>(null, null)
                )
            
            // Id 10 repeats the first four lookups of id 7 but takes no Context. The uploader
            // therefore moves up to fifth place, matching the WildReportSupplementViewModel
            // constructor.
            10 -> WildReportSupplementViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<WildReportAttachmentUploader>(null, null)
                )
            
            // Arguments are passed in constructor order, so lookups here start with
            // AppStoreDataSource rather than AppNavigator. A lookup that throws stops every lookup
            // written after it.
            11 -> RealNameAuthViewModel(
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<Context>(null, null),
                    scope.get<UploadManager>(null, null),
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null)
                )
            
            // Id 12 resolves six dependencies. Among the wild-report branches, it and id 7 are the
            // only ones that take Context, so only these two rely on a Context definition in the
            // scope.
            12 -> WildReportRiskMapViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<Context>(null, null),
                    scope.get<WechatShareClient>(null, null)
                )
            
            // Id 13 makes ten lookups, the most of any branch. VoiceCallSocketBridge,
            // VoiceCallAgoraManager, VoiceCallPendingCallHolder and VoiceCallNotificationHelper
            // are resolved nowhere else. OemPermissionHelper is shared only with id 18.
            13 -> VoiceCallViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<VoiceCallSocketBridge>(null, null),
                    scope.get<VoiceCallAgoraManager>(null, null),
                    scope.get<VoiceCallPendingCallHolder>(null, null),
                    scope.get<VoiceCallNotificationHelper>(null, null),
                    scope.get<OemPermissionHelper>(null, null),
                    scope.get<Context>(null, null)
                )
            
            // Id 14 takes no Context and no SavedStateHandle. It can be built from a scope that
            // defines just the four types it requests.
            14 -> UserInfoViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null)
                )
            
            // Ids 14, 15 and 16 all start with AppNavigator, AppState and NetWorkRepository. Ids
            // 15 and 16 then both add AppStoreDataSource and Context, but in opposite orders.
            15 -> ProfileInfoViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<Context>(null, null)
                )
            
            // Here Context is resolved before AppStoreDataSource, the reverse of id 15. Each
            // branch follows its own constructor's parameter order rather than a shared template,
            // so copying one branch's list into another can misplace arguments.
            16 -> AvatarViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<Context>(null, null),
                    scope.get<AppStoreDataSource>(null, null)
                )
            
            // Id 17 resolves SavedStateHandle first and makes seven lookups. AccountSelectionStore
            // is requested here and by ids 76 and 87. DeregistrationCoordinator is requested here
            // and by ids 0, 76 and 87.
            17 -> AccountSwitchViewModel(
                    scope.get<SavedStateHandle>(null, null),
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AccountSelectionStore>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<DeregistrationCoordinator>(null, null)
                )
            
            // Id 18 takes no NetWorkRepository. VoiceCallKeepAliveHelper is requested by no other
            // branch, VersionUpdateManager is shared with ids 76 and 87, and OemPermissionHelper
            // is shared with id 13.
            18 -> SettingViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<Context>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<VersionUpdateManager>(null, null),
                    scope.get<VoiceCallKeepAliveHelper>(null, null),
                    scope.get<OemPermissionHelper>(null, null)
                )
            
            // SavedStateHandle is the fourth of six lookups here, after NetWorkRepository. If it
            // has no definition, the first three have already resolved when the build stops.
            19 -> AgreementViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<SavedStateHandle>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<Context>(null, null)
                )
            
            // Ids 20 and 21 begin with the same four lookups. Id 21 appends SavedStateHandle, so
            // in a scope without one, only id 21 fails.
            20 -> PermissionApplyViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null)
                )
            
            // The five types of id 21, in this exact order, are also requested by ids 32 and 56.
            // Only the class constructed tells those branches apart.
            21 -> PermissionApplyStatusViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<SavedStateHandle>(null, null)
                )
            
            // Arguments are passed by position, so the PilotCertViewModel constructor's parameter
            // names play no part; each lookup is by type.
            22 -> PilotCertViewModel(
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<UploadManager>(null, null),
                    scope.get<Context>(null, null),
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null)
                )
            
            // Ids 23 and 26 request the same four types in the same order, starting with
            // NetWorkRepository. Both end with AppNavigator and AppState, the reverse of the order
            // used by ids 5 and 14.
            23 -> WalletViewModel(
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null)
                )
            
            // Id 24 makes three lookups and needs no AppStoreDataSource. It is the shortest branch
            // among ids 22 to 26.
            24 -> WithdrawViewModel(
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null)
                )
            
            // Id 25 resolves the same six types in the same order as id 11. A scope that can build
            // one of these ids can therefore build the other.
            25 -> WithdrawalSettingsViewModel(
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<Context>(null, null),
                    scope.get<UploadManager>(null, null),
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null)
                )
            
            // Id 26 matches id 23 in both types and order, so the two branches differ only in the
            // class they construct.
            26 -> PointsRedemptionViewModel(
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null)
                )
            
            // Id 27 takes SavedStateHandle third, between AppState and NetWorkRepository. Ids 38
            // and 39 use this same five-type order.
            27 -> PayMentViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<SavedStateHandle>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null)
                )
            
            // Anything not matched by a numbered branch, including a future id added without a
            // branch, reaches the else at the end.
            28 -> PaymentCollectionDetailsViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null),
                    scope.get<Context>(null, null)
                )
            
            // Ids 29 to 58: each dependency comes from scope.get with no qualifier and no parameters,
            // so values passed where the view model is requested never reach a constructor. Id 58
            // builds PmProjectAddViewModel. The ids must stay in step with the registrations that
            // create each factory, because renumbering a branch silently changes which view model a
            // registration returns.
            29 -> SplashViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null))
            // Ids 30 and 31 request the four types of id 5 in the same order, written with the
            // class-taking form of get. Passing qualifier = null and parameters = null by name
            // selects the same unqualified definitions that the reified calls above do.
            30 -> OfflineCollectionHomeViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // Id 31 shares its lookups with id 30 entry for entry. If the two ids were exchanged,
            // both would still build without error, yet each would produce the other's class.
            31 -> OfflineCollectionRegisterViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // SavedStateHandle is fetched from the scope like any other dependency, so one must be
            // resolvable whenever this id is built. The same holds for ids 35, 38, 39, 42, 45, 49,
            // 55 and 56.
            32 -> OfflineCollectionDailyViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null))
            // Context is resolved by class only, so any Context definition registered without a
            // qualifier is what this view model receives. Ids 34, 36, 40, 41, 46, 47, 49 and 54 also
            // take it, as does id 58.
            33 -> OrderListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
            // Id 34 resolves the same five types in the same order as ids 33, 36 and 40, with
            // Context last.
            34 -> OrderAddTransferViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
            // Id 35 asks for no AppStoreDataSource, and its four lookups end with
            // SavedStateHandle. Ids 55, 60 and 63 make the same four lookups in the same order.
            35 -> HistoricalShootingInfoViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null))
            // Id 36 has the same list as ids 33, 34 and 40. Which of those four classes gets built
            // depends only on the id.
            36 -> WriteOffListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
            // Id 37 requests the four core types and no Context or SavedStateHandle. Ids 50 to 53
            // make the same four lookups in the same order.
            37 -> DepositOrderListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // Ids 38 and 39 resolve identical lists, with SavedStateHandle third, followed by
            // NetWorkRepository and then AppStoreDataSource.
            38 -> DepositOrderDetailViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // Id 39 uses the same lookup order as ids 38 and 27. A missing definition for any one
            // of these five types breaks all three branches.
            39 -> ShootingInfoViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // Id 40 mirrors ids 33, 34 and 36. In a scope lacking Context, all four fail at their
            // fifth lookup, after the first four have already resolved.
            40 -> TaskListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
            // AutoRetouchApi is requested only by id 41.
            41 -> TravelAlbumEntryViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null), scope.get(clazz = AutoRetouchApi::class, qualifier = null, parameters = null))
            // This branch has the largest set of dependencies among ids 29 to 58, seven in all.
            // WiredTransferPhotoStore and OtgCameraController are requested by no other branch, so
            // a missing definition for either breaks only id 42.
            42 -> TravelAlbumDetailViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = WiredTransferPhotoStore::class, qualifier = null, parameters = null), scope.get(clazz = OtgCameraController::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // Id 43 makes three lookups and takes no NetWorkRepository. Among ids 29 to 58, only
            // id 29 also skips it.
            43 -> AllFunctionsViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // Id 44 needs only the navigator, state and network types. It is one of the shorter
            // branches in the ids 29 to 58 range.
            44 -> TravelAlbumAIJobListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null))
            // Id 45 is id 44's list with SavedStateHandle inserted third. That single extra lookup
            // means a scope without SavedStateHandle can build id 44 but not id 45.
            45 -> TravelAlbumAIJobDetailViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null))
            // Among ids 29 to 58, TransferRepository is needed only by ids 46 and 49. UploadManager
            // is needed by those two and by id 58.
            46 -> TaskAddViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = TransferRepository::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null), scope.get(clazz = UploadManager::class, qualifier = null, parameters = null))
            // Id 47 takes Context but no AppStoreDataSource, for four lookups, with Context last.
            47 -> TaskDetailViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
            // Id 48 has a single dependency and requests neither AppNavigator nor AppState. The
            // factory can build it from a scope that holds only a NetWorkRepository definition.
            48 -> TaskManagementEditorViewModel(scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null))
            // Id 49 requests eight dependencies, the most in the ids 29 to 58 range.
            // SavedStateHandle comes last, so all seven other lookups run before a missing
            // SavedStateHandle stops the build.
            49 -> MultiTravelTaskAddViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = TransferRepository::class, qualifier = null, parameters = null), scope.get(clazz = UploadManager::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null))
            // Ids 50 to 53 each make the same four lookups in the same order, so the constructed
            // class is all that tells them apart.
            50 -> OrderSelectViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // Id 51 needs exactly the definitions of id 50. Whatever builds one can build the
            // other.
            51 -> ScheduleViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // Id 52 repeats the four core lookups without Context, SavedStateHandle or
            // UploadManager.
            52 -> ProjectListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // Id 53 shares its list with ids 50 to 52.
            53 -> ProjectAddViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // LocationStateRepository and MessageUnreadManager are requested only here, by id 54.
            54 -> HomeViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null), scope.get(clazz = LocationStateRepository::class, qualifier = null, parameters = null), scope.get(clazz = MessageUnreadManager::class, qualifier = null, parameters = null))
            // Id 55 makes the same four lookups as id 35, ending with SavedStateHandle.
            55 -> ProjectDetailViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null))
            // Id 56 is id 55's list with AppStoreDataSource inserted before SavedStateHandle. That
            // gives the same five-type order as ids 21 and 32.
            56 -> ProjectEditViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null))
            // Arguments are positional. This constructor takes NetWorkRepository first and
            // AppNavigator third, unlike the other branches of ids 29 to 58 that use both. Each argument has a
            // distinct type, so an order that does not match the constructor fails to compile
            // rather than passing the wrong object.
            57 -> PmManagerViewModel(scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null))
            // Id 58 is the last branch to pass qualifier and parameters by name. It resolves
            // UploadManager before Context, following this constructor's parameter order.
            58 -> PmProjectAddViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = UploadManager::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
            // Ids 59 to 88: each call builds a new view model; id 88 builds MaterialDetailsViewModel.
            // Every dependency is looked up by class with scope.get, which throws when the scope has
            // no definition for that type, so a missing registration shows up only when the affected
            // branch runs.
            // Ids are positional and carry no names, so renumbering or reordering branches changes
            // which view model every existing classId builds.
            59 -> StatisticsViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(AppStoreDataSource::class)
            )
            // Branches that take a SavedStateHandle (60, 61, 63, 70, 79, 82, 84, 85 and 88) can
            // only be built where the scope can supply one. The other branches of ids 59 to 88 never
            // ask for it.
            60 -> PmProjectDetailViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(SavedStateHandle::class)
            )
            // From id 59 onward, get is given only the class, and qualifier and parameters take
            // their null defaults, so the lookup matches the earlier branches. Id 61 makes seven
            // lookups and puts SavedStateHandle third.
            61 -> PmProjectEditViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(SavedStateHandle::class),
                scope.get(NetWorkRepository::class),
                scope.get(AppStoreDataSource::class),
                scope.get(UploadManager::class),
                scope.get(Context::class)
            )
            // Id 62 requests the four core types in the same order as id 5, with no Context or
            // SavedStateHandle.
            62 -> PunchPointListViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(AppStoreDataSource::class)
            )
            // Id 63 makes the same four lookups as ids 35, 55 and 60, in the same order.
            63 -> PunchPointDetailViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(SavedStateHandle::class)
            )
            // Ids 64 and 65 make the same six lookups in the same order, with Context fourth and
            // UploadManager last.
            64 -> AddPunchPointViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(Context::class),
                scope.get(AppStoreDataSource::class),
                scope.get(UploadManager::class)
            )
            // Id 65 matches id 64 entry for entry. Exchanging these two ids would build the other
            // class silently.
            65 -> EditPunchPointViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(Context::class),
                scope.get(AppStoreDataSource::class),
                scope.get(UploadManager::class)
            )
            // Gson is resolved only by id 66, so a scope without a Gson definition breaks this
            // branch alone. NetWorkRepository comes first and the navigator and state come last.
            66 -> ScenicSelectionViewModel(
                scope.get(NetWorkRepository::class),
                scope.get(Context::class),
                scope.get(AppStoreDataSource::class),
                scope.get(Gson::class),
                scope.get(AppNavigator::class),
                scope.get(AppState::class)
            )
            // Id 67 makes six lookups, starting with NetWorkRepository and ending with
            // UploadManager.
            67 -> ScenicApplicationViewModel(
                scope.get(NetWorkRepository::class),
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(Context::class),
                scope.get(AppStoreDataSource::class),
                scope.get(UploadManager::class)
            )
            // Ids 68 and 69 need only AppNavigator and AppState, the same pair as id 29. These are
            // among the fewest lookups of any branch.
            68 -> SettlementViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class)
            )
            // Id 69 has the same two lookups as id 68.
            69 -> SettlementReviewViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class)
            )
            // Id 70 resolves SavedStateHandle first, as id 17 does. A scope without one fails this
            // branch before any other lookup runs.
            70 -> OperatingAreaViewModel(
                scope.get(SavedStateHandle::class),
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class)
            )
            // Branches 71 and 74 both resolve ScenicQueueSocketBridge, ScenicQueueSocketClient and
            // AliyunNlsTtsManager. Whether they get the same instances depends on how those types are
            // defined in the scope, not on this factory.
            71 -> ScenicQueueViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(AliyunNlsTtsManager::class),
                scope.get(AppStoreDataSource::class),
                scope.get(NetWorkRepository::class),
                scope.get(ScenicQueueSocketBridge::class),
                scope.get(ScenicQueueSocketClient::class)
            )
            // AliyunNlsTtsManager is requested by ids 71, 72 and 74. Id 72 takes it without the
            // queue socket types, and also takes Context.
            72 -> ScenicQueueSettingsViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(Context::class),
                scope.get(AliyunNlsTtsManager::class),
                scope.get(AppStoreDataSource::class),
                scope.get(NetWorkRepository::class)
            )
            // Id 73 makes the four core lookups in the same order as id 5.
            73 -> ScenicQueueSettingChangeLogViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(AppStoreDataSource::class)
            )
            // Id 74 asks for the same seven types as id 71 but in a different order, with
            // AliyunNlsTtsManager moved to the end.
            74 -> ScenicPromotionViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(AppStoreDataSource::class),
                scope.get(ScenicQueueSocketBridge::class),
                scope.get(ScenicQueueSocketClient::class),
                scope.get(AliyunNlsTtsManager::class)
            )
            // ScenicPromotionMaterialUploader is resolved only by id 75. It comes last, after the
            // four core lookups.
            75 -> ScenicPromotionSettingsViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(AppStoreDataSource::class),
                scope.get(ScenicPromotionMaterialUploader::class)
            )
            // Requests the same six dependencies as branch 87, in the same order. Among ids 59 to
            // 88, AccountSelectionStore, DeregistrationCoordinator and VersionUpdateManager are
            // resolved only by these two branches.
            76 -> LoginViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(AccountSelectionStore::class),
                scope.get(DeregistrationCoordinator::class),
                scope.get(VersionUpdateManager::class)
            )
            // Id 77 makes five lookups, with Context last. This order matches ids 33, 34, 36 and
            // 40.
            77 -> AliveManageViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(AppStoreDataSource::class),
                scope.get(Context::class)
            )
            // Id 78 takes no NetWorkRepository. Its five lookups are Context, AppStoreDataSource
            // and UploadManager after the navigator and state.
            78 -> AddAliveModalViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(Context::class),
                scope.get(AppStoreDataSource::class),
                scope.get(UploadManager::class)
            )
            // Id 79 takes SavedStateHandle third and Context last, but no AppStoreDataSource.
            79 -> AliveDetailsViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(SavedStateHandle::class),
                scope.get(NetWorkRepository::class),
                scope.get(Context::class)
            )
            // Id 80 makes the four core lookups in the same order as id 5.
            80 -> AliveAlbumViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(AppStoreDataSource::class)
            )
            // Id 81 is id 78's list with NetWorkRepository appended. A scope without a network
            // definition can therefore build id 78 but not id 81.
            81 -> AliveAlbumAddViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(Context::class),
                scope.get(AppStoreDataSource::class),
                scope.get(UploadManager::class),
                scope.get(NetWorkRepository::class)
            )
            // Id 82 makes the same four lookups as id 45, with SavedStateHandle third.
            82 -> AliveAlbumPreviewViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(SavedStateHandle::class),
                scope.get(NetWorkRepository::class)
            )
            // Id 83 requests the four core types only.
            83 -> AlbumListViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(AppStoreDataSource::class)
            )
            // Requests the same seven dependencies as id 88. Among ids 59 to 88, these two are the
            // only branches that resolve TransferRepository.
            84 -> AlbumDetailsViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(SavedStateHandle::class),
                scope.get(AppStoreDataSource::class),
                scope.get(Context::class),
                scope.get(TransferRepository::class)
            )
            // Id 85 makes three lookups and needs SavedStateHandle but no network or storage
            // definitions.
            85 -> AlbumPreviewViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(SavedStateHandle::class)
            )
            // Id 86 makes the four core lookups in the same order as ids 80 and 83.
            86 -> MaterialListViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(AppStoreDataSource::class)
            )
            // A classId of 87 builds LoginBySmsViewModel, and 76 builds LoginViewModel from
            // identical lookups. Exchanging those two ids would change which class is returned
            // without any failure in this factory.
            87 -> LoginBySmsViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(AccountSelectionStore::class),
                scope.get(DeregistrationCoordinator::class),
                scope.get(VersionUpdateManager::class)
            )
            // Id 88 is the highest numbered branch. Its seven lookups match id 84 and end with
            // TransferRepository, after SavedStateHandle and Context.
            88 -> MaterialDetailsViewModel(
                scope.get(AppNavigator::class),
                scope.get(AppState::class),
                scope.get(NetWorkRepository::class),
                scope.get(SavedStateHandle::class),
                scope.get(AppStoreDataSource::class),
                scope.get(Context::class),
                scope.get(TransferRepository::class)
            )
            
            else -> PaymentCollectionRecordViewModel(
                    scope.get<AppNavigator>(null, null),
                    scope.get<AppState>(null, null),
                    scope.get<NetWorkRepository>(null, null),
                    scope.get<AppStoreDataSource>(null, null)
                )
            
        }
    }
}
