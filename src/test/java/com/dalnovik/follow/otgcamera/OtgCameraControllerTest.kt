/*
 * Exercises OtgCameraController with a recording OtgUploadSink on a Default-dispatcher scope. The
 * tests cover which camera files count as new against a historical baseline and while live
 * transfer is paused, and how an upload marks each file UPLOADED or FAILED from the sink's Result.
 * They also cover how mergeFiles orders and replaces entries. The upload test subscribes to events
 * before it starts the upload, then waits on the files and state flows instead of sleeping.
 */
package com.dalnovik.follow.otgcamera

import androidx.test.core.app.ApplicationProvider
import cn.dalnovik.flyotg.usb.CameraFile
import cn.dalnovik.flyotg.vendor.VendorHistoricalFileCandidate
import cn.dalnovik.flyotg.vendor.VendorLiveCaptureBaseline
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OtgCameraControllerTest {
    /**
     * Default dispatcher, so upload work runs on pool threads while runBlocking holds the test
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /** Two upload workers send at once, on different threads. */
    private val sent: MutableList<File> = java.util.Collections.synchronizedList(mutableListOf())
    private val sink = object : OtgUploadSink {
        // Records each local file, reports it as fully transferred, and picks success or failure
        // by name alone, so one batch can hold both outcomes.
        override suspend fun upload(file: OtgCameraFile, localFile: File, progress: (Long, Long) -> Unit): Result<OtgUploadResult> {
            sent += localFile
            progress(localFile.length(), localFile.length())
            // The failure message is asserted verbatim on the failed file's errorMessage.
            return if (file.name.startsWith("bad")) Result.failure(IllegalStateException("相册素材登记失败"))
            else Result.success(OtgUploadResult("https://oss.local/${file.name}"))
        }
    }
    private val controller = OtgCameraController(ApplicationProvider.getApplicationContext(), sink, scope)

    private fun cameraFile(handle: Int, name: String) = CameraFile(handle, name, "storage_1/$name", 10, 0x3801, 1_700_000_000L + handle, false)

    @Test
    fun onlyShotsOutsideTheBaselineCountAsNewAndNoneWhilePaused(): Unit = runBlocking {
        val old = cameraFile(1, "OLD.JPG")
        controller.absorbHistoricalBaseline(Result.success(VendorLiveCaptureBaseline(listOf(VendorHistoricalFileCandidate(old)))))
        // OLD.JPG is in the baseline, so adding it leaves files empty; NEW.JPG is added twice but
        // listed once.
        controller.onCameraFileAdded(old)
        val shot = cameraFile(2, "NEW.JPG")
        controller.onCameraFileAdded(shot)
        controller.onCameraFileAdded(shot)
        assertEquals(listOf("NEW.JPG"), controller.files.value.map { it.name })
        assertEquals(listOf("OLD.JPG"), controller.historicalFiles.value.map { it.name })

        // After a successful pause, adding PAUSED.JPG leaves files at its single entry.
        assertTrue(controller.pauseLiveTransfer().isSuccess)
        controller.onCameraFileAdded(cameraFile(3, "PAUSED.JPG"))
        assertEquals(1, controller.files.value.size)
        assertTrue(controller.state.value.isLiveTransferSuspended)
    }

    @Test
    fun uploadSendsTheLocalCopyAndMarksEachFileUploadedOrFailed(): Unit = runBlocking {
        val dir = ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir
        fun local(name: String) = OtgCameraFile(
            id = name, handle = 0, name = name, path = name, size = 0, format = 0, dateModifiedSeconds = 0,
            isVideo = false, thumbnailFile = null, localFile = File(dir, name).apply { writeText("jpeg") },
            targetAlbumId = 7, origin = OtgCameraFileOrigin.LOCAL, clientPhotoId = "c-$name",
        )
        val files = listOf(local("good.jpg"), local("bad.jpg"))
        // UNDISPATCHED starts collecting on this thread before the upload begins, so no event is
        // missed; take(2) completes after two events.
        val events = async(start = CoroutineStart.UNDISPATCHED) { controller.events.take(2).toList() }
        controller.mergeLocalFiles(files)
        controller.uploadExact(files)
        withTimeout(30_000) { events.await() }
        // Takes the first files value with no entry TRANSFERRING or UPLOADING, so the assertions
        // below read settled statuses.
        val byName = controller.files.first { list -> list.none { it.status == OtgUploadStatus.TRANSFERRING || it.status == OtgUploadStatus.UPLOADING } }
            .associateBy { it.name }
        assertEquals(OtgUploadStatus.UPLOADED, byName.getValue("good.jpg").status)
        assertEquals(100, byName.getValue("good.jpg").progress)
        assertEquals(OtgUploadStatus.FAILED, byName.getValue("bad.jpg").status)
        assertEquals("相册素材登记失败", byName.getValue("bad.jpg").errorMessage)
        // Compared as sets because the two uploads can reach the sink in either order.
        assertEquals(files.map { it.localFile }.toSet(), sent.toSet())
        // Waits for isUploading to clear, so no upload is still running on scope when the test
        // ends.
        withTimeout(30_000) { controller.state.first { !it.isUploading } }
    }

    @Test
    fun mergingPutsNewFilesFirstReplacesOthersAndLeavesFilesInFlightAlone() {
        val camera = listOf(cameraFile(1, "A.JPG"), cameraFile(2, "B.JPG")).map(controller::toOtgCameraFile)
        val (a, b) = camera
        // Expected: local-1, an id the camera list lacks, comes first; a takes the new copy's
        // progress 50; b is in inFlight, so its camera entry with progress 0 stays instead of the
        // 60.
        val merged = OtgCameraController.mergeFiles(
            camera,
            listOf(a.copy(progress = 50), b.copy(progress = 60), a.copy(id = "local-1")),
            inFlight = setOf(b.id),
        )
        assertEquals(listOf("local-1", a.id, b.id), merged.map { it.id })
        assertEquals(listOf(0, 50, 0), merged.map { it.progress })
    }
}
