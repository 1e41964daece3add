package com.dalnovik.follow.ui.scenicpromotion

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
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
            repository.smsLogin(backend)
            AppStoreDataSource.saveCurrentScenicId("7")
            val appState = appState(repository, context, scope)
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
