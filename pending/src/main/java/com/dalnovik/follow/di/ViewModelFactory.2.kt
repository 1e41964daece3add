package com.dalnovik.follow.di

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.LocationStateRepository
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.otgcamera.OtgCameraController
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderDetailViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderListViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.ShootingInfoViewModel
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.maintab.viewmodel.AllFunctionsViewModel
import com.dalnovik.follow.ui.order.viewmodel.HistoricalShootingInfoViewModel
import com.dalnovik.follow.ui.order.viewmodel.OrderAddTransferViewModel
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.ui.order.viewmodel.WriteOffListViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionHomeViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectAddViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectDetailViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectEditViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectListViewModel
import com.dalnovik.follow.ui.schedule.viewmodel.ScheduleViewModel
import com.dalnovik.follow.ui.splash.viewmodel.SplashViewModel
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
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin view model definitions; classId selects which view model is built from the scope.
class ViewModelFactory(private val classId: Int) : Function2<Scope, ParametersHolder, Any?> {
    /**
     * The parameter holder is never read. Every dependency comes from scope.get with no qualifier
     * and no parameters, so values passed where the view model is requested never reach a
     * constructor. As a Function2 of Scope and ParametersHolder, this matches the shape of a Koin
     * definition lambda with a Scope receiver. The return type narrows Any? to Any because every
     * branch constructs an object.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        // Any classId outside 0 to 28, negatives included, falls to the else branch and builds
        // PmProjectAddViewModel. The ids must stay in step with the registrations that create each
        // factory, because renumbering a branch silently changes which view model a registration
        // returns.
        return when (this@ViewModelFactory.classId) {
            // Each scope.get looks up a dependency by class alone, left to right. If the scope has
            // no unqualified definition for a class, that lookup throws and no view model is
            // returned for this id.
            0 -> SplashViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null))
            1 -> OfflineCollectionHomeViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            2 -> OfflineCollectionRegisterViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // SavedStateHandle is fetched from the scope like any other dependency, so one must be
            // resolvable whenever this id is built. The same holds for ids 6, 9, 10, 13, 16, 20,
            // 26 and 27.
            3 -> OfflineCollectionDailyViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null))
            // Context is resolved by class only, so any Context definition registered without a
            // qualifier is what this view model receives. Ids 5, 7, 11, 12, 17, 18, 20 and 25 also
            // take it, as does the else branch.
            4 -> OrderListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
            5 -> OrderAddTransferViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
            6 -> HistoricalShootingInfoViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null))
            7 -> WriteOffListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
            8 -> DepositOrderListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // SavedStateHandle comes third here, ahead of NetWorkRepository, while
            // OfflineCollectionDailyViewModel takes it last. Check each constructor's order rather
            // than copying a neighbouring branch.
            9 -> DepositOrderDetailViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            10 -> ShootingInfoViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            11 -> TaskListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
            // AutoRetouchApi is requested only by id 12.
            12 -> TravelAlbumEntryViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null), scope.get(clazz = AutoRetouchApi::class, qualifier = null, parameters = null))
            // This branch has the largest set of dependencies, seven in all.
            // WiredTransferPhotoStore and OtgCameraController are requested by no other branch, so
            // a missing definition for either breaks only id 13.
            13 -> TravelAlbumDetailViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = WiredTransferPhotoStore::class, qualifier = null, parameters = null), scope.get(clazz = OtgCameraController::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            14 -> AllFunctionsViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            15 -> TravelAlbumAIJobListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null))
            16 -> TravelAlbumAIJobDetailViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null))
            // TransferRepository is needed only by ids 17 and 20. UploadManager is needed by those
            // two and by the else branch.
            17 -> TaskAddViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = TransferRepository::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null), scope.get(clazz = UploadManager::class, qualifier = null, parameters = null))
            18 -> TaskDetailViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
            // This is the only branch without AppNavigator and AppState; it takes just a
            // NetWorkRepository.
            19 -> TaskManagementEditorViewModel(scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null))
            // Here UploadManager comes before Context, the reverse of TaskAddViewModel, and
            // SavedStateHandle is last.
            20 -> MultiTravelTaskAddViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = TransferRepository::class, qualifier = null, parameters = null), scope.get(clazz = UploadManager::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null))
            21 -> OrderSelectViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            22 -> ScheduleViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            23 -> ProjectListViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            24 -> ProjectAddViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null))
            // LocationStateRepository and MessageUnreadManager are requested only here, by id 25.
            25 -> HomeViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null), scope.get(clazz = LocationStateRepository::class, qualifier = null, parameters = null), scope.get(clazz = MessageUnreadManager::class, qualifier = null, parameters = null))
            26 -> ProjectDetailViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null))
            27 -> ProjectEditViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = SavedStateHandle::class, qualifier = null, parameters = null))
            // Arguments are positional. This constructor takes NetWorkRepository first and
            // AppNavigator third, unlike every other branch that uses both. Each argument has a
            // distinct type, so an order that does not match the constructor fails to compile
            // rather than passing the wrong object.
            28 -> PmManagerViewModel(scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null))
            else -> PmProjectAddViewModel(scope.get(clazz = AppNavigator::class, qualifier = null, parameters = null), scope.get(clazz = AppState::class, qualifier = null, parameters = null), scope.get(clazz = NetWorkRepository::class, qualifier = null, parameters = null), scope.get(clazz = AppStoreDataSource::class, qualifier = null, parameters = null), scope.get(clazz = UploadManager::class, qualifier = null, parameters = null), scope.get(clazz = Context::class, qualifier = null, parameters = null))
        }
    }
}
