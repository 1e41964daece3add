package com.dalnovik.follow.ui.scenicpromotion

import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import com.dalnovik.follow.smsLoginToken
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.push.PushRegistrationManager
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionPageState
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionViewModel
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketBridge
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketClient
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScenicPromotionBoardTest {

    /** The promotion board (R1) loads the scenic's spots and the selected spot's live queue. */
    @Test
    fun boardShowsTheSpotAndItsQueue() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = backend.repository()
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
            val bridge = ScenicQueueSocketBridge()
            val viewModel = ScenicPromotionViewModel(
                AppNavigator(), appState, repository, AppStoreDataSource, bridge, ScenicQueueSocketClient(bridge, Gson()),
                AliyunNlsTtsManager(context, repository, AppStoreDataSource, scope),
            )
            viewModel.load()
            awaitMain("the queue") { viewModel.queue != null }
            assertEquals(ScenicPromotionPageState.Normal, viewModel.pageState.value)
            assertEquals("山门牌坊", viewModel.selectedSpot?.name)
            assertEquals(2, viewModel.queue?.waitingPeople)
            assertEquals("A001", viewModel.queue?.nextNumber)
        } finally {
            scope.cancel()
            backend.close()
        }
    }
}
