package com.dalnovik.follow.di

import android.content.Context

import androidx.lifecycle.SavedStateHandle

import com.google.gson.Gson
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.ui.accountswitch.data.AccountSelectionStore
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumListViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumPreviewViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AddAliveModalViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumAddViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumPreviewViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveDetailsViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveManageViewModel
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator
import com.dalnovik.follow.ui.login.viewmodel.LoginBySmsViewModel
import com.dalnovik.follow.ui.login.viewmodel.LoginViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectDetailViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectEditViewModel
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
import com.dalnovik.follow.ui.statistics.viewmodel.StatisticsViewModel
import com.dalnovik.follow.utils.VersionUpdateManager
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin view model definition; classId selects which view model is built from the scope.
class ViewModelFactory(val classId: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Each call builds a new view model. Ids 0 to 28 each map to one class. Every other Int,
     * negative or 29 and above, falls through to MaterialDetailsViewModel, so a new view model
     * needs its own branch before else, or its id will build that one instead. The result is typed
     * Any, so nothing here checks that classId matches the type the definition is registered for.
     * Every dependency is looked up by class with scope.get, which throws when the scope has no
     * definition for that type, so a missing registration shows up only when the affected branch
     * runs.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any  = when(classId) {
        // Ids are positional and carry no names, so renumbering or reordering branches changes
        // which view model every existing classId builds.
        0 -> StatisticsViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class)
        )
        // Branches that take a SavedStateHandle (1, 2, 4, 11, 20, 23, 25, 26 and the fallback) can
        // only be built where the scope can supply one. The other branches never ask for it.
        1 -> PmProjectDetailViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            savedStateHandle = scope.get(SavedStateHandle::class)
        )
        2 -> PmProjectEditViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            savedStateHandle = scope.get(SavedStateHandle::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class),
            uploadManager = scope.get(UploadManager::class),
            application = scope.get(Context::class)
        )
        3 -> PunchPointListViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class)
        )
        4 -> PunchPointDetailViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            savedStateHandle = scope.get(SavedStateHandle::class)
        )
        5 -> AddPunchPointViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            application = scope.get(Context::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class),
            uploadManager = scope.get(UploadManager::class)
        )
        6 -> EditPunchPointViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            application = scope.get(Context::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class),
            uploadManager = scope.get(UploadManager::class)
        )
        // Gson is requested only by this branch; no other view model here resolves it.
        7 -> ScenicSelectionViewModel(
            repo = scope.get(NetWorkRepository::class),
            context = scope.get(Context::class),
            dataStore = scope.get(AppStoreDataSource::class),
            gson = scope.get(Gson::class),
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class)
        )
        8 -> ScenicApplicationViewModel(
            netWorkRepository = scope.get(NetWorkRepository::class),
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            application = scope.get(Context::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class),
            uploadManager = scope.get(UploadManager::class)
        )
        9 -> SettlementViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class)
        )
        10 -> SettlementReviewViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class)
        )
        11 -> OperatingAreaViewModel(
            savedStateHandle = scope.get(SavedStateHandle::class),
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class)
        )
        // Branches 12 and 15 both resolve ScenicQueueSocketBridge, ScenicQueueSocketClient and
        // AliyunNlsTtsManager. Whether they get the same instances depends on how those types are
        // defined in the scope, not on this factory.
        12 -> ScenicQueueViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            ttsManager = scope.get(AliyunNlsTtsManager::class),
            dataStoreDataSource = scope.get(AppStoreDataSource::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            socketBridge = scope.get(ScenicQueueSocketBridge::class),
            socketClient = scope.get(ScenicQueueSocketClient::class)
        )
        13 -> ScenicQueueSettingsViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            application = scope.get(Context::class),
            ttsManager = scope.get(AliyunNlsTtsManager::class),
            dataStoreDataSource = scope.get(AppStoreDataSource::class),
            repository = scope.get(NetWorkRepository::class)
        )
        14 -> ScenicQueueSettingChangeLogViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class)
        )
        15 -> ScenicPromotionViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class),
            socketBridge = scope.get(ScenicQueueSocketBridge::class),
            socketClient = scope.get(ScenicQueueSocketClient::class),
            ttsManager = scope.get(AliyunNlsTtsManager::class)
        )
        // ScenicPromotionMaterialUploader is requested only by this branch.
        16 -> ScenicPromotionSettingsViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            repository = scope.get(NetWorkRepository::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class),
            materialUploader = scope.get(ScenicPromotionMaterialUploader::class)
        )
        // Requests the same six dependencies as branch 28, in the same order.
        // AccountSelectionStore, DeregistrationCoordinator and VersionUpdateManager are resolved
        // only by these two branches.
        17 -> LoginViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            repository = scope.get(NetWorkRepository::class),
            accountSelectionStore = scope.get(AccountSelectionStore::class),
            deregistrationCoordinator = scope.get(DeregistrationCoordinator::class),
            versionUpdateManager = scope.get(VersionUpdateManager::class)
        )
        18 -> AliveManageViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class),
            context = scope.get(Context::class)
        )
        19 -> AddAliveModalViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            context = scope.get(Context::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class),
            uploadManager = scope.get(UploadManager::class)
        )
        20 -> AliveDetailsViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            savedStateHandle = scope.get(SavedStateHandle::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            context = scope.get(Context::class)
        )
        21 -> AliveAlbumViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class)
        )
        22 -> AliveAlbumAddViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            context = scope.get(Context::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class),
            uploadManager = scope.get(UploadManager::class),
            netWorkRepository = scope.get(NetWorkRepository::class)
        )
        23 -> AliveAlbumPreviewViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            savedStateHandle = scope.get(SavedStateHandle::class),
            netWorkRepository = scope.get(NetWorkRepository::class)
        )
        24 -> AlbumListViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class)
        )
        // Requests the same seven dependencies as the fallback branch. These two are the only
        // branches that resolve TransferRepository.
        25 -> AlbumDetailsViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            savedStateHandle = scope.get(SavedStateHandle::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class),
            context = scope.get(Context::class),
            transferRepository = scope.get(TransferRepository::class)
        )
        26 -> AlbumPreviewViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            savedStateHandle = scope.get(SavedStateHandle::class)
        )
        27 -> MaterialListViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class)
        )
        28 -> LoginBySmsViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            repository = scope.get(NetWorkRepository::class),
            accountSelectionStore = scope.get(AccountSelectionStore::class),
            deregistrationCoordinator = scope.get(DeregistrationCoordinator::class),
            versionUpdateManager = scope.get(VersionUpdateManager::class)
        )
        else -> MaterialDetailsViewModel(
            appNavigator = scope.get(AppNavigator::class),
            appState = scope.get(AppState::class),
            netWorkRepository = scope.get(NetWorkRepository::class),
            savedStateHandle = scope.get(SavedStateHandle::class),
            appStoreDataSource = scope.get(AppStoreDataSource::class),
            context = scope.get(Context::class),
            transferRepository = scope.get(TransferRepository::class)
        )
    }
}
