/*
 * Acts as one two-argument function object whose behavior is chosen by classId, so a single class
 * can serve as many Koin definitions and callbacks. For ids 0 through 18, p1 is the Koin Scope
 * resolving the instance, and p2 is the ParametersHolder when runtime arguments are needed. Each
 * of those branches pulls its dependencies from that scope and builds one object. Ids 19 onward
 * act as two-argument callbacks, forwarding a Composer with an Int, or a String with a Throwable,
 * to other helpers, while ids with no work return Unit.
 */
package com.dalnovik.follow.di

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.lifecycle.SavedStateHandle
import com.google.gson.GsonBuilder
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.KtorClientFactoryLambda0
import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.ResultHandler
import com.dalnovik.follow.otgcamera.OtgCameraController
import com.dalnovik.follow.share.wechat.AndroidWechatShareClient
import com.dalnovik.follow.ui.accountswitch.view.ComposableSingletons.AccountSwitchScreenKt
import com.dalnovik.follow.ui.accountswitch.viewmodel.AccountSwitchViewModel
import com.dalnovik.follow.ui.album.view.ComposableSingletons.AlbumDetailsScreenKt
import com.dalnovik.follow.ui.album.view.ComposableSingletons.AlbumListScreenKt
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel
import com.dalnovik.follow.ui.training.data.TrainingAttachmentDownloader
import com.dalnovik.follow.ui.training.data.TrainingDataSource
import com.dalnovik.follow.ui.training.data.TrainingPendingSubmissionStore
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import com.dalnovik.follow.ui.travelalbum.importer.PhoneAlbumImageImporter
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchCoordinator
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoStore
import com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel
import com.dalnovik.follow.utils.VersionUpdateManager
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import com.dalnovik.follow.voicecall.agora.VoiceCallAgoraManager
import com.dalnovik.follow.voicecall.model.VoiceCallPendingCallHolder
import com.dalnovik.follow.voicecall.service.VoiceCallNotificationHelper
import com.dalnovik.follow.voicecall.socket.VoiceCallSocketBridge
import com.dalnovik.follow.voicecall.utils.OemPermissionHelper
import com.dalnovik.follow.voicecall.utils.VoiceCallKeepAliveHelper
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Koin definitions and small callbacks, picked by classId.
class ViewModelModuleLambda4(val classId: Int) : Function2<Any?, Any?, Any?> {
  /**
   * Each branch casts p1 and p2 to the types it expects, so a caller passing the wrong argument
   * types for the chosen classId gets a ClassCastException. p2 is only read where a branch needs
   * it.
   */
  public override fun invoke(p1: Any?, p2: Any?): Any? {
    return when (classId) {
      0 -> {
        val scope = p1 as Scope
        val holder = p2 as ParametersHolder
        // Parameters are read by position, so whoever requests this view model must pass the study
        // record id as the first parameter.
        val studyRecordId = holder.elementAt<String>(0, String::class)
        // The cache is built from the cache directory of the Context resolved from the same scope.
        TrainingReadingViewModel(studyRecordId = studyRecordId,
            dataSource = scope.get<TrainingDataSource>(),
            cache = TrainingAttachmentDownloader(scope.get<Context>().cacheDir, OkHttpClient()))
      }
      1 -> {
        val scope = p1 as Scope
        val holder = p2 as ParametersHolder
        val studyRecordId = holder.elementAt<String>(0, String::class)
        // fromStudy is the second positional parameter, so callers pass the study record id and
        // then the Boolean, in that order.
        val fromStudy = holder.elementAt<Boolean>(1, Boolean::class)
        TrainingExamViewModel(studyRecordId = studyRecordId,
            dataSource = scope.get<TrainingDataSource>(),
            pendingSubmissionStore = scope.get<TrainingPendingSubmissionStore>(),
            fromStudy = fromStudy)
      }
      2 -> {
        val scope = p1 as Scope
        // appScope is the CoroutineScope registered under the "scope.appState" qualifier, not an
        // unqualified one, so a definition with exactly that name must exist or Koin cannot
        // resolve it.
        MainTabViewModel(navigator = scope.get<AppNavigator>(),
            state = scope.get<AppState>(), repository =
            scope.get<NetWorkRepository>(), appStoreDataSource =
            scope.get<AppStoreDataSource>(), versionUpdateManager =
            scope.get<VersionUpdateManager>(), aliyunNlsTtsManager =
            scope.get<AliyunNlsTtsManager>(), app = scope.androidContext(),
            appScope =
            scope.get<CoroutineScope>(named("scope.appState")))
      }
      3 -> {
        val scope = p1 as Scope
        // SavedStateHandle is resolved from the scope like the other dependencies, so the
        // requesting scope must be able to supply one.
        WiredCameraTransferViewModel(navigator = scope.get<AppNavigator>(),
            state = scope.get<AppState>(), savedStateHandle =
            scope.get<SavedStateHandle>(), app = scope.androidContext(),
            cameraController = scope.get<OtgCameraController>(), photoStore =
            scope.get<WiredTransferPhotoStore>(), appStoreDataSource =
            scope.get<AppStoreDataSource>(), phoneAlbumImageImporter =
            scope.get<PhoneAlbumImageImporter>(), repository =
            scope.get<NetWorkRepository>(), autoRetouchCoordinator =
            scope.get<AutoRetouchCoordinator>())
      }
      4 -> {
        val scope = p1 as Scope
        // Uses the same "scope.appState" CoroutineScope as case 2, so both objects share one
        // app-level scope.
        AliyunNlsTtsManager(context = scope.androidContext(), repository =
            scope.get<NetWorkRepository>(), appStoreDataSource =
            scope.get<AppStoreDataSource>(), scope =
            scope.get<CoroutineScope>(named("scope.appState")))
      }
      // Gson with default settings, since no type adapters or naming policy are registered on the
      // builder.
      5 -> GsonBuilder().create()
      6 -> {
        val scope = p1 as Scope
        ResultHandler(appStoreDataSource = scope.get<AppStoreDataSource>(),
            context = scope.androidContext())
      }
      7 -> {
        val scope = p1 as Scope
        VersionUpdateManager(repository = scope.get<NetWorkRepository>(), context =
            scope.androidContext())
      }
      // Cases 8 to 14 need only the application context, except 12 and 13, which take no
      // dependencies at all.
      8 -> VoiceCallKeepAliveHelper(context = (p1 as Scope).androidContext())
      9 -> VoiceCallAgoraManager(context = (p1 as Scope).androidContext())
      10 -> OemPermissionHelper(context = (p1 as Scope).androidContext())
      11 -> VoiceCallNotificationHelper(context = (p1 as Scope).androidContext())
      12 -> VoiceCallSocketBridge()
      13 -> VoiceCallPendingCallHolder()
      14 -> AndroidWechatShareClient(context = (p1 as Scope).androidContext())
      15 -> {
        val config = (p1 as Scope).get<NetworkConfig>()
        // Cases 15 to 17 each build a Ktor client on the OkHttp engine from the same
        // NetworkConfig. They differ only in the ids passed to the engine and client configuration
        // objects.
        HttpClient(OkHttp.create(OtgModuleLambda0(27)), KtorClientFactoryLambda0(config, 2))
      }
      16 -> {
        val config = (p1 as Scope).get<NetworkConfig>()
        HttpClient(OkHttp.create(OtgModuleLambda0(28)), KtorClientFactoryLambda0(config, 0))
      }
      17 -> {
        val config = (p1 as Scope).get<NetworkConfig>()
        HttpClient(OkHttp.create(OtgModuleLambda0(24)), KtorClientFactoryLambda0(config, 1))
      }
      18 -> {
        val scope = p1 as Scope
        // NetworkApi needs three HttpClient definitions registered under the names nonRetrying,
        // default and upload, plus the same NetworkConfig.
        NetworkApi(nonRetryingClient = scope.get<HttpClient>(named("nonRetrying")),
            client = scope.get<HttpClient>(named("default")),
            uploadClient = scope.get<HttpClient>(named("upload")),
            config = scope.get<NetworkConfig>())
      }
      19 -> {
        // Message for the "UploadManager" tag; it is built but not written anywhere.
        val message = "${p1 as String?}: ${(p2 as Exception).message}"
        Unit
      }
      // The composable callbacks pass the Composer and the Int straight through and return
      // whatever the target returns.
      20 -> AccountSwitchScreenKt.lambda1(p1 as Composer, p2 as Int)
      // Both AccountSwitchViewModel callbacks take a String and a nullable Throwable, so p2 may be
      // null here.
      21 -> AccountSwitchViewModel.lambda1(p1 as String, p2 as Throwable?)
      22 -> AccountSwitchViewModel.lambda2(p1 as String, p2 as Throwable?)
      23 -> Unit
      24 -> AlbumDetailsScreenKt.lambda1(p1 as Composer, p2 as Int)
      25 -> AlbumDetailsScreenKt.lambda2(p1 as Composer, p2 as Int)
      26 -> AlbumDetailsScreenKt.lambda3(p1 as Composer, p2 as Int)
      27 -> AlbumListScreenKt.lambda1(p1 as Composer, p2 as Int)
      // Like case 23, case 28 and any unknown classId return Unit without reading either argument.
      28 -> Unit
      else -> Unit
    }
  }
}
