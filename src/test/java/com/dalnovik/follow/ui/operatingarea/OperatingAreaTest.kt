/*
 * Checks how OperatingAreaViewModel turns a store's business areas into fences. The test merges
 * four hand-written areas into the seed JSON and starts a BackendStandIn on that data. It then
 * logs in and builds the view model in store mode for store 5, waiting for the areas before
 * comparing ids, the exit prompt and the styled fences. The areas mix a coordinate string, lat/lng
 * objects, a two-point line and an area of store 9. The asserts therefore fix which shapes become
 * fences, in which order, and how coordinates map to GeoPoint.
 */
package com.dalnovik.follow.ui.operatingarea

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.ui.operatingarea.viewmodel.OperatingAreaViewModel
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OperatingAreaTest {

    /** Operating area (B8): a store admin sees the fences of its store's areas, its own store marked. */
    @Test
    fun storeFencesAreParsedAndTheCurrentStoreIsMarked() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)
        // The seed is read as a JsonObject; the cast throws if the file's top level is not an
        // object.
        val seed = Json.parseToJsonElement(File("stubs/backend/seed.json").readText()) as JsonObject
        // Area 5 gives its ring as a JSON string of pairs, 6 as lat/lng objects, 7 as only two
        // pairs, and 8 belongs to store 9.
        val areas = Json.parseToJsonElement(
            """[{"id":5,"store_id":5,"name":"本店","business_map_area":"[[120.1,30.2],[120.2,30.2],[120.2,30.3]]"},
               {"id":6,"store_id":5,"name":"邻店","business_map_area":[{"lat":30.4,"lng":120.3},{"lat":30.4,"lng":120.4},{"lat":30.5,"lng":120.4}]},
               {"id":7,"store_id":5,"name":"线","business_map_area":[[120.0,30.0],[120.1,30.1]]},
               {"id":8,"store_id":9,"name":"他店","business_map_area":[[121.0,31.0],[121.1,31.0],[121.1,31.1]]}]"""
        )
        // Map plus a pair replaces any seeded business_areas entry, so the backend serves exactly
        // these four areas.
        val backend = BackendStandIn(JsonObject(seed + ("business_areas" to areas))).start()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = backend.repository()
        // The finally block cancels the scope and closes the backend even when an assertion
        // throws.
        try {
            repository.smsLogin(backend)
            val appState = appState(repository, context, scope)
            val viewModel = OperatingAreaViewModel(
                SavedStateHandle(mapOf("mode" to "store", "store_id" to "5", "scenic_id" to "")), AppNavigator(), appState, repository,
            )
            awaitMain("the areas") { viewModel.uiState.value.areas.isNotEmpty() }
            val state = viewModel.uiState.value
            // Area 8, of store 9, is dropped, and the others keep their order.
            assertEquals(listOf(5, 6, 7), state.areas.map { it.id })
            assertNull(state.exitPrompt)
            // Area 7, with two points, yields no fence, and only the first area is marked as the
            // current store.
            assertEquals(listOf("本店" to true, "邻店" to false), state.styledFences.map { it.regionName to it.isCurrentStore })
            // The pair [120.1, 30.2] becomes GeoPoint(30.2, 120.1), so a pair's second number is
            // passed first.
            assertEquals(GeoPoint(30.2, 120.1), state.styledFences[0].points[0])
            assertEquals(GeoPoint(30.4, 120.3), state.styledFences[1].points[0])
        } finally {
            scope.cancel()
            backend.close()
        }
    }
}
