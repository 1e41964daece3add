/*
 * Loads remote scenic footage into RemoteScenicMaterialsViewModel from a BackendStandIn whose seed
 * gains two media sessions, then selects clips and transfers them into Album, which records the
 * saved material ids and can fail chosen ones once. model() issues a session token and a
 * non-retrying Ktor transport for each model. Each test calls load, then a route filter or group
 * selection, startDownload and transfer in that order, and reads phase and counts from state.
 */
package com.dalnovik.follow.ui.scenicmaterials

import com.dalnovik.follow.networkConfig
import backend.BackendStandIn
import backend.Session
import com.dalnovik.follow.network.createNonRetryingHttpClient
import com.dalnovik.follow.network.modules.KtorFeatureTransport
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDownloadPhase
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicClip
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsMessage
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsViewModel
import com.dalnovik.follow.ui.scenicmaterials.remote.ScenicClipSaving
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Remote scenic footage against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class RemoteScenicMaterialsTest {
    private lateinit var backend: BackendStandIn

    /**
     * Material ids are id × 10 + clip number: session 1 with 2 clips gives 11 and 12, session 2
     * with 3 clips gives 21, 22 and 23.
     */
    private fun session(id: Int, route: Int, time: String, clips: Int) = """
        {"scenic_media_id": $id, "scenic_id": 7, "air_line_id": $route, "route_label": "航线$route", "log_stime": "$time", "material_count": $clips,
         "materials": [${(1..clips).joinToString { """{"id": ${id * 10 + it}, "scenic_media_id": $id, "clip_no": $it, "duration_seconds": 30, "size_bytes": 2000000,
           "oss_url": "http://127.0.0.1/clip$id-$it.mp4", "cover_url": "http://127.0.0.1/clip$id-$it.jpg", "file_type": 2, "selectable": true, "downloadable": true}""" }}]}"""

    @Before
    fun setUp() {
        val seed = Json.parseToJsonElement(File("stubs/backend/seed.json").readText()).jsonObject
        val sessions = Json.parseToJsonElement(
            """{"media_sessions": [${session(1, 11, "2026-12-14 10:00:00", 2)}, ${session(2, 12, "2026-12-15 09:30:00", 3)}]}""",
        ).jsonObject
        // Map plus: a key present in both keeps the sessions' value.
        backend = BackendStandIn(JsonObject(seed + sessions)).start()
    }

    @After
    fun tearDown() = backend.close()

    private fun model(active: () -> Boolean = { true }): RemoteScenicMaterialsViewModel {
        val token = backend.issueToken(Session(Json.parseToJsonElement("1")))
        val config = backend.networkConfig { token }
        // The client does not retry, so a failed request fails on its first try.
        val transport = KtorFeatureTransport(createNonRetryingHttpClient(config), config, { true })
        // isContextValid reads the given lambda, which the third test flips to end the session.
        return RemoteScenicMaterialsViewModel(7, transport, "acc-1", maximumDate = LocalDate.of(2026, 12, 16), isContextValid = active)
    }

    /** Records the clips it saves; the clips named in [failing] fail once. */
    private class Album(val failing: MutableSet<Int> = mutableSetOf()) : ScenicClipSaving {
        val saved = mutableListOf<Int>()
        override suspend fun save(clip: RemoteScenicClip, onProgress: (Float) -> Unit) {
            onProgress(.5f)
            // remove returns true only while the id is still in the set, so each listed clip fails
            // on its first save and succeeds on the next.
            if (failing.remove(clip.materialId)) error("网络中断")
            saved += clip.materialId
        }
    }

    @Test
    fun sessionsLoadFilterByRouteAndSelectedClipsAreSaved() = runBlocking {
        val model = model()
        model.load()
        // Session 2, with the later log_stime, comes first; its 3 clips and session 1's 2 follow
        // in that order.
        assertEquals(listOf(2, 1), model.state.value.groups.map { it.session.id })
        assertEquals(listOf(3, 2), model.state.value.groups.map { it.clips.size })

        // Route 11 is session 1's air_line_id, so after a reload only that session remains.
        model.setRoute(11)
        model.load()
        assertEquals(listOf(1), model.state.value.groups.map { it.session.id })

        model.toggleGroup(1)
        model.startDownload()
        val album = Album()
        model.transfer(album)
        // Toggling group 1 selects both its clips, saved in clip order.
        assertEquals(listOf(11, 12), album.saved)
        assertEquals(ScenicMaterialDownloadPhase.COMPLETED, model.state.value.phase)
        assertEquals(2, model.state.value.savedCount)
    }

    @Test
    fun aFailedClipEndsInPartialFailureAndRetrySavesOnlyIt() = runBlocking {
        val model = model()
        model.load()
        model.toggleGroup(2)
        model.startDownload()
        val album = Album(mutableSetOf(22))
        model.transfer(album)
        assertEquals(ScenicMaterialDownloadPhase.PARTIAL_FAILURE, model.state.value.phase)
        // Clip 22 failed, so only 21 and 23 were saved and the phase is partial failure.
        assertEquals(listOf(21, 23), album.saved)

        model.retryFailed()
        model.transfer(album)
        // retryFailed queues only 22, appended after the earlier saves.
        assertEquals(listOf(21, 23, 22), album.saved)
        assertEquals(ScenicMaterialDownloadPhase.COMPLETED, model.state.value.phase)
    }

    @Test
    fun aChangedSessionStopsTheModelAndTellsTheScreen() = runBlocking {
        var active = true
        val model = model { active }
        model.load()
        // UNDISPATCHED starts the collector at once on this thread, so it is already waiting for a
        // message before the second load runs.
        val message = async(start = CoroutineStart.UNDISPATCHED) { model.messages.first() }
        active = false
        model.load()
        assertEquals(RemoteScenicMaterialsMessage.Status, message.await())
        assertTrue(model.state.value.contextInvalid && model.state.value.groups.isEmpty())
    }
}
