/*
 * Dispatches on an integer fixed at construction to one of many small blocks. Each block casts its
 * single argument to the type it expects, then either configures that object in place or builds a
 * value from it. The Koin branches register bindings on a Module, handing Koin builder objects
 * picked by index from other classes, so the index-to-type pairing is the only link between a
 * binding and its builder. The other branches produce Compose slide transitions, set navigation
 * options, encode a query pair, filter requests by URL or set OkHttp limits. Some HTTP branches
 * build another instance with a different id to reuse a block, and no state is kept apart from the
 * immutable id.
 */
package com.dalnovik.follow.di

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

import com.google.gson.Gson
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.KtorClientFactoryKtCreateNonRetryingHttpClientLambda00InlinedAddInterceptor1
import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.network.db.UploadTaskDao
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.LocationStateRepository
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.network.result.ResultHandler
import com.dalnovik.follow.otgcamera.OtgCameraController
import com.dalnovik.follow.otgcamera.OtgUploadSink
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.push.PushRegistrationManager
import com.dalnovik.follow.share.wechat.WechatShareClient
import com.dalnovik.follow.ui.accountswitch.data.AccountSelectionStore
import com.dalnovik.follow.ui.deregistration.DeregistrationAccessProvider
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator
import com.dalnovik.follow.ui.deregistration.DeregistrationFactory
import com.dalnovik.follow.ui.deregistration.DeregistrationMMKV
import com.dalnovik.follow.ui.deregistration.DeregistrationSessionActions
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMaterialUploader
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketBridge
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketClient
import com.dalnovik.follow.ui.training.data.TrainingDataSource
import com.dalnovik.follow.ui.training.data.TrainingMmkvPendingStorage
import com.dalnovik.follow.ui.training.data.TrainingPendingSubmissionStore
import com.dalnovik.follow.ui.training.data.TrainingRemoteServiceFactory
import com.dalnovik.follow.ui.training.data.TrainingResultSeedStore
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.ui.travelalbum.importer.PhoneAlbumImageImporter
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchApi
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchCoordinator
import com.dalnovik.follow.ui.travelalbum.otg.TravelAlbumOtgUploader
import com.dalnovik.follow.ui.travelalbum.storage.MMKVAutoRetouchStore
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoStore
import com.dalnovik.follow.ui.wildreport.data.WildReportAttachmentUploader
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.dalnovik.follow.utils.AppJson
import com.dalnovik.follow.utils.VersionUpdateManager
import com.dalnovik.follow.utils.cloud.CloudOssUtils
import com.dalnovik.follow.utils.cloud.DownloadRepository
import com.dalnovik.follow.utils.cloud.DownloadTaskDao
import com.dalnovik.follow.utils.cloud.OssFileTaskDao
import com.dalnovik.follow.utils.cloud.UploadNotifier
import com.dalnovik.follow.utils.cloud.UploadRepository
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import com.dalnovik.follow.voicecall.agora.VoiceCallAgoraManager
import com.dalnovik.follow.voicecall.model.VoiceCallPendingCallHolder
import com.dalnovik.follow.voicecall.service.VoiceCallNotificationHelper
import com.dalnovik.follow.voicecall.socket.VoiceCallSocketBridge
import com.dalnovik.follow.voicecall.utils.OemPermissionHelper
import com.dalnovik.follow.voicecall.utils.VoiceCallKeepAliveHelper

import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.json.json

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope

import okhttp3.OkHttpClient

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Shared function object whose behaviour is selected by [classId]: Koin module bodies,
 * navigation transitions and options, and HTTP client configuration blocks.
 */
class OtgModuleKtExternalSyntheticLambda0(@JvmField val classId: Int) : Function1<Any?, Any?> {

    /**
     * The result depends on the branch: Unit for module bodies and builder settings, a transition
     * for the slide branches, a String for the query pair and a Boolean for the URL filter, so
     * each caller must cast to what its branch yields. An argument of the wrong type throws
     * ClassCastException at the first cast. The suppression covers the casts to Definition<T>; the
     * type argument is erased, so a builder paired with the wrong type is only caught when a
     * consumer of that binding receives an object of another class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        return when (classId) {
            // Single definitions are built lazily, on the first lookup in the Koin container, and
            // then reused, so the declaration order in this block does not fix construction order.
            0 -> {
                val module = obj as Module
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(0) as Definition<MMKVAutoRetouchStore>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(0) as Definition<AutoRetouchApi>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(1) as Definition<AutoRetouchCoordinator>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(2) as Definition<WiredTransferPhotoStore>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(3) as Definition<PhoneAlbumImageImporter>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(4) as Definition<TravelAlbumOtgUploader>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(5) as Definition<OtgUploadSink>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(6) as Definition<OtgCameraController>)
                // Returning Unit matches the Module.() -> Unit shape that a Koin module body is
                // invoked with.
                Unit
            }
            1 -> {
                val module = obj as Module
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(14) as Definition<NetworkConfig>)
                Unit
            }
            2 -> {
                val module = obj as Module
                // Both bindings share the CoroutineScope type and differ only by qualifier, so a
                // lookup must pass the same named("scope.main") or named("scope.appState") string,
                // matched exactly, to get the intended scope.
                module.single(named("scope.main"), definition = OtgModuleKtExternalSyntheticLambda1(15) as Definition<CoroutineScope>)
                module.single(named("scope.appState"), definition = OtgModuleKtExternalSyntheticLambda1(16) as Definition<CoroutineScope>)
                Unit
            }
            3 -> {
                val module = obj as Module
                // A factory rather than a single: every lookup of UploadTaskDao runs its builder
                // again and returns a new instance, while the two task DAOs below are built once
                // and shared.
                module.factory(definition = OtgModuleKtExternalSyntheticLambda1(17) as Definition<UploadTaskDao>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(18) as Definition<OssFileTaskDao>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(19) as Definition<DownloadTaskDao>)
                Unit
            }
            4 -> {
                val module = obj as Module
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(20) as Definition<AppStoreDataSource>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(21) as Definition<AccountSelectionStore>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(22) as Definition<DeregistrationAccessProvider>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(23) as Definition<DeregistrationSessionActions>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(24) as Definition<DeregistrationBusinessGate>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(25) as Definition<DeregistrationMMKV>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(26) as Definition<DeregistrationFactory>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(27) as Definition<DeregistrationCoordinator>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(28) as Definition<AppState>)
                Unit
            }
            5 -> {
                val module = obj as Module
                module.single(definition = OtgModuleKtExternalSyntheticLambda1(29) as Definition<AppNavigator>)
                Unit
            }
            6 -> {
                val module = obj as Module
                // The builder indices are not in numeric order: 7 to 10 and 12 to 14 follow the
                // training entries. Each index selects one specific builder in the other class, so
                // swapping two numbers pairs a type with another type's builder.
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(11) as Definition<TrainingResultSeedStore>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(15) as Definition<TrainingRemoteServiceFactory>)
                // TrainingDataSource is a factory, so each injection gets its own instance, unlike
                // the singletons around it.
                module.factory(definition = OtgModuleKtExternalSyntheticLambda2(16) as Definition<TrainingDataSource>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(17) as Definition<TrainingMmkvPendingStorage>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(18) as Definition<TrainingPendingSubmissionStore>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(19) as Definition<NetWorkRepository>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(7) as Definition<MessageUnreadManager>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(8) as Definition<PushRegistrationManager>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(9) as Definition<LocationStateRepository>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(10) as Definition<LocalDataSource>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(12) as Definition<TransferRepository>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(13) as Definition<UploadRepository>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(14) as Definition<DownloadRepository>)
                Unit
            }
            7 -> {
                val module = obj as Module
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(20) as Definition<ScenicQueueSocketBridge>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(21) as Definition<ScenicQueueSocketClient>)
                Unit
            }
            8 -> {
                val module = obj as Module
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(22) as Definition<AliyunOSSUtil>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(23) as Definition<CloudOssUtils>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(24) as Definition<UploadNotifier>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(25) as Definition<UploadManager>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(26) as Definition<WildReportAttachmentUploader>)
                module.single(definition = OtgModuleKtExternalSyntheticLambda2(27) as Definition<ScenicPromotionMaterialUploader>)
                Unit
            }
            // Delegates the whole module body to viewModelModuleLambda0 and returns whatever that
            // call returns.
            9 -> viewModelModuleLambda0(obj as Module)
            10 -> {
                val module = obj as Module
                // Cases 10 to 13 take their builders from
                // ViewModelModuleKtExternalSyntheticLambda4 with consecutive indices 4 through 14,
                // one per binding in declaration order.
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda4(4) as Definition<AliyunNlsTtsManager>)
                Unit
            }
            11 -> {
                val module = obj as Module
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda4(5) as Definition<Gson>)
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda4(6) as Definition<ResultHandler>)
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda4(7) as Definition<VersionUpdateManager>)
                Unit
            }
            12 -> {
                val module = obj as Module
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda4(8) as Definition<VoiceCallKeepAliveHelper>)
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda4(9) as Definition<VoiceCallAgoraManager>)
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda4(10) as Definition<OemPermissionHelper>)
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda4(11) as Definition<VoiceCallNotificationHelper>)
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda4(12) as Definition<VoiceCallSocketBridge>)
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda4(13) as Definition<VoiceCallPendingCallHolder>)
                Unit
            }
            13 -> {
                val module = obj as Module
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda4(14) as Definition<WechatShareClient>)
                Unit
            }
            // Cases 14, 16, 17 and 18 form two direction pairs with the same 300 ms tween and its
            // default easing. Case 16 slides the incoming screen in towards the left while case 17
            // slides the outgoing one out to the left. Cases 18 and 14 do the same towards the
            // right, so both screens move together over the same duration.
            14 -> (obj as AnimatedContentTransitionScope<*>).slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                tween(300)
            )
            15 -> {
                (obj as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            16 -> (obj as AnimatedContentTransitionScope<*>).slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                tween(300)
            )
            17 -> (obj as AnimatedContentTransitionScope<*>).slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                tween(300)
            )
            18 -> (obj as AnimatedContentTransitionScope<*>).slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                tween(300)
            )
            // Only plus signs produced by the encoder are rewritten. A literal '+' in the input is
            // first encoded as %2B, so "a+b" becomes "a%2Bb" and is not turned into a space.
            19 -> {
                // Builds one "key=value" pair, for example "name" to "a b" becomes "name=a%20b".
                // The value is percent-encoded as UTF-8, so '&', '=' and '+' cannot split it. A
                // null value becomes empty, and a non-String key throws.
                val entry = obj as Map.Entry<*, *>
                (entry.key as String) + "=" + URLEncoder.encode(entry.value?.toString() ?: "", "UTF-8").replace("+", "%20")
            }
            20 -> {
                (obj as PopUpToBuilder).inclusive = true
                Unit
            }
            21 -> {
                (obj as PopUpToBuilder).inclusive = true
                Unit
            }
            22 -> {
                val builder = obj as OkHttpClient.Builder
                // callTimeout bounds the whole call, including connecting, writing and reading.
                // With every limit at 30 seconds, a slow connect leaves less time for the rest: a
                // 20 s connect leaves 10 s before the call is cancelled.
                builder.connectTimeout(30L, TimeUnit.SECONDS)
                builder.writeTimeout(30L, TimeUnit.SECONDS)
                builder.readTimeout(30L, TimeUnit.SECONDS)
                builder.callTimeout(30L, TimeUnit.SECONDS)
                Unit
            }
            23 -> {
                // Requests to these paths are excluded
                val url = (obj as HttpRequestBuilder).url.toString()
                // Returns true only when the URL contains none of the five substrings. Matching is
                // a plain substring search over the whole URL text, so ".../api/app/training/list"
                // gives false. Because "/api/app/training" has no trailing slash,
                // ".../api/app/trainings" gives false too.
                !url.contains("/account-deregister/") &&
                    !url.contains("/api/app/training") &&
                    !url.contains("/api/app/airport/") &&
                    !url.contains("/api/app/scenic-media/") &&
                    !url.contains("/multi-plane/")
            }
            24 -> {
                (obj as OkHttpConfig).config(OtgModuleKtExternalSyntheticLambda0(26) as OkHttpClient.Builder.() -> Unit)
                Unit
            }
            25 -> {
                (obj as ContentNegotiationConfig).json(AppJson.json, ContentType.Application.Json)
                Unit
            }
            26 -> {
                val builder = obj as OkHttpClient.Builder
                builder.connectTimeout(30L, TimeUnit.SECONDS)
                builder.readTimeout(30L, TimeUnit.SECONDS)
                builder.writeTimeout(30L, TimeUnit.SECONDS)
                builder.callTimeout(30L, TimeUnit.SECONDS)
                // Turns off OkHttp's retry after connection failures and all redirect following,
                // so a 3xx response reaches the caller unchanged and OkHttp makes no second
                // attempt on its own. The added interceptor runs on every request made by this
                // client.
                builder.retryOnConnectionFailure(false)
                builder.followRedirects(false)
                builder.followSslRedirects(false)
                builder.addInterceptor(KtorClientFactoryKtCreateNonRetryingHttpClientLambda00InlinedAddInterceptor1())
                Unit
            }
            27 -> {
                (obj as OkHttpConfig).config(OtgModuleKtExternalSyntheticLambda0(22) as OkHttpClient.Builder.() -> Unit)
                Unit
            }
            28 -> {
                (obj as OkHttpConfig).config(OtgModuleKtExternalSyntheticLambda0(29) as OkHttpClient.Builder.() -> Unit)
                Unit
            }
            else -> {
                // Every id not listed above, including 29 and negative ones, lands here and must
                // be given an OkHttpClient.Builder; any other argument type throws at the cast.
                // Each limit is 60 seconds, double the value in the other builder blocks.
                val builder = obj as OkHttpClient.Builder
                builder.connectTimeout(60L, TimeUnit.SECONDS)
                builder.writeTimeout(60L, TimeUnit.SECONDS)
                builder.readTimeout(60L, TimeUnit.SECONDS)
                builder.callTimeout(60L, TimeUnit.SECONDS)
                Unit
            }
        }
    }
}
