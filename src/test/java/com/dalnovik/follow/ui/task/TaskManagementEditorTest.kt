/*
 * Adds one editor_tasks row with a blank description, a blank editor name and two media entries,
 * loads it through TaskManagementEditorViewModel, and checks the single resulting card. The
 * backend starts when the test instance is created and is closed in tearDown. MMKV setup and login
 * happen inside the test, before the view model is built.
 */
package com.dalnovik.follow.ui.task

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.ui.task.viewmodel.TaskManagementEditorViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskMaterialItem
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The editor's task management list against the backend stand-in: cards with placeholders and only playable media. */
@RunWith(RobolectricTestRunner::class)
class TaskManagementEditorTest {
    private val backend = BackendStandIn.start(File("stubs/backend/seed.json"))

    @After
    fun tearDown() = backend.close()

    @Test
    fun editorTaskCardsFillPlaceholdersAndDropMediaWithoutUrl() {
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        val repository = backend.repository()
        repository.smsLogin(backend)
        // The first entry has file_type 1 with both a file and a cover URL. The second has
        // file_type 2 and an empty file_url, and it is expected to be dropped.
        val media = JsonArray(listOf(
            buildJsonObject { put("file_type", 1); put("file_url", "https://cdn/a.mp4"); put("cover_url", "https://cdn/a.jpg") },
            buildJsonObject { put("file_type", 2); put("file_url", "") }
        ))
        backend.store.rows("editor_tasks").add(buildJsonObject {
            put("id", 1); put("task_id", 31); put("task_name", "夜景精修"); put("description", ""); put("editor_name", ""); put("task_media", media)
        })
        val model = TaskManagementEditorViewModel(repository)
        model.refreshTaskList()
        awaitMain("the task list") { model.taskList.value.isNotEmpty() }
        val card = model.taskList.value.single()
        // The card id comes from task_id 31, not the row id 1. The blank description becomes
        // "暂无描述", and the editor name and accept time each show "-".
        assertEquals(listOf("31", "夜景精修", "暂无描述", "-", "-"), listOf(card.id, card.title, card.taskDescription, card.acceptorName, card.acceptTime))
        // The kept entry maps cover_url into the first field and file_url into the second.
        assertEquals(listOf(TaskMaterialItem("https://cdn/a.jpg", "https://cdn/a.mp4", true)), card.materials)
        // With this one row, no further page is expected after the first load.
        assertFalse(model.canLoadMore.value)
    }
}
