package com.dalnovik.follow.ui.info

import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.navigation.NavigationEvent
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.request.AddScheduleRequest
import com.dalnovik.follow.network.model.request.LoginRequest
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.ui.common.viewmodel.AvatarViewModel
import com.dalnovik.follow.ui.info.viewmodel.UpdateType
import com.dalnovik.follow.ui.info.viewmodel.UserInfoViewModel
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import com.dalnovik.follow.ui.realnameauth.viewmodel.RealNameAuthViewModel
import com.dalnovik.follow.ui.schedule.viewmodel.ScheduleViewModel
import com.dalnovik.follow.ui.setting.viewmodel.SettingViewModel
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.dalnovik.follow.utils.VersionUpdateManager
import com.dalnovik.follow.voicecall.utils.OemPermissionHelper
import com.dalnovik.follow.voicecall.utils.VoiceCallKeepAliveHelper
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The "Me" page and the pages it opens, through their view models against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountPagesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Unconfined runs launched work at once on the calling thread; the scope is cancelled in
     * tearDown.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * One navigator shared by every view model a test builds, so nextNavigation sees their
     * requests in the order they were sent.
     */
    private val navigator = AppNavigator()
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState

    @Before
    fun setUp() {
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        repository = backend.repository()
        runBlocking {
            repository.sendCode(MOBILE).first()
            // The token, user id, account type and scenic id are all saved before appState is
            // created below.
            AppStoreDataSource.saveToken(repository.v9Login(LoginRequest(type = 2, mobile = MOBILE, code = backend.smsCode(MOBILE)!!)).first().data!!.token)
        }
        AppStoreDataSource.saveUserId("1"); AppStoreDataSource.saveAccountType(""); AppStoreDataSource.saveCurrentScenicId("7")
        appState = appState(repository, context, scope)
    }

    @After
    fun tearDown() {
        scope.cancel()
        backend.close()
    }

    /** The next navigation the view models asked for. */
    private fun nextNavigation(): NavigationEvent {
        var event: NavigationEvent? = null
        // tryReceive does not suspend; awaitMain retries it until an event arrives, and the event
        // it takes is removed from the channel.
        awaitMain("a navigation") { navigator.navigationEventChannel.tryReceive().getOrNull()?.also { event = it } != null }
        return event!!
    }

    private fun userInfo() = UserInfoViewModel(navigator, appState, repository, AppStoreDataSource)

    @Test
    fun myInfoIsShownAndTheNicknameEdited() {
        val viewModel = userInfo()
        viewModel.refreshUserInfo()
        // Both the profile and the upload configuration must load; the avatar test needs the
        // configuration too.
        awaitMain("the user info") { viewModel.userInfoEntity.value != null && viewModel.aliyunOSS.value != null }
        assertEquals(MOBILE, viewModel.phone.value)
        assertTrue(viewModel.showPhotographerFields.value)

        viewModel.toggleEditMode()
        // The padded nickname is saved trimmed, both on the page and in the backend.
        viewModel.updateEditingNickName(" 山门摄影 ")
        viewModel.saveEdit()
        awaitMain("the nickname saved") { !viewModel.isEditing.value }
        assertEquals("山门摄影", viewModel.nickName.value)
        assertEquals("山门摄影", runBlocking { repository.photographerUserInfo().first().data!!.nickname })

        // The password goes through the same update call and lands in the first user row.
        viewModel.updateUserInfo("secret-2", UpdateType.Password)
        awaitMain("the password saved") { backend.store.rows("users").first()["password"]?.jsonPrimitive?.content == "secret-2" }
    }

    /** The new avatar goes to the OSS store, then its URL to the backend; the page refreshes once, after that. */
    @Test
    fun avatarIsReportedOnceAfterTheStoragePut() {
        val viewModel = userInfo()
        viewModel.refreshUserInfo()
        awaitMain("the upload config") { viewModel.aliyunOSS.value != null }
        // Writes 2048 bytes to a cache file, so the upload has a readable file.
        val photo = Uri.fromFile(File(context.cacheDir, "face.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) })
        val seen = mutableListOf<String>()
        // The callback records the backend's avatar at the moment it runs, so every call of it
        // adds one entry to seen.
        AvatarViewModel(navigator, appState, repository, context, AppStoreDataSource).uploadAvatarFile(photo, {
            seen += backend.store.rows("users").first()["avatar"]!!.jsonPrimitive.content
        }, viewModel.aliyunOSS.value!!)
        awaitMain("the pushed avatar") { seen.any { "/photog_avatar" in it } }
        // The pause leaves time for a second callback to run before the count is checked; the
        // final awaitMain with a condition already met passes at once.
        Thread.sleep(300)
        awaitMain { true }
        assertEquals(1, seen.size)
    }

    @Test
    fun realNameIsSubmittedWithBothPhotosAndThenUnderAudit() {
        // allowMainThreadQueries lets the upload task table be used from the main thread the
        // Robolectric test runs on.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val local = LocalDataSource(db.uploadTaskDao())
        val uploads = UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), TransferRepository(local, scope), scope)
        val viewModel = RealNameAuthViewModel(AppStoreDataSource, repository, context, uploads, navigator, appState)
        fun photo(name: String) = Uri.fromFile(File(context.cacheDir, name).apply { writeBytes(ByteArray(2048) { it.toByte() }) })
        viewModel.uploadNationalEmblemImage(photo("back.jpg"))
        viewModel.uploadPortraitImage(photo("front.jpg"))
        // Each photo goes through UploadManager; the wait ends when both URLs are in the page
        // state.
        awaitMain("both photos uploaded") { viewModel.uiState.value.run { nationalEmblemImageUrl.isNotEmpty() && portraitImageUrl.isNotEmpty() } }
        viewModel.onRealNameChange("张三")
        viewModel.onIDNoChange("11010119900101123x")
        viewModel.onStartDateChange("2020-01-01")
        viewModel.onLongTermToggle()
        // onToggleAgree flips the flag, so it is called only when agreement is not already on.
        if (!viewModel.uiState.value.isAgree) viewModel.onToggleAgree()
        viewModel.onNextStep()
        // With the form filled, the next step moves the page to step 2.
        assertEquals(2, viewModel.uiState.value.currentStep)

        viewModel.requestOtp()
        awaitMain("the code sent") { viewModel.uiState.value.otpCountdown > 0 }
        viewModel.onPhoneCodeChange(backend.smsCode(MOBILE)!!)
        // submit sends the form together with the code; afterwards the page asks to go back.
        viewModel.submit()
        assertTrue(nextNavigation() is NavigationEvent.NavigateBack)

        val me = userInfo()
        me.loadRealNameInfo()
        awaitMain("the real-name info") { me.realNameInfo.value != null }
        // The lower-case x typed in the ID number comes back upper-case, and the new record has
        // audit status 0.
        assertEquals("11010119900101123X", me.realNameInfo.value!!.idCardNo)
        assertEquals(0, me.realNameInfo.value!!.auditStatus)
        db.close()
    }

    /** Without a card only a verified real name goes on to bind one; a bound card opens its audit page. */
    @Test
    fun bankCardRowFollowsRealNameAndCard() = runBlocking {
        val viewModel = userInfo()
        // With no card and no verified real name nothing goes to the navigator, so the channel
        // stays empty.
        viewModel.onClickToBankCard(null, null)
        assertTrue(navigator.navigationEventChannel.tryReceive().isFailure)
        viewModel.onClickToBankCard(null, BankCardInfo(cardNumber = "6222021234567890", auditStatus = 3))
        assertEquals(NavigationEvent.NavigateTo("withdrawal/audit"), nextNavigation())
        // Sixteen digits keep the first and last four with three masked groups between; an
        // eight-digit number is returned unchanged.
        assertEquals("6222 **** **** 7890", viewModel.maskCardNumber("6222021234567890"))
        assertEquals("12345678", viewModel.maskCardNumber("12345678"))
    }

    @Test
    fun scheduleIsAddedForTheCurrentScenicAndTheMonthListed() {
        val viewModel = ScheduleViewModel(navigator, appState, repository, AppStoreDataSource)
        // The month's schedule dates are loaded first; the asserted day is among them.
        viewModel.getMonthScheduleDateList()
        awaitMain("the month's days") { viewModel.scheduleDays.value.isNotEmpty() }
        assertTrue(LocalDate.of(2026, 12, 18) in viewModel.scheduleDays.value)

        // The request carries no scenic id; the stored row gets 7, the id saved in setUp.
        viewModel.addSchedule(AddScheduleRequest(name = "索道夜拍", startTime = "19:00", endTime = "20:30", scheduleDate = "2026-12-22"))
        awaitMain("the schedule stored") { backend.store.rows("schedules").any { it["name"]?.jsonPrimitive?.content == "索道夜拍" } }
        val stored = backend.store.rows("schedules").last()
        assertEquals("7", stored["scenic_id"]!!.jsonPrimitive.content)
        assertEquals("2026-12-22", stored["schedule_date"]!!.jsonPrimitive.content)
    }

    @Test
    fun pilotCertificateIsApplied() {
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val local = LocalDataSource(db.uploadTaskDao())
        val uploads = UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), TransferRepository(local, scope), scope)
        val viewModel = PilotCertViewModel(repository, AppStoreDataSource, uploads, context, navigator, appState)
        viewModel.onNameChange("飞手小王"); viewModel.onCertTypeChange("身份证"); viewModel.onCertNoChange("UAS-0001")
        viewModel.onCertImageUrlChange("${backend.baseUrl}/app/cert.jpg")
        viewModel.onStartDateChange("2026-01-01"); viewModel.onEndDateChange("2028-01-01")
        viewModel.onDroneModelChange("M3E"); viewModel.onDroneSerialNoChange("SN-1"); viewModel.onPhoneChange(MOBILE)
        // The code left by the setUp login; a different code marks the one sent for this form.
        val loginCode = backend.smsCode(MOBILE)
        viewModel.getVerifyCode()
        awaitMain("the code sent") { backend.smsCode(MOBILE) != loginCode }
        viewModel.onVerifyCodeChange(backend.smsCode(MOBILE)!!)
        viewModel.submit()
        awaitMain("the application stored") { backend.store.rows("flyers").isNotEmpty() }
        // The 身份证 certificate type chosen above is stored as 1.
        assertEquals(1, backend.store.rows("flyers").last()["certificate_type"]!!.jsonPrimitive.content.toInt())
        db.close()
    }

    /** Each settings row opens its own page in the agreement viewer. */
    @Test
    fun settingsRowsOpenTheirAgreements() {
        val viewModel = SettingViewModel(
            navigator, appState, context, AppStoreDataSource, VersionUpdateManager(repository, context),
            VoiceCallKeepAliveHelper(context), OemPermissionHelper(context),
        )
        // The type numbers are not in row order: 3 is the user agreement and 2 the privacy policy.
        for ((type, name) in listOf(1 to "关于我们", 3 to "用户协议", 2 to "隐私政策")) {
            viewModel.onClickToAgreement(type)
            val route = (nextNavigation() as NavigationEvent.NavigateTo).route
            // The name is percent-encoded in the route, so it is compared through Uri.encode.
            assertTrue(route, route.startsWith("agreement?agreement_url=") && route.endsWith("agreement_name=${Uri.encode(name)}"))
        }
    }

    private companion object {
        const val MOBILE = "13800000001"
    }
}
