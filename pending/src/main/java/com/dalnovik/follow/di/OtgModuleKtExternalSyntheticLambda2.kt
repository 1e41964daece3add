/*
 * Builds one dependency for the Koin container, chosen by classId: invoke resolves each
 * constructor argument from the given Scope and returns the new object. Any id outside 0–28,
 * including negative ids, falls through to the training result view model, which also reads a call
 * parameter. Several cases depend on types that other cases build; for example, the travel-album
 * uploader needs the upload manager, the auto-retouch coordinator and the wired-transfer store.
 * Resolving one type may therefore construct the others it needs first. Coroutine scopes are
 * looked up under two qualifiers, "scope.appState" and "scope.main".
 */
package com.dalnovik.follow.di

import android.content.Context
import com.google.gson.Gson
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.network.db.UploadTaskDao
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.LocationStateRepository
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.otgcamera.OtgCameraController
import com.dalnovik.follow.otgcamera.OtgUploadSink
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.push.PushRegistrationManager
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMaterialUploader
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketBridge
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketClient
import com.dalnovik.follow.ui.task.view.TaskAddScreenKtExternalSyntheticLambda2
import com.dalnovik.follow.ui.training.data.TrainingApi
import com.dalnovik.follow.ui.training.data.TrainingAttemptDetail
import com.dalnovik.follow.ui.training.data.TrainingContext
import com.dalnovik.follow.ui.training.data.TrainingDataSource
import com.dalnovik.follow.ui.training.data.TrainingMmkvPendingStorage
import com.dalnovik.follow.ui.training.data.TrainingPendingSubmissionStore
import com.dalnovik.follow.ui.training.data.TrainingRemoteServiceFactory
import com.dalnovik.follow.ui.training.data.TrainingResultSeedStore
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.ui.travelalbum.importer.PhoneAlbumImageImporter
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchApi
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchCoordinator
import com.dalnovik.follow.ui.travelalbum.otg.NetworkAutoRetouchApi
import com.dalnovik.follow.ui.travelalbum.otg.TravelAlbumOtgUploader
import com.dalnovik.follow.ui.travelalbum.storage.MMKVAutoRetouchStore
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoStore
import com.dalnovik.follow.ui.wildreport.data.WildReportAttachmentUploader
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.dalnovik.follow.utils.cloud.CloudOssUtils
import com.dalnovik.follow.utils.cloud.DownloadRepository
import com.dalnovik.follow.utils.cloud.DownloadTaskDao
import com.dalnovik.follow.utils.cloud.OssFileTaskDao
import com.dalnovik.follow.utils.cloud.UploadNotifier
import com.dalnovik.follow.utils.cloud.UploadRepository
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/** Koin definition bodies, chosen by [classId]. */
class OtgModuleKtExternalSyntheticLambda2(val classId: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * Koin calls this with the requesting scope and the parameters given at lookup time; only the
     * fallback branch reads holder, and every numbered case ignores it.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        when (classId) {
            0 -> {
                val api = scope.get<NetworkApi>()
                return NetworkAutoRetouchApi(api)
            }
            1 -> {
                val source = scope.get<AppStoreDataSource>()
                val api = scope.get<AutoRetouchApi>()
                val store = scope.get<MMKVAutoRetouchStore>()
                // The coordinator gets this wrapper, built around the data source, as its third
                // argument instead of the data source itself.
                val lambda = OtgModuleKtExternalSyntheticLambda9(source, 1)
                // The lookup must stay qualified; an unnamed CoroutineScope request would not
                // reach this definition.
                val appScope = scope.get<CoroutineScope>(named("scope.appState"))
                return AutoRetouchCoordinator(api, store, lambda, appScope)
            }
            2 -> {
                val source = scope.get<AppStoreDataSource>()
                val store = scope.get<MMKVAutoRetouchStore>()
                return WiredTransferPhotoStore(source, store)
            }
            3 -> {
                val context: Context = scope.androidContext()
                return PhoneAlbumImageImporter(context)
            }
            4 -> {
                val context: Context = scope.androidContext()
                // Uses the types built by case 25 (UploadManager), case 1 (AutoRetouchCoordinator)
                // and case 2 (WiredTransferPhotoStore), so all three must be resolvable before
                // this uploader can be created.
                val manager = scope.get<UploadManager>()
                val repository = scope.get<NetWorkRepository>()
                val source = scope.get<AppStoreDataSource>()
                val coordinator = scope.get<AutoRetouchCoordinator>()
                val store = scope.get<WiredTransferPhotoStore>()
                return TravelAlbumOtgUploader(context, manager, repository, source, coordinator, store)
            }
            5 -> {
                // Serves the container's TravelAlbumOtgUploader under the OtgUploadSink type, so
                // code that asks only for the sink, such as case 6, can receive the uploader.
                val sink: OtgUploadSink = scope.get<TravelAlbumOtgUploader>()
                return sink
            }
            6 -> {
                val context: Context = scope.androidContext()
                val sink = scope.get<OtgUploadSink>()
                val appScope = scope.get<CoroutineScope>(named("scope.appState"))
                return OtgCameraController(context, sink, appScope)
            }
            7 -> {
                val gate = scope.get<DeregistrationBusinessGate>()
                val repository = scope.get<NetWorkRepository>()
                val context: Context = scope.androidContext()
                val appScope = scope.get<CoroutineScope>(named("scope.appState"))
                // Dependencies are resolved gate first, but the constructor takes repository,
                // context, scope and gate in that order, so keep the positions aligned when
                // editing.
                return MessageUnreadManager(repository, context, appScope, gate)
            }
            8 -> {
                val gate = scope.get<DeregistrationBusinessGate>()
                val repository = scope.get<NetWorkRepository>()
                val source = scope.get<AppStoreDataSource>()
                val appScope = scope.get<CoroutineScope>(named("scope.appState"))
                val context: Context = scope.androidContext()
                // The constructor order differs from the resolution order here too: repository,
                // source, scope, context, gate.
                return PushRegistrationManager(repository, source, appScope, context, gate)
            }
            9 -> {
                val source = scope.get<AppStoreDataSource>()
                val appScope = scope.get<CoroutineScope>(named("scope.appState"))
                return LocationStateRepository(source, appScope)
            }
            10 -> {
                val dao = scope.get<UploadTaskDao>()
                return LocalDataSource(dao)
            }
            11 -> return TrainingResultSeedStore()
            12 -> {
                val source = scope.get<LocalDataSource>()
                // Takes the "scope.main" scope, not "scope.appState"; UploadManager in case 25
                // uses the same qualifier.
                val mainScope = scope.get<CoroutineScope>(named("scope.main"))
                return TransferRepository(source, mainScope)
            }
            13 -> {
                val dao = scope.get<OssFileTaskDao>()
                val utils = scope.get<CloudOssUtils>()
                val context: Context = scope.androidContext()
                val notifier = scope.get<UploadNotifier>()
                val repository = scope.get<NetWorkRepository>()
                val source = scope.get<AppStoreDataSource>()
                return UploadRepository(dao, utils, context, notifier, repository, source)
            }
            14 -> {
                val dao = scope.get<DownloadTaskDao>()
                val utils = scope.get<CloudOssUtils>()
                val context: Context = scope.androidContext()
                return DownloadRepository(dao, utils, context)
            }
            15 -> {
                // The training factory takes the HttpClient registered under "nonRetrying", which
                // is looked up separately from any unqualified HttpClient.
                val client = scope.get<HttpClient>(named("nonRetrying"))
                val config = scope.get<NetworkConfig>()
                val source = scope.get<AppStoreDataSource>()
                return TrainingRemoteServiceFactory(client, config, source)
            }
            16 -> {
                val factory = scope.get<TrainingRemoteServiceFactory>()
                // The session is read once, when this definition runs, and the token, context and
                // hasSession flag all come from that single read.
                val session = factory.readSession()
                // With no stored session, token falls back to an empty string, context is null and
                // hasSession is false.
                val token = session?.token ?: ""
                val context: TrainingContext? = session?.context
                val hasSession = session != null
                // Gets the same session snapshot and the factory, and is handed to TrainingApi as
                // its last argument.
                val lambda = TaskAddScreenKtExternalSyntheticLambda2(29, session, factory)
                // Client and config come from the factory itself and are not resolved again from
                // the scope.
                return TrainingApi(factory.client, factory.config, token, context, hasSession, lambda)
            }
            17 -> return TrainingMmkvPendingStorage()
            18 -> {
                // Pending submissions go through the storage object that case 17 builds.
                val storage = scope.get<TrainingMmkvPendingStorage>()
                return TrainingPendingSubmissionStore(storage)
            }
            19 -> {
                val api = scope.get<NetworkApi>()
                return NetWorkRepository(api)
            }
            20 -> return ScenicQueueSocketBridge()
            21 -> {
                val bridge = scope.get<ScenicQueueSocketBridge>()
                val gson = scope.get<Gson>()
                return ScenicQueueSocketClient(bridge, gson)
            }
            22 -> return AliyunOSSUtil(scope.get<AppStoreDataSource>())
            // CloudOssUtils needs the NetWorkRepository built by case 19, plus the Android
            // context.
            23 -> return CloudOssUtils(scope.get<NetWorkRepository>(), scope.androidContext())
            24 -> return UploadNotifier()
            25 -> {
                val source = scope.get<LocalDataSource>()
                val repository = scope.get<NetWorkRepository>()
                val context: Context = scope.androidContext()
                val util = scope.get<AliyunOSSUtil>()
                val transferRepository = scope.get<TransferRepository>()
                // UploadManager shares the "scope.main" qualifier with the TransferRepository from
                // case 12, which it also receives.
                val mainScope = scope.get<CoroutineScope>(named("scope.main"))
                return UploadManager(source, repository, context, util, transferRepository, mainScope)
            }
            26 -> {
                val context: Context = scope.androidContext()
                val manager = scope.get<UploadManager>()
                // The uploaders in cases 26 and 27 both receive whatever UploadManager the
                // container hands out.
                return WildReportAttachmentUploader(context, manager)
            }
            27 -> {
                val context: Context = scope.androidContext()
                val manager = scope.get<UploadManager>()
                return ScenicPromotionMaterialUploader(context, manager)
            }
            28 -> {
                val source = scope.get<TrainingDataSource>()
                return TrainingCenterViewModel(source)
            }
            else -> {
                // Requires a String as the first parameter passed when the view model is
                // requested; that value is used as the attempt id.
                val attemptId = holder.elementAt<String>(0, String::class)
                val source = scope.get<TrainingDataSource>()
                val store = scope.get<TrainingResultSeedStore>()
                // The session is read again here, so the context compared below reflects the
                // current session, not the snapshot taken in case 16.
                val session = scope.get<TrainingRemoteServiceFactory>().readSession()
                val context: TrainingContext? = session?.context
                // The seed is taken once and only used when it belongs to this attempt and session context.
                val seeded: TrainingAttemptDetail? = synchronized(store) {
                    val seed = store.seed
                    // The seed is cleared before the match check, so a seed that does not fit this
                    // attempt is thrown away, not kept for a later one.
                    store.seed = null
                    val detail = seed?.second
                    // Example: a seed of (ctxA, detail for attempt "a1") is used when the current
                    // context is ctxA and attemptId is "a1"; with attemptId "a2" the result is
                    // null and the seed is already gone. The context test uses equals, so a seed
                    // with a null context matches when there is no session.
                    if (seed == null || detail == null || seed.first != context || detail.attempt.id != attemptId) {
                        null
                    } else {
                        detail
                    }
                }
                return TrainingResultViewModel(attemptId, source, seededDetail = seeded)
            }
        }
    }
}
