/*
 * Drives the training feature end to end through one TrainingApi against a BackendStandIn that
 * serves the shared seed merged with a training seed. setUp logs in as user 1 of account type
 * store_user at scenic 7, then builds the api from the session that TrainingRemoteServiceFactory
 * reads back from AppStoreDataSource. Each test builds its view models over that api. The exam
 * tests share the exam() and answer() helpers, which load the exam, step through every question
 * and wait for each save to finish before moving on. tearDown resets Dispatchers.Main, which only
 * the reading test replaces, and closes the backend.
 */
package com.dalnovik.follow.ui.training

import com.dalnovik.follow.networkConfig
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import backend.Session
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.createNonRetryingHttpClient
import com.dalnovik.follow.ui.training.data.TrainingApi
import com.dalnovik.follow.ui.training.data.TrainingMmkvPendingStorage
import com.dalnovik.follow.ui.training.data.TrainingPendingSubmission
import com.dalnovik.follow.ui.training.data.TrainingPendingSubmissionStore
import com.dalnovik.follow.ui.training.data.TrainingRemoteServiceFactory
import com.dalnovik.follow.ui.training.data.TrainingSubmissionRequest
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel
import com.dalnovik.follow.ui.training.data.TrainingAttachmentDownloader
import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus
import com.dalnovik.follow.ui.training.data.TrainingPreviewFormat
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel
import com.dalnovik.follow.ui.training.view.reportVisibility
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.view.TrainingAttachmentPreview
import java.time.Duration

/** The training job against the backend stand-in: center → exam → result, and submission recovery. */
@RunWith(RobolectricTestRunner::class)
class TrainingTest {
    private lateinit var backend: BackendStandIn
    private lateinit var api: TrainingApi
    /**
     * The loading factory handed to every view model: each call returns an AutoCloseable whose
     * close does nothing, so loading is neither shown nor tracked here.
     */
    private val loading = { AutoCloseable {} }

    @Before
    fun setUp() {
        // MMKV has to be initialised before AppStoreDataSource or TrainingMmkvPendingStorage reads
        // or writes anything.
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        val seed = Json.parseToJsonElement(File("stubs/backend/seed.json").readText()) as JsonObject
        val training = Json.parseToJsonElement(File("src/test/resources/training-seed.json").readText()) as JsonObject
        // seed + training merges the two top-level objects; for a key in both, Map plus keeps the
        // right-hand entry, so the training seed's value wins.
        backend = BackendStandIn(JsonObject(seed + training)).start()
        with(AppStoreDataSource) {
            // Stores a token for session 1 together with the account type, user id and scenic id,
            // so readSession below finds a complete session.
            saveToken(backend.issueToken(Session(JsonPrimitive(1)))); saveAccountType("store_user"); saveUserId("1"); saveCurrentScenicId("7")
        }
        // The factory reads its session from AppStoreDataSource, so it has to be built after the
        // saves above.
        val factory = backend.networkConfig().let { TrainingRemoteServiceFactory(createNonRetryingHttpClient(it), it, AppStoreDataSource) }
        val session = factory.readSession()!!
        // The last lambda reads the session again and compares it with the one captured here,
        // which ties the api to the account saved in setUp.
        api = TrainingApi(factory.client, factory.config, session.token, session.context, true) { factory.readSession() == session }
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        // Each test gets its own server, which setUp starts and this call stops.
        backend.close()
    }

    /**
     * saveDelay is an empty lambda, so nothing waits between an answer and its save.
     * operationScope is the caller's runBlocking scope, so every operation launched on it has to
     * finish before the test can return.
     */
    private fun CoroutineScope.exam() = TrainingExamViewModel("T1", api, operationScope = this, loadingFactory = loading, saveDelay = {})

    /** Answers every question with [choice] and waits until the answers are saved. */
    private suspend fun TrainingExamViewModel.answer(choice: Map<String, List<String>>) {
        load()!!.join()
        // questionCount comes from the loaded state, so load must have completed first.
        for (index in 0 until state.value.questionCount) {
            goToQuestion(index)?.join()
            // getValue throws if the map has no entry for the current question's id, so choice
            // must cover every question; each listed option is selected in order.
            choice.getValue(state.value.question!!.id).forEach { selectOption(it)?.join() }
            // Polls every 10 ms until the save started by these selections settles, and only then
            // moves to the next question.
            while (state.value.isSaving) delay(10)
        }
    }

    @Test
    fun centerExamAndResult() = runBlocking {
        val center = TrainingCenterViewModel(api, loading)
        center.load()
        assertEquals(listOf("T1", "T2"), center.state.value.tasks.map { it.id })
        assertTrue(center.state.value.tasks.first().learning.canStartExam)

        val exam = exam()
        exam.answer(mapOf("Q1" to listOf("a"), "Q2" to listOf("a")))
        // The set holds question order numbers, not ids: Q1 and Q2 show up as 1 and 2.
        assertEquals(setOf(1, 2), exam.state.value.answeredQuestionOrders)
        exam.submit()!!.join()
        val attempt = exam.state.value.submittedAttempt!!
        // 5000 hundredths is a score of 50.00. Q1 is right and Q2, answered with a alone, is
        // wrong, as the reviews below confirm.
        assertEquals(5000, attempt.scoreHundredths)
        assertFalse(attempt.passed)

        val result = TrainingResultViewModel(attempt.id, api, loading)
        result.load()
        // The failed attempt leaves the task open to another try.
        assertTrue(result.state.value.detail!!.taskState.canRetry)
        result.toggleReviews()
        // Reviews are read after toggleReviews and follow question order: true for Q1 and false
        // for Q2.
        assertEquals(listOf(true, false), result.state.value.reviews.map { it.isCorrect })

        // retry: a fresh exam on the same task passes and completes it
        val retry = exam()
        // Q2 needs both a and b, so this attempt passes.
        retry.answer(mapOf("Q1" to listOf("a"), "Q2" to listOf("a", "b")))
        retry.submit()!!.join()
        assertTrue(retry.state.value.submittedAttempt!!.passed)
        center.load()
        // After reloading, the center counts T1 as completed; T2, a study task, is still open.
        assertEquals(1, center.state.value.summary!!.completedCount)
    }

    @Test
    fun storedSubmissionIsRecoveredWithoutASecondAttempt() = runBlocking {
        // Saves passing answers, so the stored submission would pass when the server applies it.
        exam().answer(mapOf("Q1" to listOf("a"), "Q2" to listOf("a", "b")))
        val store = TrainingPendingSubmissionStore(TrainingMmkvPendingStorage())
        // The draft revision taken here is carried by the submission request.
        val revision = api.draft(0, 0, "T1").draftRevision
        val pending = TrainingPendingSubmission("T1", api.context!!, TrainingSubmissionRequest("s-1", "P1", revision))
        // the send reached the server but its answer was lost
        api.submit("T1", pending.request)
        // The same pending object is both sent to the server and stored, so the two hold one
        // submission.
        store.save(pending)

        val reopened = exam()
        // Loading a fresh exam finds the stored submission. The attempt shows as passed, the store
        // entry is removed, and the server still holds a single attempt, so the earlier send was
        // not counted twice.
        reopened.load()!!.join()
        assertEquals(true, reopened.state.value.submittedAttempt?.passed)
        assertNull(store.load(api.context!!, "T1"))
        assertEquals(1, api.attempts("T1").items.size)
    }

    @Test
    fun answersChangedElsewhereAskBeforeOverwriting() = runBlocking {
        val first = exam().also { it.load()!!.join() }
        // Both pages load the same draft revision before either of them saves.
        val second = exam().also { it.load()!!.join() }
        first.selectOption("a")?.join()
        while (first.state.value.isSaving) delay(10)
        // the second page still holds the older revision: its save is refused as a conflict
        second.selectOption("b")?.join()
        while (second.state.value.isSaving) delay(10)
        assertTrue(second.state.value.requiresConflictConfirmation)
        // The refused save leaves the server draft with the first page's choice.
        assertEquals(listOf("a"), api.draft(0, 10, "T1").items.single().selectedOptionIds)

        // Confirming writes the second page's choice over the newer revision.
        second.confirmDraftOverwrite()!!.join()
        assertFalse(second.state.value.requiresConflictConfirmation)
        assertEquals(listOf("b"), api.draft(0, 10, "T1").items.single().selectedOptionIds)
    }

    /** A document page that never reports ready or error fails the preview with the timeout message. */
    @Test
    fun stalledAttachmentPreviewTimesOut() {
        val file = File.createTempFile("course", ".txt").apply { writeText("安全服务规范\n") }
        var failure: String? = null
        // Hosts the preview in a real activity on the main looper; the failure callback records
        // the message it reports.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            TrainingAttachmentPreview(TrainingPreviewDocument(file, TrainingPreviewFormat.TXT, "c1.txt"), {}, { failure = it }, {}, Modifier)
        }
        // Advances the paused main looper by 20 seconds without real waiting, past the point where
        // the preview gives up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals("附件预览超时，请重新加载", failure)
    }

    @Test
    fun readingACourseCompletesAStudyTask() = runBlocking {
        // runBlocking holds the test thread, so Main is pointed at Default here; tearDown restores
        // it.
        Dispatchers.setMain(Dispatchers.Default)
        // Serves a small PDF body at /training/c1.pdf on the backend's OSS, so T2's attachment
        // downloads and is seen as PDF.
        backend.oss.put("/training/c1.pdf", "%PDF-1.4\n%training c1\n".toByteArray(), backend.baseUrl)
        // Downloads into the JVM temp directory with a plain OkHttpClient.
        val reading = TrainingReadingViewModel(api, "T2", TrainingAttachmentDownloader(File(System.getProperty("java.io.tmpdir")), OkHttpClient()))
        reading.load()
        assertEquals(TrainingPreviewFormat.PDF, reading.state.value.document!!.format)
        assertTrue(reading.state.value.canStudy)

        // the clock runs while the attachment is shown; the server takes the seconds read
        reportVisibility(reading, true)
        // Waits up to 10 s, checking every 50 ms, for the server-side progress to mark reading as
        // completed.
        withTimeout(10_000) { while (reading.state.value.progress?.readingCompleted != true) delay(50) }
        reading.save()
        assertEquals(TrainingLearnerStatus.COMPLETED, api.progress("T2").learnerStatus)
        // Once T2 is completed, the page no longer offers studying.
        assertFalse(reading.state.value.canStudy)
    }
}
