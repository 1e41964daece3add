/*
 * Exercises the wild-report feature end to end and tests its helpers on their own. The first test
 * logs in to a BackendStandIn seeded from a JSON file. It then uploads a photo through
 * WildReportAttachmentUploader and UploadManager, submits the form, and reads the report back
 * through the list, a supplement and the detail. The other two tests need no network. They check
 * how statuses and marker kinds are chosen from codes and text, how the await helpers turn a
 * NetworkResponse into data, a default or an exception, and how attachment file names are derived.
 */
package com.dalnovik.follow.ui.wildreport

import com.dalnovik.follow.repository
import com.dalnovik.follow.smsLoginToken
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.request.WildReportEvidenceRequest
import com.dalnovik.follow.network.model.request.WildReportSupplementRequest
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.WildReportSubmitResponse
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.ui.wildreport.data.WildReportAttachmentUploader
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachmentKind
import com.dalnovik.follow.ui.wildreport.model.WildReportFilter
import com.dalnovik.follow.ui.wildreport.model.WildReportMarkerKind
import com.dalnovik.follow.ui.wildreport.model.WildReportStatus
import com.dalnovik.follow.ui.wildreport.model.decodeWildReportSubmitResult
import com.dalnovik.follow.ui.wildreport.model.encodeForRoute
import com.dalnovik.follow.ui.wildreport.model.toDetail
import com.dalnovik.follow.ui.wildreport.model.toRecord
import com.dalnovik.follow.ui.wildreport.model.toUniqueReportTypes
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitUiState
import com.dalnovik.follow.ui.wildreport.viewmodel.awaitData
import com.dalnovik.follow.ui.wildreport.viewmodel.awaitDataOrDefault
import com.dalnovik.follow.ui.wildreport.viewmodel.awaitUnit
import com.dalnovik.follow.ui.wildreport.viewmodel.toAttachment
import com.dalnovik.follow.ui.wildreport.viewmodel.toSubmitRequest
import com.dalnovik.follow.ui.wildreport.viewmodel.toSubmitResult
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * RobolectricTestRunner supplies the application Context that the first test needs for MMKV, Room
 * and the cache directory.
 */
@RunWith(RobolectricTestRunner::class)
class WildReportTest {

    /**
     * The photo is uploaded to the stand-in's OSS, the submit page's request goes to the stand-in, the
     * success payload carries the answer, and the list and detail show the report.
     */
    @Test
    fun submittedReportShowsInTheListAndDetail() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)
        // The seed path is relative, so it is resolved against the working directory of the test
        // run.
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // SupervisorJob keeps one failed child from cancelling the others; the same scope is
        // handed to both UploadManager and TransferRepository, and it is cancelled in finally.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // The in-memory database starts empty on each run, so no upload task rows carry over from
        // earlier runs.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        // The lambda given to repository captures this var, so every request reads its current
        // value: empty before login, then the token assigned right after it.
        var token = ""
        val repository = backend.repository { token }
        try {
            token = repository.smsLoginToken(backend)

            val local = LocalDataSource(db.uploadTaskDao())
            val uploadManager = UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), TransferRepository(local, scope), scope)
            // The 2048 bytes hold it.toByte(), so values run 0 to 127, wrap to -128 through -1,
            // and the pattern repeats eight times; index 200, for example, holds -56.
            val photo = File(context.cacheDir, "evidence.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }

            val types = awaitData(repository.getWildReportTypes()).list.toUniqueReportTypes()
            // The description has a leading and a trailing space, and the list check further down
            // expects both gone.
            val form = WildReportSubmitUiState(
                reportTypes = types, selectedReportType = types.first(), description = " 山门外无证拍摄 ",
                locationAddress = "山门牌坊", latitude = 30.1, longitude = 120.2,
                images = listOf(photo.absolutePath.toAttachment(WildReportAttachmentKind.IMAGE)),
            )
            // The returned URL must lie under backend.baseUrl, which shows the file reached the
            // backend's storage and no other host; the trailing lambda is left empty.
            val url = WildReportAttachmentUploader(context, uploadManager).upload(form.images.first(), 7) {}
            assertTrue(url, url.startsWith(backend.baseUrl))
            // The file name passed here is what the detail check later expects back as
            // evidence.jpg.
            val evidence = listOf(WildReportEvidenceRequest(url, 1, form.images.first().fileName))
            // With no data in the reply this yields an empty WildReportSubmitResponse() instead of
            // throwing, as the third test shows, so a missing payload fails the id checks below.
            val response = awaitDataOrDefault(
                repository.submitWildReport(form.toSubmitRequest(7, "", evidence, emptyList())), WildReportSubmitResponse(),
            )
            // The result is encoded with encodeForRoute and decoded again; !! fails the test if
            // decoding returns null, and the two asserts prove the complaint number and server id
            // survive the round trip.
            val result = decodeWildReportSubmitResult(form.toSubmitResult(response, 1, 0).encodeForRoute())!!
            assertEquals(response.complaintNo, result.record.complaintNo)
            assertEquals(response.id, result.record.serverId)

            // Only page 1 with size 10 of the pending filter is read; single fails if the new id
            // is absent from that page or appears twice.
            val pending = awaitData(repository.getWildReportList(7, WildReportFilter.PENDING.handleStatus, 1, 10)).list.map { it.toRecord() }
            val listed = pending.single { it.serverId == response.id }
            assertEquals(WildReportStatus.PENDING, listed.status)
            assertEquals("山门牌坊", listed.location)
            assertEquals("山门外无证拍摄", listed.description)

            // The supplement is sent before the detail is fetched, so the detail must already list
            // its text.
            repository.supplementWildReport(WildReportSupplementRequest(response.id, "人已离开", null)).awaitUnit()
            val detail = repository.getWildReportDetail(response.id).awaitData().toDetail()
            assertEquals(listOf(url), detail.evidences.map { it.url })
            assertEquals("evidence.jpg", detail.evidences.single().fileName)
            assertEquals(30.1, detail.latitude)
            assertEquals(listOf("人已离开"), detail.supplements.map { it.text })
        } finally {
            // Cleanup runs even when an assertion fails; the scope is cancelled before the
            // database closes, and the backend stops last.
            scope.cancel()
            db.close()
            backend.close()
        }
    }

    /**
     * Codes win over text: code 2 gives PROCESSED whatever the text says, the unknown code 9 falls
     * back to the trimmed text, and text matching no status gives PENDING.
     */
    @Test
    fun statusAndMarkerKindsAreReadFromCodesFirst() {
        assertEquals(WildReportStatus.PROCESSED, WildReportStatus.from(2, "待处理"))
        assertEquals(WildReportStatus.REJECTED, WildReportStatus.from(9, " 已驳回 "))
        assertEquals(WildReportStatus.PENDING, WildReportStatus.from(9, "未知"))
        // textFor prefers non-blank text, trimmed; blank text falls back to the label for the
        // trimmed code, and a blank code to PENDING's label.
        assertEquals("自定义", WildReportStatus.textFor("1", " 自定义 "))
        assertEquals(WildReportStatus.PROCESSING.label, WildReportStatus.textFor(" 1 ", ""))
        assertEquals(WildReportStatus.PENDING.label, WildReportStatus.textFor(" ", ""))
        // Marker kinds ignore case and surrounding spaces, and an empty string yields WILD.
        assertEquals(WildReportMarkerKind.SELF, WildReportMarkerKind.from(" Blue "))
        assertEquals(WildReportMarkerKind.PEER, WildReportMarkerKind.from("green"))
        assertEquals(WildReportMarkerKind.WILD, WildReportMarkerKind.from(""))
    }

    /**
     * awaitData treats null data as failure with its own message even though the code is 100000,
     * while awaitUnit accepts null data; for a failed code the response message becomes the
     * exception message.
     */
    @Test
    fun responsesAndAttachmentNamesFollowTheirRules() = runBlocking {
        val empty = flowOf(NetworkResponse<WildReportSubmitResponse>(data = null, code = 100000))
        val failed = flowOf(NetworkResponse<WildReportSubmitResponse>(code = 100500, message = "服务繁忙"))
        assertEquals("请求失败", runCatching { empty.awaitData() }.exceptionOrNull()?.message)
        assertEquals(WildReportSubmitResponse(id = 3), awaitDataOrDefault(empty, WildReportSubmitResponse(id = 3)))
        assertEquals("服务繁忙", runCatching { failed.awaitUnit() }.exceptionOrNull()?.message)
        empty.awaitUnit()

        // A last path segment with an extension is kept as the name; otherwise a name report_ plus
        // digits is built with the kind's extension, .mp4 for VIDEO and .jpg for PAYMENT.
        assertEquals("clip.mp4", "content://media/video/clip.mp4".toAttachment(WildReportAttachmentKind.VIDEO).fileName)
        assertTrue(Regex("report_\\d+\\.mp4").matches("content://media/external/video/123".toAttachment(WildReportAttachmentKind.VIDEO).fileName))
        assertTrue(Regex("report_\\d+\\.jpg").matches("/images/123".toAttachment(WildReportAttachmentKind.PAYMENT).fileName))
    }
}
