/*
 * Drives the remote drone dock code against a BackendStandIn on the loopback. Before each test it
 * is seeded from stubs/backend/seed.json plus the drone rows written inline, and it is stopped
 * after each test. Most tests build view models over a KtorFeatureTransport made from the lazy
 * config, then check the models' state and the rows the backend stores. Others test the nearby
 * film server, order parsing, live parameters and the receiver coordinator on their own, and the
 * rest launch MainActivity and tap through Compose. Task-page tests put config into Koin and stop
 * Koin in a finally block, and several tests rewrite store rows first to set up their case.
 */
package com.dalnovik.follow.ui.dronedock

import com.dalnovik.follow.networkConfig
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.await
import com.dalnovik.follow.awaitText
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.navigation.AppNavigator
import org.robolectric.Robolectric
import com.dalnovik.follow.signInOn
import com.dalnovik.follow.stop
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import com.dalnovik.follow.datastore.AppStoreDataSource
import backend.BackendStandIn
import backend.Session
import com.dalnovik.follow.network.createNonRetryingHttpClient
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.KtorFeatureTransport
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneLocalFilm
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneNearbyHttpServer
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHomeViewModel
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneOrder
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneOrderFilter
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentViewModel
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationViewModel
import com.dalnovik.follow.ui.dronedock.remote.task.RemoteDroneTaskViewModel
import com.dalnovik.follow.ui.dronedock.remote.task.DroneLiveConfiguration
import com.dalnovik.follow.ui.dronedock.remote.task.DroneLiveReceiverCoordinator
import com.dalnovik.follow.ui.dronedock.remote.task.RemoteTaskPhase
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The remote drone dock workbench against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class RemoteDroneDockTest {
    /**
     * An empty rule launches no activity; openDock builds MainActivity through Robolectric, and
     * the rule then reads and drives the composition that activity shows.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Assigned in setUp before each test and stopped in tearDown after it, so each test starts
     * from freshly seeded rows.
     */
    private lateinit var backend: BackendStandIn
    /**
     * Scenic 7 and store 3 match the seeded drone rows; the seeded order X9 belongs to scenic 8,
     * so tests that list orders expect it left out.
     */
    private val context = DroneBusinessContext(scenicId = 7, storeId = 3, accountId = "acc-1", scenicName = "青岚山")

    @Before
    fun setUp() {
        // Read relative to the working directory the tests run in.
        val seed = Json.parseToJsonElement(File("stubs/backend/seed.json").readText()).jsonObject
        // For scenic 7 this seeds one airport (id 5) with a battery metric, and one package (id 4
        // at 99.00). It also seeds order D1 (pending, task creatable on spot 3 / route 8), order
        // D2 (completed, confirmable) and drone task 9 for D2 at state_version 1.
        val drone = Json.parseToJsonElement(
            """{
              "airports": [{"scenic_id": 7, "airports": [{"id": 5, "name": "一号机巢", "metrics": [{"key": "battery", "value": "87%"}]}]}],
              "multi_plane_stats": [{"scenic_id": 7, "order_count": 3}],
              "multi_plane_projects": [{"id": 4, "scenic_id": 7, "name": "航拍单次", "price": "99.00", "shoot_count": 1}],
              "multi_plane_orders": [
                {"id": 1, "scenic_id": 7, "status": "pending", "order_number": "D1", "project_id": 1, "shoot_count": 2, "shot_count": 0, "remaining_count": 2, "can_create_task": true,
                 "spot": [{"id": 3, "name": "三皇寨", "available": true, "air_line": [{"id": 8, "name": "经典航线", "available": true}]}]},
                {"id": 2, "scenic_id": 7, "status": "completed", "order_number": "D2", "project_id": 1, "shoot_count": 1, "shot_count": 1, "can_confirm": true},
                {"id": 3, "scenic_id": 8, "status": "pending", "order_number": "X9", "project_id": 1}
              ],
              "planes": [{"id": 11, "scenic_id": 7, "work_status": 1}],
              "drone_tasks": [{"id": 9, "order_flight_task_id": 9, "order_number": "D2", "execution_batch": 1, "state_version": 1, "ui": {"phase": "navigating"}}]
            }""",
        ).jsonObject
        // Map plus lets a drone key replace a seed key of the same name, so these tables hold
        // exactly the rows above.
        backend = BackendStandIn(JsonObject(seed + drone)).start()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Lazy, so the token is issued by the backend already started in setUp; JUnit makes a new
     * instance per test method, so each test gets its own token and config.
     */
    private val config by lazy {
        val token = backend.issueToken(Session(Json.parseToJsonElement("1")))
        backend.networkConfig { token }
    }

    private fun transport(): KtorFeatureTransport {
        return KtorFeatureTransport(createNonRetryingHttpClient(config), config, { true })
    }

    private fun model() = RemoteDroneHomeViewModel(context, transport())

    @Test
    fun workbenchLoadsDockStatusStatsAndOrdersOfTheScenic() = runBlocking {
        val model = model()
        model.refresh()
        val state = model.state.value
        // One refresh loads devices, today's stats and orders; only airport 5 is seeded for scenic
        // 7.
        assertEquals(listOf(5), state.devices.map { it.id })
        assertEquals("87%", state.devices.single().metric("battery"))
        // The seeded order_count for scenic 7 is 3, and a JSON number prints without quotes.
        assertEquals("3", state.today!!["order_count"].toString())
        // X9 of scenic 8 is excluded, and D1 and D2 keep their seeded order.
        assertEquals(listOf("D1", "D2"), state.orders.map { it.number })
        // D1 carries can_create_task and D2 carries can_confirm, which give these primary actions.
        assertEquals(listOf("开始拍摄", "邀请确认"), state.orders.map { it.primary })
        assertNull(state.orderError)

        // Only D2 has status completed, so the filter leaves it alone.
        model.selectFilter(RemoteDroneOrderFilter.COMPLETED)
        assertEquals(listOf("D2"), model.state.value.orders.map { it.number })
    }

    /** A pay code is issued for the picked package at its price, then again at the amount changed on it, for this store. */
    @Test
    fun payCodeIsGeneratedForThePackageThenAtTheChangedAmount() = runBlocking {
        val model = RemoteDronePaymentViewModel(context, transport())
        model.loadProjects()
        // Package 4 is the only project seeded, priced at 99.00.
        model.selectProject(4)
        model.generateCode()
        assertEquals("99.00", model.state.value.payCode!!.price)
        model.beginAmountEdit()
        // The draft "88.5" comes back formatted to two decimals as 88.50 in the regenerated code.
        model.changeAmountDraft("88.5")
        model.confirmAmountEdit()
        // The store_id in the raw response is 3, the context's store, so the new code is still
        // issued for this store.
        assertEquals("88.50" to 3, model.state.value.payCode!!.let { it.price to it.raw["store_id"].toString().toInt() })
    }

    /** Nearby delivery: the film is served on the given address, its page links the file, and a range of the file is fetched. */
    @Test
    fun filmIsServedOnTheLocalNetworkAndFetched() = runBlocking {
        // 200 000 bytes counting up and wrapping at 256, so a wrong offset in the ranged reply
        // changes the bytes compared below.
        val file = File.createTempFile("film", ".mp4").apply { writeBytes(ByteArray(200_000) { it.toByte() }) }
        // The address supplier returns the loopback, so the served URL is reachable from this JVM.
        val server = DroneNearbyHttpServer { InetAddress.getLoopbackAddress() }
        val scope = CoroutineScope(Dispatchers.IO)
        // start is given the next generation number from the server's own counter.
        server.start(scope, DroneLocalFilm("s1", file, "海边.mp4", file.length(), null), server.generation.incrementAndGet())
        val url = server.state.value.url!!
        // The page at the root URL must link the file under its own path plus /file.
        assertTrue(URL(url).readText().contains("href=\"${URL(url).path}/file\""))
        // An open-ended range from byte 100 asks for everything after the first 100 bytes.
        val fetch = (URL("$url/file").openConnection() as HttpURLConnection).apply { setRequestProperty("Range", "bytes=100-") }
        // 206 Partial Content rather than 200 shows the range was honoured.
        assertEquals(206, fetch.responseCode)
        // Compared as lists so the bytes are checked by value; 199 900 bytes are expected.
        assertEquals(file.readBytes().drop(100), fetch.inputStream.use { it.readBytes() }.toList())
        server.close()
        // Closing the server clears the published URL.
        assertNull(server.state.value.url)
        scope.cancel()
    }

    @Test
    fun orderMaterialStatusAndPrimaryActionFollowTheOrderFields() {
        // Parses one order row from JSON text; each case below sets only the fields its rule
        // reads.
        fun order(json: String) = RemoteDroneOrder.parse(Json.parseToJsonElement(json).jsonObject)
        // an open task wins over every other action; upload in progress shows on the material line
        val running = order("""{"order_number": "A", "project_id": 1, "active_task_id": 9, "active_task_status": 20, "can_create_task": true, "material_status": 2}""")
        assertEquals("继续查看任务" to "上传中", running.primary to running.materialStatus)
        // a task finishing its upload (25) is not viewable, and its material line says so
        val uploading = order("""{"order_number": "B", "active_task_id": 9, "active_task_status": 25, "can_create_task": true}""")
        assertEquals(null to "素材上传中", uploading.primary to uploading.materialStatus)
        // confirmed orders (status 30) may upload films whatever the flag
        assertEquals(true, order("""{"order_number": "C", "order_status": 30}""").canUploadFilm)
        assertEquals(false, order("""{"order_number": "D", "order_status": 40, "can_upload_film": true}""").canUploadFilm)
    }

    @Test
    fun taskPageFollowsTheTaskOverHttpThenOverItsSocket() {
        // Registers config for Koin; if an earlier test left Koin running, the module is loaded
        // into it instead of starting Koin a second time.
        val koin = module { single { config } }
        if (GlobalContext.getOrNull() == null) startKoin { modules(koin) } else loadKoinModules(koin)
        try {
            val model = RemoteDroneTaskViewModel(context, 9, "D2", transport())
            model.setVisible(true)
            model.refresh()
            // Polls until the HTTP fetch has produced a snapshot; seeded task 9 is at ui phase
            // "navigating", which reads here as TRAVELLING.
            awaitMain { model.state.value.snapshot != null }
            assertEquals(RemoteTaskPhase.TRAVELLING, model.state.value.snapshot!!.phase)

            val frame = Json.parseToJsonElement(
                """{"code": 100000, "msg": "", "data": {"order_flight_task_id": 9, "order_number": "D2", "execution_batch": 1, "state_version": 2, "ui": {"phase": "shooting"}}}""",
            ).jsonObject
            // The push is repeated until it reaches at least one socket on "310:9" and the model
            // has applied the frame, whose state_version 2 is above the seeded 1; phase "shooting"
            // then reads as SHOOTING.
            awaitMain { backend.sockets.push("310:9", frame) > 0 && model.state.value.snapshot!!.version == 2 }
            assertEquals(RemoteTaskPhase.SHOOTING, model.state.value.snapshot!!.phase)
            model.setVisible(false)
        } finally {
            // Stopped in finally so a failed assertion does not leave Koin running into the next
            // test.
            stopKoin()
        }
    }

    /** The task's subscription is printed to the log without its socket ticket. */
    @Test
    fun theTaskSubscriptionIsLoggedWithoutItsSocketTicket() {
        val koin = module { single { config } }
        if (GlobalContext.getOrNull() == null) startKoin { modules(koin) } else loadKoinModules(koin)
        // Kept so the real stream can be restored in finally, before the assertions run.
        val out = System.out
        // An autoflushing print stream, so each printed line reaches the buffer at once.
        val printed = ByteArrayOutputStream().also { System.setOut(PrintStream(it, true)) }
        try {
            val model = RemoteDroneTaskViewModel(context, 9, "D2", transport())
            model.setVisible(true)
            model.refresh()
            // Waits until a message of type 310 has been printed.
            awaitMain { "\"type\":310" in printed.toString() }
            model.setVisible(false)
        } finally {
            System.setOut(out)
            stopKoin()
        }
        // Every socket token the backend handed out; the assertion also fails when none was
        // issued.
        val tickets = backend.sockets.socketTokens.toList()
        assertTrue(tickets.isNotEmpty() && tickets.none { it in printed.toString() })
    }

    /** The airport's live parameters keep the plus signs of a base64 token given in their url. */
    @Test
    fun liveParametersKeepThePlusSignsOfTheirToken() = runBlocking {
        // The rows are a mutable list, so replacing the first entry changes what the backend
        // returns next.
        val airports = backend.store.rows("airports")
        // Ten minutes from now in seconds, so the live parameters are not already expired.
        val expire = System.currentTimeMillis() / 1000 + 600
        airports[0] = JsonObject(airports[0] + Json.parseToJsonElement(
            """{"playable": true, "plane_id": 11, "airport_sn": "SN1", "airport": {"available": true, "role": "airport", "url_type": "",
               "expire_ts": $expire, "url": "app_id=app1&room_id=r1&user_id=u1&token=QUJD+ZGVm%2Bx%3D%3D"}}""",
        ).jsonObject)
        // Fetched over HTTP so the url passes through the backend's JSON and the client's parsing.
        val data = transport().request("/api/app/airport/status", mapOf("scenic_id" to "7"))
        // The bare plus signs stay as they are while the percent escapes are decoded, as the
        // expected token shows.
        assertEquals("QUJD+ZGVm+x==", DroneLiveConfiguration.sources(data).single().token)
    }

    /** A live source failing within 5 s of the last parameter request gets fresh parameters when those 5 s end. */
    @Test
    fun aLiveSourceFailingSoonAfterARequestGetsFreshParametersWhenTheWindowEnds() {
        // Counts calls of the parameter-request callback.
        var requests = 0
        val coordinator = DroneLiveReceiverCoordinator({ _, _ -> null }, { _, _ -> }, { requests++ }, null, "session")
        // The engine cannot be made, so the airport room fails and then the drone room: the second within 5 s.
        coordinator.update(listOf("airport", "drone").mapIndexed { room, role ->
            val live = """{"role": "$role", "url_type": "", "expire_ts": 9999999999, "url": "app_id=a1&room_id=r$room&user_id=u1&token=t1"}"""
            // expire_ts lies far in the future and the current time is passed as now, so neither
            // source is rejected as expired.
            DroneLiveConfiguration.parse(role, Json.parseToJsonElement(live).jsonObject, System.currentTimeMillis() / 1000)
        })
        // Only the first failure triggers a request; the second falls inside the 5 s window.
        assertEquals(1, requests)
        // Sleeps in real time and then advances the main looper's clock by the same span, so both
        // the wall clock and any delayed post pass the 5 s mark.
        Thread.sleep(5_100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_100))
        assertEquals(2, requests)
        coordinator.close()
    }

    @Test
    fun preparationCreatesTheTaskOnTheChosenRouteAndSummonsIt() = runBlocking {
        val model = RemoteDronePreparationViewModel(context, "D1", 1, transport())
        model.loadProject()
        // Spot 3 and its route 8 are the only options and both are available, so loading selects
        // them.
        assertEquals(3 to 8, model.state.value.selectedSpot?.id to model.state.value.selectedRoute?.id)
        model.confirmAndSummon()
        val state = model.state.value
        assertEquals(true, state.accepted)
        // The created task is appended as the last drone_tasks row.
        val task = backend.store.rows("drone_tasks").last()
        // Compared as text because the state and the JSON row hold the id in different types.
        assertEquals(state.createdTaskId.toString(), task["id"].toString())
        // JSON strings print with their quotes and numbers without.
        assertEquals(listOf("\"D1\"", "3", "8", "\"summoned\""), listOf("order_number", "scenic_spot_id", "air_line_id", "status").map { task[it].toString() })
        assertEquals("查看拍摄任务", state.primaryTitle)
    }

    /** The task created and summoned from preparation shows on its task page as the drone on its way (its snapshot moved on once). */
    @Test
    fun aSummonedTaskIsFollowedOnItsTaskPage() {
        val preparation = RemoteDronePreparationViewModel(context, "D1", 1, transport())
        runBlocking { preparation.loadProject(); preparation.confirmAndSummon() }
        val koin = module { single { config } }
        if (GlobalContext.getOrNull() == null) startKoin { modules(koin) } else loadKoinModules(koin)
        try {
            // The id comes from the preparation state, and the order number matches D1.
            val model = RemoteDroneTaskViewModel(context, preparation.state.value.createdTaskId!!.toInt(), "D1", transport())
            model.setVisible(true)
            model.refresh()
            awaitMain { model.state.value.snapshot != null }
            // The version is widened to Long so the pair compares equal to 2L.
            assertEquals(RemoteTaskPhase.TRAVELLING to 2L, model.state.value.snapshot!!.let { it.phase to it.version?.toLong() })
            model.setVisible(false)
        } finally {
            stopKoin()
        }
    }

    /** MainActivity, logged in with the store account, on the drone dock of scenic 7. */
    private fun openDock() {
        // Signs in and saves the store account type and user id before the activity is built.
        signInOn(backend)
        AppStoreDataSource.saveAccountType("store_user"); AppStoreDataSource.saveUserId("1")
        // setup takes the activity through create, start and resume.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.awaitText("首页")
        // Scenic 7 and store 3, matching context, are saved once home shows, before navigating
        // through the AppNavigator held in Koin.
        AppStoreDataSource.saveCurrentScenicId("7"); AppStoreDataSource.saveCurrentStoreId(3, "7")
        runBlocking { GlobalContext.get().get<AppNavigator>().navigateTo("remote_drone_dock") }
    }

    private fun tap(node: SemanticsMatcher) {
        // Waits until an enabled node matches, so a disabled copy or a node not yet composed is
        // never tapped.
        compose.await { compose.onAllNodes(node and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        Thread.sleep(600)
        // Clicks the first enabled match through its semantics click action rather than a touch.
        compose.onAllNodes(node and isEnabled())[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    /** From MainActivity: the summoned task's page pauses the drone, resumes it on its way, then sends it home. */
    @Test
    fun theTaskPagePausesResumesAndSendsTheDroneHome() {
        val preparation = RemoteDronePreparationViewModel(context, "D1", 1, transport())
        runBlocking { preparation.loadProject(); preparation.confirmAndSummon() }
        // Id of the task just created and summoned for D1.
        val id = preparation.state.value.createdTaskId!!
        val orders = backend.store.rows("multi_plane_orders")
        // Points order D1 at that task with status 20, which the parsing test shows gives the card
        // the primary action 继续查看任务.
        orders[0] = JsonObject(orders[0] + Json.parseToJsonElement("""{"active_task_id": $id, "active_task_status": 20}""").jsonObject)
        openDock()
        // Reads the flight_control state of the newest drone task as JSON text, quotes included,
        // hence the quoted comparison below.
        fun flight() = (backend.store.rows("drone_tasks").last()["flight_control"] as JsonObject)["state"].toString()
        tap(hasText("继续查看任务"))
        compose.awaitText("无人机正在赶来")
        // each command moves the task's flight on; the page shows it from the task's socket
        for ((button, title, state) in listOf(Triple("紧急暂停", "无人机已暂停", "paused"), Triple("继续任务", "无人机正在赶来", "executing"), Triple("立即返航", "无人机正在返航", "returning"))) {
            tap(hasText(button))
            // Waits for the backend to record the new state before waiting for the page's title.
            compose.await { flight() == "\"$state\"" }
            compose.awaitText(title)
        }
        // After the return command the page also shows 返航中.
        compose.awaitText("返航中")
    }

    /** From MainActivity: 收款 makes a code for the package, and a changed amount makes and shows a new one. */
    @Test
    fun aChangedAmountShowsItsNewPayCode() {
        openDock()
        tap(hasText("收款"))
        tap(hasText("航拍单次"))
        tap(hasText("生成收款码"))
        tap(hasText("修改金额"))
        // Waits for an editable field labelled 新金额（元）, so the text goes into the field and not a
        // plain label.
        compose.await { compose.onAllNodes(hasText("新金额（元）") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("新金额（元）") and hasSetTextAction()).performTextReplacement("88.5")
        tap(hasText("确定"))
        // The 88.5 entered is shown with the yuan sign and two decimals.
        compose.awaitText("¥88.50")
    }

    /** From MainActivity: a pay code generated for a package on the payment page is saved to the phone's gallery. */
    @Test
    fun aPayCodeIsSavedToTheGallery() {
        openDock()
        tap(hasText("收款"))
        tap(hasText("航拍单次"))
        tap(hasText("生成收款码"))
        tap(hasText("保存到相册"))
        // The confirmation text shows the save went through.
        compose.awaitText("收款码已保存到相册")
    }

    @Test
    fun aSpotWithdrawnSinceLoadingIsRefusedBeforeAnyTaskIsCreated() = runBlocking {
        val model = RemoteDronePreparationViewModel(context, "D1", 1, transport())
        // Loading selects spot 3 and route 8 while both are still available.
        model.loadProject()
        // A copy, so later changes to the store leave this snapshot as it was.
        val tasksBefore = backend.store.rows("drone_tasks").toList()
        val orders = backend.store.rows("multi_plane_orders")
        // toString of a JSON string keeps its quotes.
        val order = orders.first { it["order_number"].toString() == "\"D1\"" }
        // Spot 3 is withdrawn after loading: it is marked unavailable and has no routes left.
        orders[orders.indexOf(order)] = JsonObject(order + ("spot" to Json.parseToJsonElement("""[{"id": 3, "available": false, "air_line": []}]""")))
        model.confirmAndSummon()
        assertEquals("所选点位或航线已不可用，请重新选择", model.state.value.error)
        // The refusal is definite, so creationUnknown stays false.
        assertEquals(false, model.state.value.creationUnknown)
        // No drone task row was added by the refused request.
        assertEquals(tasksBefore, backend.store.rows("drone_tasks"))
    }
}
