package com.dalnovik.follow.ui.training

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.performScrollToNode
import backend.BackendStandIn
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.signInOn
import com.dalnovik.follow.datastore.AppStoreDataSource
import host.PdfRendererStandIn
import host.WebViewStandIn
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.time.Duration

/** Training courses from MainActivity (我的 → 培训中心) on the host's PDF and WebView stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.Page::class, WebViewStandIn::class])
class TrainingCourseTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var backend: BackendStandIn
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        val seed = listOf("stubs/backend/seed.json", "src/test/resources/training-seed.json")
            .map { Json.parseToJsonElement(File(it).readText()).jsonObject }.reduce { all, next -> JsonObject(all + next) }
        backend = BackendStandIn(seed).start()
        val pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 595 842] >> endobj\n" +
            "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n"
        backend.oss.put("/training/c1.pdf", pdf.toByteArray(), backend.baseUrl)
        signInOn(backend)
        // photog01's store account: training is open to store accounts
        AppStoreDataSource.saveUserId("1"); AppStoreDataSource.saveAccountType("store_user")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitMain("main tab") { compose.onAllNodesWithText("我的").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("我的").performClick()
        awaitMain("training entry") { runCatching { compose.onNodeWithTag("profile.training").performScrollTo().performClick() }.isSuccess }
    }

    @After
    fun tearDown() {
        System.clearProperty("app.baseUrl")
        backend.close()
    }

    /** Taps the node tagged [tag], scrolled to within the list tagged [list] when it is in one. */
    private fun tap(tag: String, list: String? = null) {
        awaitMain(tag) { runCatching { list?.let { compose.onNodeWithTag(it).performScrollToNode(hasTestTag(tag)) } ?: compose.onNodeWithTag(tag).assertExists() }.isSuccess }
        Thread.sleep(600)
        compose.onNodeWithTag(tag).performClick()
    }

    /** Opens the result page of a failed attempt at T1 whose review is available. */
    private fun openFailedAttempt() {
        backend.store.rows("training_attempts") += Json.parseToJsonElement(
            """{"attempt_id": "A000001", "submission_id": "s-1", "user_id": 1, "task_id": "T1", "course_snapshot_id": "C1", "course_title": "安全服务规范", "paper_snapshot_id": "P1",
            "task_title": "景区安全服务规范", "submitted_at": "2026-12-16T08:00:00Z", "score_hundredths": 5000, "correct_count": 1, "question_count": 2, "pass_score": 60,
            "passed": false, "review_available": true, "answers": {}}""",
        ).jsonObject
        tap("training.tab.RECORDS")
        tap("training.record.T1", "training.center.list")
    }

    /** 查看答案解析 on a result with its review available lists the attempt's questions with their answers. */
    @Test
    fun resultDetailsListTheReviewedQuestions() {
        openFailedAttempt()
        tap("training.result.details")
        awaitMain("reviews") { runCatching { compose.onNodeWithTag("training.result.content").performScrollToNode(hasText("第 1 题", substring = true)) }.isSuccess }
    }

    /** A failed exam's 再考一次 opens the course again, and its 开始考试 the second attempt. */
    @Test
    fun retryAfterAFailedExamOpensTheCourseAndTheExam() {
        openFailedAttempt()
        awaitMain("retry") { compose.onAllNodesWithText("再考一次").fetchSemanticsNodes().isNotEmpty() }
        Thread.sleep(600)
        compose.onNodeWithText("再考一次").performClick()
        awaitMain("course read") { compose.onAllNodesWithText("开始考试").fetchSemanticsNodes().isNotEmpty() }
        tap("training.reading.action")
        awaitMain("second attempt") { compose.onAllNodesWithText("遇到游客受伤应先？", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    /** 交卷 with one of the paper's two questions answered: the confirmation counts the one answered. */
    @Test
    fun submitConfirmationCountsTheAnsweredQuestions() {
        tap("training.task.action.T1", "training.center.list")
        awaitMain("course read") { compose.onAllNodesWithText("开始考试").fetchSemanticsNodes().isNotEmpty() }
        tap("training.reading.action")
        tap("training.exam.option.a")
        tap("training.exam.submit")
        awaitMain("confirmation") { compose.onAllNodesWithText("已完成 1 道题", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Reading a PDF course to its end (pages drawn, the clock running) sends the reading time, which completes the study task. */
    @Test
    fun readingAPdfCourseSendsTheReadingTime() = readToCompletion()

    /** Reading a text course (its attachment shown in the preview page) sends the reading time, which completes the study task. */
    @Test
    fun readingATextCourseSendsTheReadingTime() {
        val text = "遇到游客受伤先拨打求助电话。\n拍摄前确认设备电量与游客同意。\n".toByteArray()
        backend.oss.put("/training/c1.txt", text, backend.baseUrl)
        backend.store.rows("training_attachments").replaceAll {
            JsonObject(it + mapOf("name" to JsonPrimitive("安全服务规范.txt"), "mime_type" to JsonPrimitive("text/plain"), "size_bytes" to JsonPrimitive(text.size), "download_url" to JsonPrimitive("/training/c1.txt")))
        }
        readToCompletion()
    }

    /** Opens study task T2's course and reads it to its end until the backend holds its reading time and the task completed. */
    private fun readToCompletion() {
        tap("training.task.action.T2", "training.center.list")
        val screen = Bitmap.createBitmap(activity.window.decorView.width, activity.window.decorView.height, Bitmap.Config.ARGB_8888)
        // A page reports itself rendered only once the window draws it; the clock runs with the last page in view.
        awaitMain("reading time at the backend") {
            activity.window.decorView.draw(Canvas(screen))
            runCatching { compose.onNodeWithTag("training.reading.scroll").performTouchInput { swipeUp() } }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            backend.store.rows("training_progress").any { it["task_id"] == JsonPrimitive("T2") && it["reading_seconds"] == JsonPrimitive(2) && it["learner_status"] == JsonPrimitive("completed") }
        }
    }
}
