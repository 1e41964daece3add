package com.dalnovik.follow.ui.scenicqueue

import com.dalnovik.follow.smsLoginToken
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.network.createHttpClient
import com.dalnovik.follow.network.createNonRetryingHttpClient
import com.dalnovik.follow.network.createUploadHttpClient
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.push.PushRegistrationManager
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScenicQueueSettingsTest {

    /** Queue settings (Q2): the shooting time chosen for a punch spot is saved as that spot's setting. */
    @Test
    fun savedShootingTimeBecomesTheSpotSetting() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val config = NetworkConfig(baseUrl = backend.baseUrl, tokenProvider = { AppStoreDataSource.getToken() })
        val repository = NetWorkRepository(
            NetworkApi(createNonRetryingHttpClient(config), createHttpClient(config), createUploadHttpClient(config), config)
        )
        try {
            runBlocking {
                AppStoreDataSource.saveToken(repository.smsLoginToken(backend))
            }
            AppStoreDataSource.saveCurrentScenicId("7")
            val gate = DeregistrationBusinessGate()
            val appState = AppState(
                AppStoreDataSource, scope, context, MessageUnreadManager(repository, context, scope, gate),
                PushRegistrationManager(repository, AppStoreDataSource, scope, context, gate), gate
            )
            val viewModel = ScenicQueueSettingsViewModel(
                AppNavigator(), appState, context, AliyunNlsTtsManager(context, repository, AppStoreDataSource, scope),
                AppStoreDataSource, repository,
            )
            viewModel.setPunchSpot("31", "山门牌坊")
            viewModel.setShootMinute(3)
            viewModel.setShootSecond(30)
            viewModel.save()
            val end = System.currentTimeMillis() + 10_000
            var saved = runBlocking { repository.scenicQueueSetting(7L, 31L).first().data?.setting }
            while (saved == null) {
                assertTrue("timed out waiting for the saved setting", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
                saved = runBlocking { repository.scenicQueueSetting(7L, 31L).first().data?.setting }
            }
            assertEquals(3, saved.photo_estimate_min)
            assertEquals(30, saved.photo_estimate_sec)
        } finally {
            scope.cancel()
            backend.close()
        }
    }
}
