package com.dalnovik.follow

import android.content.Context
import android.os.Looper
import backend.BackendStandIn
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.network.TokenProvider
import com.dalnovik.follow.network.createHttpClient
import com.dalnovik.follow.network.createNonRetryingHttpClient
import com.dalnovik.follow.network.createUploadHttpClient
import com.dalnovik.follow.network.model.request.LoginRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.push.PushRegistrationManager
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.utils.MMKVUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Logs in by SMS on the backend stand-in (sends the code, reads it back, signs in) and gives the token. */
suspend fun NetWorkRepository.smsLoginToken(backend: BackendStandIn, mobile: String = "13800000001"): String {
    sendCode(mobile).first()
    return v9Login(LoginRequest(type = 2, mobile = mobile, code = backend.smsCode(mobile)!!)).first().data!!.token
}

/** Logs in by SMS on the backend stand-in ([smsLoginToken]) and saves the token where the app reads it. */
fun NetWorkRepository.smsLogin(backend: BackendStandIn) = AppStoreDataSource.saveToken(runBlocking { smsLoginToken(backend) })

/** The app's network config pointed at this started stand-in; the token comes from [tokenProvider] (by default the saved one). */
fun BackendStandIn.networkConfig(tokenProvider: TokenProvider = TokenProvider { AppStoreDataSource.getToken() }) =
    NetworkConfig(baseUrl = baseUrl, tokenProvider = tokenProvider)

/** The app's repository over the four clients the app builds from this config (its [NetworkApi] is `networkApi`). */
fun NetworkConfig.repository() =
    NetWorkRepository(NetworkApi(createNonRetryingHttpClient(this), createHttpClient(this), createUploadHttpClient(this), this))

/** The app's repository on this started stand-in; the token comes from [tokenProvider] (by default the saved one). */
fun BackendStandIn.repository(tokenProvider: TokenProvider = TokenProvider { AppStoreDataSource.getToken() }) =
    networkConfig(tokenProvider).repository()

/** The app state as the app builds it: its unread and push managers on [repository], behind [gate]. */
fun appState(repository: NetWorkRepository, context: Context, scope: CoroutineScope, gate: DeregistrationBusinessGate = DeregistrationBusinessGate()) = AppState(
    AppStoreDataSource, scope, context, MessageUnreadManager(repository, context, scope, gate),
    PushRegistrationManager(repository, AppStoreDataSource, scope, context, gate), gate
)

/** Runs the main looper (where view models answer) until [done] holds; fails naming [what] after [timeoutMs]. */
fun awaitMain(what: String = "the condition", timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        if (System.currentTimeMillis() >= end) fail("timed out after $timeoutMs ms waiting for $what")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Starts the backend stand-in on the example seed for MainActivity: the app pointed at it (`app.baseUrl`, and
 * text-to-speech by `app.nlsMetaUrl`), a returning user (the first-start privacy consent given) and, as in a fresh
 * process, no loading scrim left over by an earlier test in this JVM.
 */
fun startBackendForMainActivity(): BackendStandIn = BackendStandIn.start(File("stubs/backend/seed.json")).also {
    System.setProperty("app.baseUrl", it.baseUrl)
    System.setProperty("app.nlsMetaUrl", it.baseUrl + "/")
    MMKVUtils.putBoolean("key_privacy_policy_agreed", true)
    GlobalLoadingManager.ownership.apply { active = false; owners.clear() }.publish()
}

/** Points the app at [backend] (app.baseUrl) for a returning user (privacy consent given, no scrim left over) logged in by SMS. */
fun signInOn(backend: BackendStandIn) {
    System.setProperty("app.baseUrl", backend.baseUrl)
    MMKVUtils.putBoolean("key_privacy_policy_agreed", true)
    GlobalLoadingManager.ownership.apply { active = false; owners.clear() }.publish()
    org.koin.core.context.GlobalContext.get().get<NetWorkRepository>().smsLogin(backend)
}
