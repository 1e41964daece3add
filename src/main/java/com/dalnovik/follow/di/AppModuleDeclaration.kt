/*
 * Fills a Koin module with the bindings for the id given to the constructor; an id with no branch
 * leaves the module empty. Almost every binding is a single, built on first request and then
 * reused. TrainingDataSource is the exception: a factory rebuilt on each injection. Arguments come
 * from get(), resolved by type or by the qualifiers scope.appState, scope.main and nonRetrying.
 * Those qualifiers must be declared in some loaded module before any of these singles is first
 * requested.
 */
package com.dalnovik.follow.di

import com.dalnovik.follow.network.db.UploadTaskDao
import com.dalnovik.follow.network.repository.LocationStateRepository
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.network.result.ResultHandler
import com.dalnovik.follow.otgcamera.OtgCameraController
import com.dalnovik.follow.otgcamera.OtgUploadSink
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.push.PushRegistrationManager
import com.dalnovik.follow.ui.training.data.TrainingApi
import com.dalnovik.follow.ui.training.data.TrainingDataSource
import com.dalnovik.follow.ui.training.data.TrainingMmkvPendingStorage
import com.dalnovik.follow.ui.training.data.TrainingPendingSubmissionStore
import com.dalnovik.follow.ui.training.data.TrainingRemoteServiceFactory
import com.dalnovik.follow.ui.training.data.TrainingResultSeedStore
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.ui.travelalbum.importer.PhoneAlbumImageImporter
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchApi
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchCoordinator
import com.dalnovik.follow.ui.travelalbum.otg.NetworkAutoRetouchApi
import com.dalnovik.follow.ui.travelalbum.otg.TravelAlbumOtgUploader
import com.dalnovik.follow.ui.travelalbum.storage.MMKVAutoRetouchStore
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoStore
import com.dalnovik.follow.utils.cloud.DownloadRepository
import com.dalnovik.follow.utils.cloud.UploadRepository
import com.dalnovik.follow.share.wechat.AndroidWechatShareClient
import com.dalnovik.follow.share.wechat.WechatShareClient
import com.dalnovik.follow.utils.VersionUpdateManager
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import com.dalnovik.follow.voicecall.agora.VoiceCallAgoraManager
import com.dalnovik.follow.voicecall.model.VoiceCallPendingCallHolder
import com.dalnovik.follow.voicecall.service.VoiceCallNotificationHelper
import com.dalnovik.follow.voicecall.socket.VoiceCallSocketBridge
import com.dalnovik.follow.voicecall.utils.OemPermissionHelper
import com.dalnovik.follow.voicecall.utils.VoiceCallKeepAliveHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Koin module bodies by id: the USB camera and travel-album uploads (0), the repositories, managers
 * and training services (6), voiceModule (10), utilModule (11), voiceCallModule (12) and
 * wechatShareModule (13).
 */
class AppModuleDeclaration(private val id: Int) : (Module) -> Unit {
    /**
     * Koin passes the module under construction. Definitions are only registered here; no instance
     * is built until something asks for it.
     */
    override fun invoke(module: Module) {
        // Ids other than 0, 6, 10, 11, 12 and 13 match no branch and register nothing.
        when (id) {
            0 -> {
                // Consumers ask for the AutoRetouchApi interface and receive the network
                // implementation.
                module.single<AutoRetouchApi> { NetworkAutoRetouchApi(get()) }
                module.single {
                    // The coordinator receives a prefix provider instead of a fixed string, plus
                    // the app-state scope.
                    AutoRetouchCoordinator(
                        get(), get<MMKVAutoRetouchStore>(), AccountCachePrefixProvider(get(), 1),
                        get(named("scope.appState")),
                    )
                }
                // This store and the coordinator share the one MMKVAutoRetouchStore single, so
                // both work on the same stored state.
                module.single { WiredTransferPhotoStore(get(), get<MMKVAutoRetouchStore>()) }
                module.single { PhoneAlbumImageImporter(androidContext()) }
                // All five get() calls are resolved by the uploader's parameter types.
                module.single { TravelAlbumOtgUploader(androidContext(), get(), get(), get(), get(), get()) }
                // The sink is the travel-album uploader.
                module.single<OtgUploadSink> { get<TravelAlbumOtgUploader>() }
                module.single { OtgCameraController(androidContext(), get(), get(named("scope.appState"))) }
            }
            6 -> {
                module.single { TrainingResultSeedStore() }
                // The remote service factory is given the client registered under the nonRetrying
                // qualifier.
                module.single { TrainingRemoteServiceFactory(get(named("nonRetrying")), get(), get()) }
                // A fresh data source per injection, on the session read when it is built.
                module.factory<TrainingDataSource> {
                    // The factory is a single, so every data source built here shares it.
                    val factory = get<TrainingRemoteServiceFactory>()
                    // readSession may return null. In that case the token is empty, the context is
                    // null and the flag is false.
                    val session = factory.readSession()
                    // The last lambda rereads the session on each call and is true only while the
                    // new value equals the one captured here. For example, a source built on
                    // session A answers true until the session becomes B or null. A source built
                    // with no session always answers false.
                    TrainingApi(factory.client, factory.config, session?.token ?: "", session?.context, session != null) {
                        session != null && factory.readSession() == session
                    }
                }
                module.single { TrainingMmkvPendingStorage() }
                module.single { TrainingPendingSubmissionStore(get()) }
                module.single { NetWorkRepository(get()) }
                // The unread manager and the push registration manager both run on the app-state
                // scope rather than any screen's scope.
                module.single { MessageUnreadManager(get(), androidContext(), get(named("scope.appState")), get()) }
                module.single {
                    PushRegistrationManager(get(), get(), get(named("scope.appState")), androidContext(), get())
                }
                module.single { LocationStateRepository(get(), get(named("scope.appState"))) }
                // The explicit UploadTaskDao type fixes which binding the local source receives.
                module.single { LocalDataSource(get<UploadTaskDao>()) }
                // TransferRepository takes the scope.main scope, while the other scoped singles
                // here take scope.appState.
                module.single { TransferRepository(get(), get(named("scope.main"))) }
                module.single { UploadRepository(get(), get(), androidContext(), get(), get(), get()) }
                module.single { DownloadRepository(get(), get(), androidContext()) }
            }
            // Branch 10 holds one speech-synthesis manager, wired by named arguments.
            10 -> module.single {
                AliyunNlsTtsManager(
                    context = androidContext(), repository = get(), appStoreDataSource = get(),
                    scope = get(named("scope.appState")),
                )
            }
            11 -> {
                // Gson with default settings: no type adapters or naming policy.
                module.single<Gson> { GsonBuilder().create() }
                module.single { ResultHandler(appStoreDataSource = get(), context = androidContext()) }
                module.single { VersionUpdateManager(repository = get(), context = androidContext()) }
            }
            // Each voice-call helper is a single, built on its first injection and reused
            // afterwards.
            12 -> {
                module.single { VoiceCallKeepAliveHelper(context = androidContext()) }
                module.single { VoiceCallAgoraManager(context = androidContext()) }
                module.single { OemPermissionHelper(context = androidContext()) }
                module.single { VoiceCallNotificationHelper(context = androidContext()) }
                module.single { VoiceCallSocketBridge() }
                module.single { VoiceCallPendingCallHolder() }
            }
            // The share client is bound under its interface, so consumers never name the Android
            // implementation.
            13 -> module.single<WechatShareClient> { AndroidWechatShareClient(context = androidContext()) }
        }
    }
}
