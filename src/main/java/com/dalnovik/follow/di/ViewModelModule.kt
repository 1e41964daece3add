/*
 * Registers every screen's state holder with Koin, so screens can ask for them by type instead of
 * building them by hand. Three styles are mixed here. Factory blocks return a brand-new object on
 * every lookup. viewModel blocks use hand-written constructor calls. viewModelOf entries take a
 * constructor reference and let Koin fill each parameter. Every constructor argument is resolved
 * from the other Koin modules loaded alongside this one, and nothing is built until a screen asks
 * for it, so a missing dependency only shows up at that lookup.
 */
package com.dalnovik.follow.di

import com.dalnovik.follow.ui.accountswitch.viewmodel.AccountSwitchViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumListViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumPreviewViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AddAliveModalViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumAddViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumPreviewViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveDetailsViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveManageViewModel
import com.dalnovik.follow.ui.camera.viewmodel.QrCodeScanViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudFilePreviewViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageTransitViewModel
import com.dalnovik.follow.ui.common.viewmodel.AvatarViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.BindAcquirerViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CommissionRateLogViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationAcquirerViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationOrderListViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.ReferralOrderSelectViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderDetailViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderListViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.ShootingInfoViewModel
import com.dalnovik.follow.ui.deregistration.DeregistrationViewModel
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.info.viewmodel.UserInfoViewModel
import com.dalnovik.follow.ui.invite.viewmodel.InviteRecordViewModel
import com.dalnovik.follow.ui.invite.viewmodel.PhotographerInviteViewModel
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportHistoryViewModel
import com.dalnovik.follow.ui.locationreport.viewmodel.LocationReportViewModel
import com.dalnovik.follow.ui.login.viewmodel.InviteCodeViewModel
import com.dalnovik.follow.ui.login.viewmodel.LoginBySmsViewModel
import com.dalnovik.follow.ui.login.viewmodel.LoginViewModel
import com.dalnovik.follow.ui.login.viewmodel.RegisterViewModel
import com.dalnovik.follow.ui.maintab.viewmodel.AllFunctionsViewModel
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel
import com.dalnovik.follow.ui.material.viewmodel.EditMaterialViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailNewViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialPreviewViewModel
import com.dalnovik.follow.ui.material.viewmodel.UploadMaterialViewModel
import com.dalnovik.follow.ui.msg.viewmodel.MsgDetailViewModel
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaViewModel
import com.dalnovik.follow.ui.order.viewmodel.HistoricalShootingInfoViewModel
import com.dalnovik.follow.ui.order.viewmodel.OrderAddTransferViewModel
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.ui.order.viewmodel.WriteOffListViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionHomeViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionRecordViewModel
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyStatusViewModel
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectDetailViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectEditViewModel
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionViewModel
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectAddViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectDetailViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectEditViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectListViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointDetailViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel
import com.dalnovik.follow.ui.sample.viewmodel.SampleDetailViewModel
import com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel
import com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionViewModel
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingChangeLogViewModel
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.viewmodel.SettlementReviewViewModel
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.viewmodel.SettlementViewModel
import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel
import com.dalnovik.follow.ui.schedule.viewmodel.ScheduleViewModel
import com.dalnovik.follow.ui.setting.viewmodel.AgreementViewModel
import com.dalnovik.follow.ui.setting.viewmodel.SettingViewModel
import com.dalnovik.follow.ui.splash.viewmodel.SplashViewModel
import com.dalnovik.follow.ui.statistics.viewmodel.StatisticsViewModel
import com.dalnovik.follow.ui.task.viewmodel.MultiTravelTaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.OrderSelectViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskDetailViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskListViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskManagementEditorViewModel
import com.dalnovik.follow.ui.training.data.TrainingAttachmentDownloader
import com.dalnovik.follow.ui.training.data.TrainingAttemptDetail
import com.dalnovik.follow.ui.training.data.TrainingRemoteServiceFactory
import com.dalnovik.follow.ui.training.data.TrainingResultSeedStore
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel
import com.dalnovik.follow.ui.transfer.viewmodel.PreviewViewModel
import com.dalnovik.follow.ui.transfer.viewmodel.TransferViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobListViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel
import com.dalnovik.follow.ui.wallet.viewmodel.WalletViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportDetailViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportHomeViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportListViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportRiskMapViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSupplementViewModel
import com.dalnovik.follow.ui.withdraw.viewmodel.WithdrawViewModel
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import com.dalnovik.follow.voicecall.viewmodel.VoiceCallViewModel

import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * ViewModel 统一注册模块
 *
 * 所有 ViewModel 都以 factory 方式注册，每次获取都创建新实例。
 */
val viewModelModule = module {
    // Each get() asks Koin for one constructor parameter, matched by that parameter's declared
    // type. The number of get() calls must therefore equal the constructor's parameter count, so
    // adding or removing a parameter in TrainingCenterViewModel means editing this line too.
    // Because this is a factory, every lookup builds a separate instance and callers share no
    // state.
    factory { TrainingCenterViewModel(get()) }
    // Same factory rule: a screen that resolves this twice gets two unrelated objects, so any
    // state meant to persist must be kept by whoever holds the reference.
    factory { params ->
        val attemptId: String = params.get()
        val store = get<TrainingResultSeedStore>()
        val context = get<TrainingRemoteServiceFactory>().readSession()?.context
        // The seed is taken once, cleared even on a mismatch, and used only for this attempt and context.
        val seeded = synchronized(store) {
            val seed = store.seed
            store.seed = null
            (seed?.second as? TrainingAttemptDetail)?.takeIf { seed.first == context && it.attempt.id == attemptId }
        }
        TrainingResultViewModel(attemptId, get(), initialDetail = seeded)
    }
    // Unlike the factory lines above, viewModel is Koin's definition for Android ViewModel
    // lookups. When a screen obtains it through Koin's ViewModel helpers, the instance lives in
    // the owner's ViewModelStore and survives configuration changes. The task id comes from the
    // screen's parameters.
    viewModel { params -> TrainingReadingViewModel(get(), params.get(), TrainingAttachmentDownloader(androidContext().cacheDir, OkHttpClient())) }
    // The task id and the reset flag come from the screen's parameters; the rest are fetched by
    // position, each typed by the parameter it fills. A type with no definition fails with a Koin
    // resolution error the first time a screen requests this.
    viewModel { params -> TrainingExamViewModel(params.get(), get(), get(), params.get()) }
    // viewModelOf generates the get() calls from the constructor reference. Constructor changes in
    // DeregistrationViewModel need no edit here, as long as every new parameter type is provided
    // by some loaded module.
    viewModelOf(::DeregistrationViewModel)
    viewModelOf(::SplashViewModel)
    // MainTabViewModel is a factory, so unlike its viewModelOf neighbours each lookup yields a new
    // object. Code that expects one shared main-tab state must pass the same instance around
    // itself.
    factory { MainTabViewModel(get(), get(), get(), get(), get(), get(), get(), get(named("scope.appState"))) }
    // The order of these lines has no effect on resolution, because Koin finds definitions by type
    // rather than by their position in the module.
    viewModelOf(::AllFunctionsViewModel)
    viewModelOf(::HomeViewModel)
    viewModelOf(::StatisticsViewModel)
    // The login, SMS login, registration and invite-code screens each get their own definition.
    // They can share state only through the dependencies Koin injects into them, never through
    // this module.
    viewModelOf(::LoginViewModel)
    viewModelOf(::LoginBySmsViewModel)
    viewModelOf(::RegisterViewModel)
    viewModelOf(::InviteCodeViewModel)
    viewModelOf(::RealNameAuthViewModel)
    viewModelOf(::UserInfoViewModel)
    viewModelOf(::ProfileInfoViewModel)
    viewModelOf(::AvatarViewModel)
    viewModelOf(::AccountSwitchViewModel)
    viewModelOf(::SettingViewModel)
    viewModelOf(::AgreementViewModel)
    viewModelOf(::PermissionApplyViewModel)
    viewModelOf(::PermissionApplyStatusViewModel)
    viewModelOf(::PilotCertViewModel)
    // The wallet, withdrawal, points and payment entries below follow the same viewModelOf rule:
    // each constructor parameter is looked up by type when the screen first requests the object.
    viewModelOf(::WalletViewModel)
    viewModelOf(::WithdrawViewModel)
    viewModelOf(::WithdrawalSettingsViewModel)
    viewModelOf(::PointsRedemptionViewModel)
    viewModelOf(::PayMentViewModel)
    viewModelOf(::PaymentCollectionDetailsViewModel)
    viewModelOf(::PaymentCollectionRecordViewModel)
    viewModelOf(::OfflineCollectionHomeViewModel)
    viewModelOf(::OfflineCollectionRegisterViewModel)
    viewModelOf(::OfflineCollectionDailyViewModel)
    // Order screens use generated constructor calls, so their dependency lists can change freely
    // as long as each type stays registered.
    viewModelOf(::OrderListViewModel)
    viewModelOf(::OrderAddTransferViewModel)
    // WiredCameraTransferViewModel is one of the few factory entries with an explicit argument
    // list. Its get() calls must stay in step with the constructor, and each lookup returns a
    // fresh instance rather than a retained one.
    factory { WiredCameraTransferViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModelOf(::HistoricalShootingInfoViewModel)
    viewModelOf(::WriteOffListViewModel)
    viewModelOf(::DepositOrderListViewModel)
    viewModelOf(::DepositOrderDetailViewModel)
    viewModelOf(::ShootingInfoViewModel)
    // Task, travel-album and schedule screens are all viewModelOf entries. Their instances come
    // from Koin's ViewModel path and are kept per owner, not created on each call.
    viewModelOf(::TaskListViewModel)
    viewModelOf(::TravelAlbumEntryViewModel)
    viewModelOf(::TravelAlbumDetailViewModel)
    viewModelOf(::TravelAlbumAIJobListViewModel)
    viewModelOf(::TravelAlbumAIJobDetailViewModel)
    viewModelOf(::TaskAddViewModel)
    viewModelOf(::TaskDetailViewModel)
    viewModelOf(::TaskManagementEditorViewModel)
    viewModelOf(::MultiTravelTaskAddViewModel)
    viewModelOf(::OrderSelectViewModel)
    viewModelOf(::ScheduleViewModel)
    // Project and PM-project screens are listed as separate types. Each pair of add and edit
    // screens resolves its own dependencies independently, even when the two constructors ask for
    // the same services.
    viewModelOf(::ProjectListViewModel)
    viewModelOf(::ProjectAddViewModel)
    viewModelOf(::ProjectDetailViewModel)
    viewModelOf(::ProjectEditViewModel)
    viewModelOf(::PmManagerViewModel)
    viewModelOf(::PmProjectAddViewModel)
    viewModelOf(::PmProjectDetailViewModel)
    viewModelOf(::PmProjectEditViewModel)
    viewModelOf(::PunchPointListViewModel)
    viewModelOf(::PunchPointDetailViewModel)
    viewModelOf(::AddPunchPointViewModel)
    viewModelOf(::EditPunchPointViewModel)
    // Scenic selection, settlement, queue and promotion screens rely entirely on type-based
    // resolution. A constructor parameter whose type has more than one possible definition would
    // need a qualifier, which this module does not supply.
    viewModelOf(::ScenicSelectionViewModel)
    viewModelOf(::ScenicApplicationViewModel)
    viewModelOf(::SettlementViewModel)
    viewModelOf(::SettlementReviewViewModel)
    viewModelOf(::OperatingAreaViewModel)
    viewModelOf(::ScenicQueueViewModel)
    viewModelOf(::ScenicQueueSettingsViewModel)
    viewModelOf(::ScenicQueueSettingChangeLogViewModel)
    viewModelOf(::ScenicPromotionViewModel)
    viewModelOf(::ScenicPromotionSettingsViewModel)
    // The live-related and album screens each register their own preview class. Neither reuses
    // another's instance, since every class here is its own Koin key.
    viewModelOf(::AliveManageViewModel)
    viewModelOf(::AddAliveModalViewModel)
    viewModelOf(::AliveDetailsViewModel)
    viewModelOf(::AliveAlbumViewModel)
    viewModelOf(::AliveAlbumAddViewModel)
    viewModelOf(::AliveAlbumPreviewViewModel)
    viewModelOf(::AlbumListViewModel)
    viewModelOf(::AlbumDetailsViewModel)
    viewModelOf(::AlbumPreviewViewModel)
    // Material and sample screens follow the same pattern; adding a new screen of this kind only
    // needs one more viewModelOf line naming its constructor.
    viewModelOf(::MaterialListViewModel)
    viewModelOf(::MaterialDetailsViewModel)
    viewModelOf(::MaterialDetailNewViewModel)
    viewModelOf(::MaterialPreviewViewModel)
    viewModelOf(::EditMaterialViewModel)
    viewModelOf(::UploadMaterialViewModel)
    viewModelOf(::SampleListViewModel)
    viewModelOf(::SampleDetailViewModel)
    viewModelOf(::UploadSampleViewModel)
    viewModelOf(::PhotographerInviteViewModel)
    viewModelOf(::InviteRecordViewModel)
    // Message screens and the QR scanner are resolved lazily, like everything else here. A missing
    // dependency in any of them does not stop the other screens from resolving.
    viewModelOf(::MsgViewModel)
    viewModelOf(::MsgDetailViewModel)
    viewModelOf(::QrCodeScanViewModel)
    // Cooperation-order entries each depend only on their own constructor's parameter types. Koin
    // picks the definitions by type and never by the order in which these lines appear.
    viewModelOf(::CooperationOrderListViewModel)
    viewModelOf(::CooperationAcquirerViewModel)
    viewModelOf(::BindAcquirerViewModel)
    viewModelOf(::CommissionRateLogViewModel)
    viewModelOf(::ReferralOrderSelectViewModel)
    // Cloud storage, transfer and preview screens are plain viewModelOf entries, so their state is
    // scoped to whichever owner requested them.
    viewModelOf(::CloudStorageListViewModel)
    viewModelOf(::CloudStorageTransitViewModel)
    viewModelOf(::CloudFilePreviewViewModel)
    viewModelOf(::TransferViewModel)
    viewModelOf(::PreviewViewModel)
    viewModelOf(::LocationReportViewModel)
    viewModelOf(::LocationReportHistoryViewModel)
    // The wild-report screens are six independent types. Navigating between them does not share
    // one instance unless a screen passes data explicitly.
    viewModelOf(::WildReportHomeViewModel)
    viewModelOf(::WildReportSubmitViewModel)
    viewModelOf(::WildReportListViewModel)
    viewModelOf(::WildReportDetailViewModel)
    viewModelOf(::WildReportSupplementViewModel)
    viewModelOf(::WildReportRiskMapViewModel)
    // VoiceCallViewModel lives outside the ui package but is registered the same way. Each class
    // should appear only once in this module, because a second definition for the same type would
    // clash with or replace the first.
    viewModelOf(::VoiceCallViewModel)
}
