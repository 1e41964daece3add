/*
 * Saves a punch spot and shooting time through ScenicQueueSettingsViewModel against a
 * BackendStandIn started from the seed file, then reads the stored setting back through the
 * repository. It next checks the queue lists and the per-spot preset voice texts. Login and the
 * current scenic id are stored before AppState is built, and that AppState is passed to both view
 * models. ScenicQueueViewModel is created only after the spot is saved and a queue row is added.
 * One Unconfined scope serves every dependency that takes a scope, and the finally block cancels
 * it and closes the backend.
 */
package com.dalnovik.follow.ui.scenicqueue

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.ScenicQueueSettingItem
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import com.tencent.mmkv.MMKV
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketBridge
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketClient
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel
import com.google.gson.Gson
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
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
class ScenicQueueSettingsTest {

    /** Queue settings (Q2): the shooting time chosen for a punch spot is saved as that spot's setting. */
    @Test
    fun savedShootingTimeBecomesTheSpotSetting() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // With Dispatchers.Unconfined, a launched coroutine runs on the calling thread up to its
        // first suspension, so work started inside a view model call begins before that call
        // returns.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = backend.repository()
        try {
            repository.smsLogin(backend)
            // "7" matches the 7L used in the setting query and the scenic_id 7 of the queue row
            // added below.
            AppStoreDataSource.saveCurrentScenicId("7")
            val appState = appState(repository, context, scope)
            val viewModel = ScenicQueueSettingsViewModel(
                AppNavigator(), appState, context, AliyunNlsTtsManager(context, repository, AppStoreDataSource, scope),
                AppStoreDataSource, repository,
            )
            viewModel.setPunchSpot("31", "山门牌坊")
            viewModel.setShootMinute(3)
            viewModel.setShootSecond(30)
            viewModel.save()
            var setting: ScenicQueueSettingItem? = null
            // The wait ends only when both sides hold the result: the backend returns a setting
            // for scenic 7 and spot 31, and the local punch spot id is "31". The lambda also
            // stores the fetched setting in the outer var.
            awaitMain("the saved setting") {
                // runBlocking bridges the suspending first() into the polling lambda, and first()
                // takes only one emission. A null data or setting keeps the wait going.
                setting = runBlocking { repository.scenicQueueSetting(7L, 31L).first().data?.setting }
                setting != null && AppStoreDataSource.getScenicQueuePunchSpotId() == "31"
            }
            // This cannot be null here, because the wait above ended only with setting != null.
            val saved = setting!!
            // 3 minutes 30 seconds are stored as two separate fields, 3 and 30, not as a total of
            // 210 seconds.
            assertEquals(3, saved.photo_estimate_min)
            assertEquals(30, saved.photo_estimate_sec)

            // Queue (Q1): with the spot saved, the current list holds the waiting tickets and the finished one holds the done ticket.
            backend.store.rows("queue_records").add(buildJsonObject { put("id", 3); put("scenic_id", 7); put("scenic_spot_id", 31); put("queue_code", "A003"); put("status", 2) })
            // The same bridge instance goes to both the socket client and the queue view model.
            val bridge = ScenicQueueSocketBridge()
            val queue = ScenicQueueViewModel(
                AppNavigator(), appState, AliyunNlsTtsManager(context, repository, AppStoreDataSource, scope), AppStoreDataSource, repository, bridge, ScenicQueueSocketClient(bridge, Gson()),
            )
            // Both lists must be non-empty before either is checked.
            awaitMain("the queue") { queue.currentQueue.value.isNotEmpty() && queue.skippedQueue.value.isNotEmpty() }
            assertEquals(listOf(1L, 2L), queue.currentQueue.value.map { it.recordId })
            assertEquals(listOf(3L), queue.skippedQueue.value.map { it.recordId })

            // Preset voice texts belong to the picked spot: 观景台, picked but not yet saved, shows none of
            // 山门牌坊's, and one kept for it leaves 山门牌坊's as they were.
            viewModel.setCustomTtsText("请山门牌坊的游客准备")
            // This stores the text for spot 31 only.
            viewModel.saveCurrentTextAsPresetVoiceLocal()
            // Spot 32 is picked but not saved, and it shows no presets.
            viewModel.setPunchSpot("32", "观景台")
            assertEquals(emptyList<String>(), viewModel.presetVoices.value)
            viewModel.setCustomTtsText("请观景台的游客准备")
            viewModel.saveCurrentTextAsPresetVoiceLocal()
            // After returning to spot 31, only its own text is listed, so the text kept while 32
            // was picked did not join 31's list.
            viewModel.setPunchSpot("31", "山门牌坊")
            assertEquals(listOf("请山门牌坊的游客准备"), viewModel.presetVoices.value)
        } finally {
            scope.cancel()
            backend.close()
        }
    }
}
