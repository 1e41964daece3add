/*
 * Runs deregistration against BackendStandIn. One long test covers eligibility, SMS submission and
 * revocation from the status check. Another checks DeregistrationBusinessGate alone, and a third
 * checks that a restricted server answer redirects navigation. Each test gets a fresh backend from
 * the seed file and has MMKV initialized. The flow tests save a store-user token, account type and
 * user id into AppStoreDataSource before building DeregistrationFactory, so `currentIdentity` has
 * a session to return. The cooling record the flow submits lives on the backend, where the check
 * made through `factory.access` later finds it.
 */
package com.dalnovik.follow.ui.deregistration

import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import com.dalnovik.follow.networkConfig
import android.content.Context
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.navigation.NavigationEvent
import com.dalnovik.follow.network.repository.LocationStateRepository
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.smsLoginToken
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.createHttpClient
import com.dalnovik.follow.network.createNonRetryingHttpClient
import com.dalnovik.follow.network.model.request.LoginRequest
import com.dalnovik.follow.network.model.request.SetUserRequest
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A store identity's deregistration against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class DeregistrationFlowTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
    }

    @After
    fun tearDown() = backend.close()

    @Test
    fun conditionsAssetsSmsSubmitThenRevokeFromTheStatusCheck() = runBlocking {
        val config = backend.networkConfig()
        val repository = config.repository()
        val mobile = "13800000001"
        repository.sendCode(mobile).first()
        // Type-2 login takes the code that the backend recorded for this number after `sendCode`;
        // `!!` fails if none was recorded.
        val login = repository.v9Login(LoginRequest(type = 2, mobile = mobile, code = backend.smsCode(mobile)!!)).first().data!!
        // Picks store user 101 with the login token; the token this returns replaces it as the
        // saved session token.
        val store = repository.v9SetUser(SetUserRequest(storeUserId = 101), login.token).first().data!!
        AppStoreDataSource.saveToken(store.token)
        AppStoreDataSource.saveAccountType("store_user")
        AppStoreDataSource.saveUserId("101")
        val factory = DeregistrationFactory(
            AppStoreDataSource, createHttpClient(config), createNonRetryingHttpClient(config), config, DeregistrationMMKV(),
        )
        // Non-null only because a store session was saved just above.
        val identity = factory.currentIdentity()!!
        // The flow and its API both receive `isCurrent` bound to this identity.
        val flow = DeregistrationFlow(
            identity,
            DeregistrationApi(factory.client, factory.nonRetryingClient, identity) { factory.isCurrent(identity) },
            DeregistrationSetting(factory.values, identity.userId),
        ) { factory.isCurrent(identity) }

        // the store's unfulfilled order blocks; once it is gone only the asset waivers remain
        flow.refresh()
        // The seed's unfulfilled store order is the only business blocker.
        assertEquals(listOf("UNFULFILLED_ORDERS"), flow.state.value.eligibility!!.businessBlockers.map { it.code })
        assertFalse(flow.state.value.canConfirm)
        // Clearing `store_orders` on the backend removes that blocker on the next refresh.
        backend.store.rows("store_orders").clear()
        flow.refresh()
        assertTrue(flow.state.value.canConfirm && flow.state.value.requiresAssetConfirmation)
        flow.confirmAssetsAndContinue(flow.state.value.eligibility!!)
        // Confirming the asset waivers moves the flow to SMS verification.
        assertEquals(DeregistrationStep.VERIFICATION, flow.state.value.step)

        assertTrue(flow.sendSms())
        // A wrong code returns false and leaves the server's message in `error`.
        assertFalse(flow.submit("000000", "不再经营"))
        assertEquals("验证码错误", flow.state.value.error)
        assertTrue(flow.submit(backend.smsCode(mobile)!!, "不再经营"))
        assertTrue(flow.state.value.status!!.isCooling)
        // The cooling end time kept at submission equals the one in the status the server
        // returned.
        assertEquals(flow.state.value.status!!.nonempty("cooling_until"), flow.state.value.submittedCoolingUntil)

        // the status check sees the cooling record; revoking it settles the pending submission
        val access = factory.access(identity)
        // `perform(false)` only checks status and reports COOLING; `perform(true)` revokes, after
        // which the status reads cancelled and the decision ALLOWED.
        access.perform(false)
        assertEquals(DeregistrationAccessDecision.COOLING, access.state.value.decision)
        access.perform(true)
        assertTrue(access.state.value.status!!.isCancelled)
        assertEquals(DeregistrationAccessDecision.ALLOWED, access.state.value.decision)
    }

    @Test
    fun gateTakesOneRestrictionWhileBusinessIsAllowed() {
        val gate = DeregistrationBusinessGate()
        // A null restriction is not taken. The first real one is taken and closes `allowed`, a
        // second is refused while it stays closed, and one is taken again once `mutable` is set
        // back to true.
        assertFalse(gate.registerIfAllowed(null))
        assertTrue(gate.registerIfAllowed(DeregistrationRestriction("t")))
        assertFalse(gate.allowed.value)
        assertFalse(gate.registerIfAllowed(DeregistrationRestriction("t")))
        gate.mutable.value = true
        assertTrue(gate.registerIfAllowed(DeregistrationRestriction("t")))
    }

    @Test
    fun restrictedAnswerToABusinessCallOpensTheStatusPage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = backend.networkConfig()
        val repository = config.repository()
        // Reaches a login token through the SMS helper before choosing store user 101.
        val login = runBlocking { repository.smsLoginToken(backend) }
        AppStoreDataSource.saveToken(runBlocking { repository.v9SetUser(SetUserRequest(storeUserId = 101), login).first().data!!.token })
        AppStoreDataSource.saveAccountType("store_user")
        AppStoreDataSource.saveUserId("101")
        // the store account's deregistration is cooling, so the server restricts its business calls
        backend.store.rows("deregisters").add(buildJsonObject { put("id", 1); put("store_user_id", 101); put("status", 1) })
        // Unconfined runs launched work on the calling thread until its first suspension.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val gate = DeregistrationBusinessGate()
        val appState = appState(repository, context, scope, gate)
        val navigator = AppNavigator()
        val factory = DeregistrationFactory(
            AppStoreDataSource, createHttpClient(config), createNonRetryingHttpClient(config), config, DeregistrationMMKV(),
        )
        // Built only for what it sets up against the gate and navigator; the test holds no
        // reference to it.
        DeregistrationCoordinator(factory, appState, navigator, gate, scope)
        // the home page's first call after login
        HomeViewModel(
            AppNavigator(), appState, repository, AppStoreDataSource, context,
            LocationStateRepository(AppStoreDataSource, scope), MessageUnreadManager(repository, context, scope, gate)
        )
        var event: NavigationEvent? = null
        // `tryReceive` does not block, so the channel is polled until an event arrives.
        awaitMain("the navigation event") { event = navigator.navigationEventChannel.tryReceive().getOrNull(); event != null }
        assertEquals(NavigationEvent.CloseAllExcept("account_deregistration_status"), event)
        // The gate stays closed after taking the server's restriction.
        assertFalse(gate.allowed.value)
        scope.cancel()
    }
}
