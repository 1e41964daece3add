/*
 * Exercises the payment collection, pay, withdraw, points, wallet, bank card, offline collection
 * and transfer view models against a BackendStandIn seeded from the seed file. setUp logs in by
 * SMS, saves user id 1 and scenic 7, and derives an AppState on an unconfined scope. Each test
 * builds its view model directly, calls its public methods, and waits with awaitMain until the
 * state flows, the backend store or a fresh repository call show the effect. Tests that need an
 * UploadManager run inside withUploads, which owns an IO scope and an in-memory Room database for
 * that test. Tests that need Compose host a NavHost through show.
 */
package com.dalnovik.follow.ui.payment

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionRecordViewModel
import com.dalnovik.follow.ui.transfer.view.TransferScreen
import com.dalnovik.follow.ui.withdrawal.view.WithdrawalAuditRoute
import com.google.gson.Gson
import org.junit.Rule
import org.robolectric.Robolectric
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionHomeViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PayMentViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionViewModel
import com.dalnovik.follow.ui.wallet.viewmodel.WalletViewModel
import com.dalnovik.follow.ui.withdraw.viewmodel.WithdrawViewModel
import androidx.room.Room
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.ui.transfer.viewmodel.TransferViewModel
import com.dalnovik.follow.utils.AliyunOSSUtil
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Payment collection, withdraw and points through their view models against the backend stand-in (needs the start cycle in src). */
@RunWith(RobolectricTestRunner::class)
class PaymentWalletFlowTest {
    /**
     * The empty compose rule launches no activity, because show builds one by hand.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState

    @Before
    fun setUp() {
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        repository = backend.repository()
        repository.smsLogin(backend)
        AppStoreDataSource.saveUserId("1")
        // Scenic 7 matches the scenicId of the upload tasks built below.
        AppStoreDataSource.saveCurrentScenicId("7")
        // This unconfined scope is not cancelled in tearDown; only the backend is closed.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        appState = appState(repository, context, scope)
    }

    @After
    fun tearDown() = backend.close()

    private fun show(content: @Composable () -> Unit) {
        // setup() drives the bare ComponentActivity to resumed before the content is set.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
        // waitForIdle lets the first composition finish before a test looks up nodes or the
        // captured entry.
        compose.waitForIdle()
    }

    /** Runs [job] with an upload manager over an in-memory task database. */
    private fun withUploads(job: (UploadManager) -> Unit) {
        // A separate IO scope is used so that upload work can be cancelled before the database
        // closes.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // Each call gets a fresh in-memory database, so no tasks carry between tests.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        try {
            val local = LocalDataSource(db.uploadTaskDao())
            // One LocalDataSource is passed to both the UploadManager and the TransferRepository,
            // so both see the same task rows.
            job(UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), TransferRepository(local, scope), scope))
        } finally {
            // The scope is cancelled before db.close, so no running upload job writes to a closed
            // database.
            scope.cancel(); db.close()
        }
    }

    @Test
    fun paymentRecordsAreGroupedUnderTheirDay() {
        val model = PaymentCollectionRecordViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        awaitMain("records") { model.data.value.isNotEmpty() }
        // Records are grouped per day with the later day first: two records summing 200.50, then
        // one of 299.00.
        assertEquals(
            listOf(Triple("2026-12-03", 2, "200.50"), Triple("2026-12-01", 1, "299.00")),
            model.data.value.map { Triple(it.analyse.date, it.items.size, it.analyse.orderAmountSum) },
        )
    }

    @Test
    fun finishedUploadOpensTheAlbumItBelongsTo() = withUploads { manager ->
        val done = UploadTaskEntity(id = "a1", fileName = "a1.jpg", fileType = 1, fileSize = 2048, filePath = "", scenicId = "7", folderId = 5, status = UploadStatus.COMPLETED, moduleType = "album")
        show {
            val nav = rememberNavController()
            NavHost(nav, "transfer") {
                // The completed task is passed in directly, and selectedTab 1 shows the completed
                // list.
                composable("transfer") { TransferScreen(TransferViewModel(AppNavigator(), appState, manager), navController = nav, completedTasks = listOf(done), selectedTab = 1) }
                // The album route echoes its album_id, so the test can read where the tap went.
                composable("album/album_details?album_id={album_id}") { Text("album ${it.arguments?.getString("album_id")}") }
            }
        }
        compose.onNodeWithText("a1.jpg").performClick()
        // Tapping the file opens the album whose id equals the task's folderId, 5.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("album 5").fetchSemanticsNodes().isNotEmpty() }
    }

    /** The wallet writes the card into the audit page's entry after navigating; the open page still takes it. */
    @Test
    fun auditPageTakesTheCardHandedOnAfterItOpened() = withUploads { manager ->
        val model = WithdrawalSettingsViewModel(AppStoreDataSource, repository, context, manager, AppNavigator(), appState)
        lateinit var entry: NavBackStackEntry
        // The back stack entry is captured during composition so the test can write to its
        // savedStateHandle afterwards.
        show { NavHost(rememberNavController(), "withdrawal/audit") { composable("withdrawal/audit") { entry = it; WithdrawalAuditRoute(null, model) } } }
        // The card is written as Gson JSON under bankCardInfo only after the page has composed,
        // with audit status 3 and its label.
        compose.runOnIdle { entry.savedStateHandle["bankCardInfo"] = Gson().toJson(BankCardInfo("林晓", "6222020200112233", auditStatus = 3, auditStatusLabel = "未通过")) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("审核结果：未通过").fetchSemanticsNodes().isNotEmpty() }
        // The model's bankNo is taken from the card handed on.
        assertEquals("6222020200112233", model.uiState.value.bankNo)
    }

    @Test
    fun payeeCodeIsDrawnAndAnAmountReplacesIt() {
        val model = PaymentCollectionDetailsViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context)
        awaitMain("static pay code") { model.staticPayCodeBitmap.value != null }
        val static = model.staticPayCodeBitmap.value
        // With three decimals, confirmAmount leaves the static code bitmap in place.
        model.amount = "12.345"
        model.confirmAmount()
        assertEquals(static, model.staticPayCodeBitmap.value)
        model.amount = "12.34"
        model.confirmAmount()
        assertNotNull(model.staticPayCodeBitmap.value)
        // With two decimals, a new bitmap replaces the static one, which the identity check (!==)
        // proves.
        check(model.staticPayCodeBitmap.value !== static)
    }

    /** Amount and note input rules of 旅拍付款: two decimals at most, notes of up to 20 characters. */
    @Test
    fun payMentInputRules() {
        val model = PayMentViewModel(AppNavigator(), appState, SavedStateHandle(mapOf("staticPayUrl" to "https://pay.invalid/s?id=7")), repository, AppStoreDataSource)
        // 12.5 is accepted, while 12.345 (three decimals) and 1,5 (a comma) leave it unchanged.
        model.onAmountChange("12.5"); model.onAmountChange("12.345"); model.onAmountChange("1,5")
        assertEquals("12.5", model.amount)
        // The 21-character note leaves the note at 20 characters.
        model.onNoteChange("a".repeat(20)); model.onNoteChange("a".repeat(21))
        assertEquals(20, model.note.length)
        model.showQrDialog(model.amount)
        // The amount is appended with &amount= because the static URL already carries a query.
        assertEquals("https://pay.invalid/s?id=7&amount=12.5", model.dynamicsUrl.value)
    }

    @Test
    fun withdrawIsCappedByTheWithdrawableAmountThenApplied() {
        val model = WithdrawViewModel(repository, AppNavigator(), appState)
        awaitMain("withdraw info") { model.uiState.value.withdrawInfo != null }
        assertEquals("800.00", model.uiState.value.withdrawInfo!!.amountWithdrawable)
        model.requestVerificationCode()
        // The wait needs both the code issued by the backend and a running countdown.
        awaitMain("sms code") { backend.smsCode("13800000001") != null && model.uiState.value.countdown > 0 }
        model.updateVerificationCode(backend.smsCode("13800000001")!!)
        model.updateAmount("900")
        // 900 is above the 800.00 withdrawable, so this submit applies nothing.
        model.submitWithdraw()
        model.updateAmount("100")
        model.submitWithdraw()
        awaitMain("applied") { !model.uiState.value.isSubmitting }
        val info = runBlocking { repository.withdrawInfo().first().data!! }
        // Only the 100 was applied: 800.00 - 100 = 700.00, read through a fresh repository call.
        assertEquals("700.00", info.amountWithdrawable)
    }

    /** The seeded rules' minimum is 10.00: 5 is refused, the minimum itself is applied. */
    @Test
    fun withdrawBelowTheMinimumIsRefused() {
        val model = WithdrawViewModel(repository, AppNavigator(), appState)
        awaitMain("withdraw info") { model.uiState.value.withdrawInfo != null }
        model.requestVerificationCode()
        awaitMain("sms code") { backend.smsCode("13800000001") != null && model.uiState.value.countdown > 0 }
        model.updateVerificationCode(backend.smsCode("13800000001")!!)
        model.updateAmount("5")
        model.submitWithdraw()
        // The toast is read straight after submitWithdraw with no wait, so the minimum is enforced
        // before any response is awaited.
        assertEquals("金额不能小于最低提现金额", ShadowToast.getTextOfLatestToast())
        model.updateAmount("10")
        model.submitWithdraw()
        awaitMain("applied") { !model.uiState.value.isSubmitting }
        // The minimum itself goes through: 800.00 - 10 = 790.00.
        assertEquals("790.00", runBlocking { repository.withdrawInfo().first().data!! }.amountWithdrawable)
    }

    @Test
    fun pointsInputIsClampedAndAnApplicationIsListed() {
        val model = PointsRedemptionViewModel(repository, AppStoreDataSource, AppNavigator(), appState)
        awaitMain("overview") { model.uiState.value.overview != null && !model.uiState.value.withdrawLoading }
        model.updatePointsInput("100000")
        // An input above the limit is replaced by the state's withdrawnPoints, as text.
        assertEquals(model.uiState.value.withdrawnPoints.toString(), model.uiState.value.pointsInput)
        model.updatePointsInput("50")
        model.applyWithdraw()
        // The 50-point application appears among the withdraw records.
        awaitMain("record") { model.uiState.value.withdrawRecords.any { it.points == 50 } }
    }

    @Test
    fun walletShowsBalancePointsAndAWithdrawal() {
        // A 50.00 withdrawal is applied straight through the repository before the wallet model
        // exists; first() takes each call's single answer.
        runBlocking {
            repository.withdrawSendSms().first()
            repository.withdrawApply("50", backend.smsCode("13800000001")!!).first()
        }
        val model = WalletViewModel(repository, AppStoreDataSource, AppNavigator(), appState)
        awaitMain("wallet") { model.uiState.value.summary != null && model.uiState.value.withdrawRecords.isNotEmpty() && !model.uiState.value.pointsLoading }
        // 800.00 - 50 leaves 750.00 withdrawable.
        assertEquals("750.00", model.uiState.value.summary!!.amount_withdrawable)
        assertEquals(800, model.uiState.value.availablePoints)
        assertEquals(listOf("50.00"), model.uiState.value.withdrawRecords.map { it.amount })
    }

    /** The transfer page lists a queued upload while it runs and under "completed" once it is stored. */
    @Test
    fun transferPageFollowsAnUploadToCompletion() = withUploads { manager ->
        val model = TransferViewModel(AppNavigator(), appState, manager)
        // A real 2048-byte file in cacheDir gives the upload a path it can read.
        val file = File(context.cacheDir, "t1.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val task = UploadTaskEntity(id = "t1", fileName = "t1.jpg", fileType = 1, fileSize = 2048, filePath = file.absolutePath, scenicId = "7", folderId = 7, moduleType = "order")
        // addTasksToQueue is a suspend call, hence runBlocking.
        runBlocking { manager.addTasksToQueue(listOf(task)) }
        awaitMain("completed upload") { model.completedTasks.value.any { it.id == "t1" } }
        // Once the task is completed, nothing is left in the running upload list.
        assertEquals(emptyList<String>(), model.uploadTasks.value.map { it.id })
    }

    /** A bank card goes through both form steps and the SMS code, then the server holds it. */
    @Test
    fun bankCardIsSubmittedWithTheSmsCode() = withUploads { manager ->
        val model = WithdrawalSettingsViewModel(AppStoreDataSource, repository, context, manager, AppNavigator(), appState)
        // Both form steps' fields are filled up front, so onNextStep can move straight to step 2.
        model.initWithBankCardInfo(BankCardInfo("林晓", "6222020200112233", "工商银行", "乌鲁木齐分行", "f.png", "b.png", "650000", "650100"))
        model.onNextStep()
        assertEquals(2, model.uiState.value.currentStep)
        model.requestOtp()
        awaitMain("sms code") { model.uiState.value.otpCountdown > 0 }
        model.onPhoneCodeChange(backend.smsCode("13800000001")!!)
        model.submit()
        // The repository is polled until the server returns the submitted card number.
        awaitMain("stored card") { runBlocking { repository.bankCardInfo().first().data?.bankCard?.cardNumber } == "6222020200112233" }
    }

    /** An offline collection is registered, shows as today's pending amount and on the home cards, and is settled on its day. */
    @Test
    fun offlineCollectionIsRegisteredThenSupplementedOnItsDay() {
        val register = OfflineCollectionRegisterViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        register.updateAmount("88.5")
        register.submit()
        awaitMain("registration") { register.state.value.successDate != null }
        // The amount 88.5 is shown as today's pending 88.50.
        assertEquals("88.50", register.state.value.todayPendingAmount)
        // The success date is the day key that the home and daily models are checked against.
        val date = register.state.value.successDate!!
        val home = OfflineCollectionHomeViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        home.refresh()
        // The home statistics list exactly that one pending day.
        awaitMain("the home cards' pending day") { home.state.value.statistics?.pending?.dates?.map { it.date } == listOf(date) }
        // The day reaches the daily model through SavedStateHandle, as a route argument would.
        val daily = OfflineCollectionDailyViewModel(AppNavigator(), appState, repository, AppStoreDataSource, SavedStateHandle(mapOf("date" to date)))
        daily.refresh()
        // Before supplement, that day has one unpaid entry and is the only pending date.
        awaitMain("the day's details") { daily.state.value.details?.unpaidCount == 1 && daily.state.value.pendingDates == setOf(date) }
        daily.supplement()
        // After supplement, nothing is unpaid and no pending dates remain.
        awaitMain("settled day") { daily.state.value.details?.unpaidCount == 0 && daily.state.value.pendingDates.isEmpty() }
    }
}
