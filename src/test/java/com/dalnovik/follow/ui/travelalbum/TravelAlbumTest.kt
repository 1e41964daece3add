/*
 * Exercises the travel-album data path against a BackendStandIn that serves the shared seed. The
 * tests cover NetWorkRepository calls for albums, materials and AI retouch jobs, the
 * AutoRetouchCoordinator's decisions, an upload through TravelAlbumOtgUploader, the rules of the
 * wired-transfer photo store and the phone-album importer. setUp logs in by SMS, saves the
 * account, and builds the coordinator and photo store over the MMKVAutoRetouchStore that Koin
 * holds, as the app wires them. The repository gets its token through a lambda over the mutable
 * token field, so a test can swap it mid-run. The coordinator works on the class's IO scope, which
 * tearDown cancels before it closes the database and the backend.
 */
package com.dalnovik.follow.ui.travelalbum

import com.dalnovik.follow.repository
import com.dalnovik.follow.smsLoginToken
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.di.AccountCachePrefixProvider
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.network.model.request.TravelAlbumAIRetouchRequest
import com.dalnovik.follow.network.model.request.TravelAlbumBatchDeleteMaterialRequest
import com.dalnovik.follow.network.model.request.TravelAlbumCreateRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.otgcamera.OtgCameraFile
import com.dalnovik.follow.otgcamera.OtgCameraFileOrigin
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.ui.travelalbum.importer.PhoneAlbumImageImporter
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchState
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchCoordinator
import com.dalnovik.follow.ui.travelalbum.otg.NetworkAutoRetouchApi
import com.dalnovik.follow.ui.travelalbum.otg.TravelAlbumOtgUploader
import com.dalnovik.follow.ui.travelalbum.storage.MMKVAutoRetouchStore
import com.dalnovik.follow.ui.travelalbum.storage.PhotoAlbumBinding
import com.dalnovik.follow.ui.travelalbum.storage.PhotoAlbumBindings
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoRecord
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoRecords
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoStore
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Travel-album jobs through the repository, the auto-retouch coordinator and the OTG uploader, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TravelAlbumTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The coordinator and upload manager launch their work here. SupervisorJob keeps one failed
     * child from cancelling the rest, and tearDown cancels all of them.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var db: AppDatabase
    private lateinit var retouchStore: MMKVAutoRetouchStore
    private lateinit var coordinator: AutoRetouchCoordinator
    private lateinit var photoStore: WiredTransferPhotoStore
    /**
     * Read by the repository's token lambda. It stays empty until the login in setUp assigns it,
     * and autoRetouchDecisions changes it.
     */
    private var token = ""

    @Before
    fun setUp() = runBlocking {
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        repository = backend.repository { token }
        // The repository exists before login, and its lambda sees the token assigned here on every
        // later call.
        token = repository.smsLoginToken(backend)
        AppStoreDataSource.saveToken(token); AppStoreDataSource.saveAccountType("store_user"); AppStoreDataSource.saveUserId("1")
        // The store and the coordinator's account key as the app builds them.
        retouchStore = GlobalContext.get().get()
        // The coordinator shares the photo store's MMKVAutoRetouchStore, so records it keeps are
        // visible to the delete in autoRetouchDecisions.
        coordinator = AutoRetouchCoordinator(NetworkAutoRetouchApi(repository.networkApi), retouchStore, AccountCachePrefixProvider(AppStoreDataSource, 1), scope)
        photoStore = WiredTransferPhotoStore(AppStoreDataSource, retouchStore)
    }

    @After
    fun tearDown() {
        scope.cancel()
        // Only the camera test creates db, so it is closed only when initialised.
        if (::db.isInitialized) db.close()
        backend.close()
    }

    /**
     * Polls the coordinator's records for id 1 every 5 ms until the photo's state satisfies until,
     * then returns that record. After 10 s it fails with a timeout.
     */
    private suspend fun awaitRecord(photoId: String, until: (AutoRetouchState) -> Boolean) = withTimeout(10_000) {
        // A missing record counts as not matching yet, because the let chain yields null rather
        // than false.
        while (coordinator.records(1).firstOrNull { it.photoId == photoId }?.state?.let(until) != true) delay(5)
        coordinator.records(1).first { it.photoId == photoId }
    }

    private fun setJobStatus(batchId: Int, status: String) = backend.store.rows("ai_jobs").let { rows ->
        val job = rows.first { (it["ai_retouch_batch_id"] as JsonPrimitive).content == "$batchId" }
        val targets = (job["targets"] as JsonArray).map { JsonObject(it as JsonObject + ("status" to JsonPrimitive(status))) }
        // Replaces the row with a copy in which the job's status and every target's status are set
        // to status.
        backend.store.replace("ai_jobs", job, JsonObject(job + ("status" to JsonPrimitive(status)) + ("targets" to JsonArray(targets))))
    }

    @Test
    fun albumIsCreatedListedAndItsMaterialsDeleted() = runBlocking {
        val created = repository.travelAlbumCreate(TravelAlbumCreateRequest(name = "湖边合影", type = 1, photoPrice = 10.0)).first()
        // The response message is shown if creation fails.
        assertTrue(created.message, created.isSucceeded())
        assertTrue(repository.travelAlbumList().first().data!!.list.any { it.name == "湖边合影" })
        assertEquals("山门合影", repository.travelAlbumInfo(1).first().data!!.name)

        // The seed gives album 1 two materials, ids 1 and 2; after material 1 is deleted, only 2
        // remains.
        assertEquals(2, repository.travelAlbumMaterialList(1, 1, 20, isPurchased = null).first().data!!.list.size)
        repository.travelAlbumBatchDeleteMaterial(TravelAlbumBatchDeleteMaterialRequest(listOf(1))).first()
        assertEquals(listOf(2), repository.travelAlbumMaterialList(1, 1, 20, isPurchased = null).first().data!!.list.map { it.id })
    }

    @Test
    fun aiRetouchJobIsListedAndRead() = runBlocking {
        // These are the templates of scenic 7; the seed has one of each kind.
        val templates = repository.travelAlbumAIRetouchTemplates(7).first().data!!
        assertEquals(listOf(1), templates.refinedTemplates.map { it.id })
        assertEquals(listOf(2), templates.atmosphereTemplates.map { it.id })
        val job = repository.travelAlbumSubmitAIRetouch(TravelAlbumAIRetouchRequest(1, listOf(1, 2), 1, 2)).first().data!!
        assertTrue(job.aiRetouchBatchId > 0)
        assertTrue(repository.travelAlbumAIJobList("all", null).first().data!!.items.any { it.aiRetouchBatchId == job.aiRetouchBatchId })
        val detail = repository.travelAlbumAIJobInfo(job.aiRetouchBatchId).first().data!!
        assertEquals(1, detail.userEquityTravelId)
        // A new job starts queued, and nothing in this test moves it on.
        assertEquals("queued", detail.status)
        // The job names its album and has a refined and an atmosphere (暖阳氛围) target per material sent.
        assertEquals("山门合影" to listOf(1 to "refined", 1 to "atmosphere", 2 to "refined", 2 to "atmosphere"), detail.album.name to detail.targets.map { it.sourceMaterial?.id to it.outputTypeRaw })
    }

    /** Wired transfer: a camera photo goes to OSS, is registered in the album, stored, and retouched automatically. */
    @Test
    fun cameraPhotoUploadsRegistersAndIsRetouched() = runBlocking {
        // In-memory Room database for the upload queue; it is assigned to the field so tearDown
        // closes it.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        val local = LocalDataSource(db.uploadTaskDao())
        val manager = UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), TransferRepository(local, scope), scope)
        val uploader = TravelAlbumOtgUploader(context, manager, repository, AppStoreDataSource, coordinator, photoStore)
        // Auto retouch is enabled with refined template 1 before the upload, so registering the
        // original leads to a job submission.
        coordinator.updateConfiguration(1, TravelAlbumAutoRetouchConfiguration(enabled = true, refinedTemplateId = 1))

        // 4096 bytes where byte i is i cast to Byte, wrapping every 256, so the OSS copy can be
        // compared byte for byte.
        val original = File(context.cacheDir, "DSC_0001.JPG").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val file = OtgCameraFile(
            id = "cam-1", handle = 1, name = original.name, path = "/DCIM/${original.name}", size = original.length(),
            format = 0x3801, dateModifiedSeconds = 1_765_000_000, isVideo = false, thumbnailFile = null,
            localFile = original, targetAlbumId = 1, origin = OtgCameraFileOrigin.LIVE, clientPhotoId = "DSC-0001",
        )
        // The progress callback is ignored; getOrThrow fails the test if the upload failed.
        val remoteUrl = uploader.upload(file, original) { _, _ -> }.getOrThrow().remoteUrl

        // single throws unless exactly one material of album 1 has the uploaded URL.
        val material = repository.travelAlbumMaterialList(1, 1, 20, isPurchased = null).first().data!!.list.single { it.fileUrl == remoteUrl }
        // The OSS key is the remote URL without the backend's base URL.
        assertEquals(original.readBytes().toList(), backend.oss.bytes(remoteUrl.removePrefix(backend.baseUrl))!!.toList())
        assertEquals("UPLOADED", photoStore.load(1).single().status)
        // The record reaches PROCESSING once a job is submitted, and it carries the material id
        // that the backend registered.
        val submitted = awaitRecord("cam-1") { it == AutoRetouchState.PROCESSING }
        assertEquals(material.id, submitted.materialId)

        setJobStatus(submitted.batchId, "succeeded")
        coordinator.refreshJobs(1)
        // After the job is marked succeeded on the server and refreshed, the record is COMPLETED;
        // single also checks that it is the only record.
        assertEquals(AutoRetouchState.COMPLETED, coordinator.records(1).single().state)
    }

    /** The auto-retouch decisions: off → nothing submitted; refused → failed; no answer → unknown, not resubmitted; deleted → blocked. */
    @Test
    fun autoRetouchDecisions() = runBlocking {
        val off = coordinator.preparePhoto(1, "off")
        coordinator.originalRegistered(off, 1, "u")
        // With no configuration saved yet, registering an original leaves the record at NONE.
        assertEquals(AutoRetouchState.NONE, coordinator.records(1).single { it.photoId == "off" }.state)

        coordinator.updateConfiguration(1, TravelAlbumAutoRetouchConfiguration(enabled = true, refinedTemplateId = 1))
        // From here on, every request carries a token the backend refuses, so the submission is
        // rejected and the record ends FAILED.
        token = "expired"
        coordinator.originalRegistered(coordinator.preparePhoto(1, "refused"), 2, "u")
        assertEquals(AutoRetouchState.FAILED, awaitRecord("refused") { it == AutoRetouchState.FAILED }.state)

        token = AppStoreDataSource.getToken()
        // With the token restored but the server closed, the submission gets no answer at all.
        backend.close()
        coordinator.originalRegistered(coordinator.preparePhoto(1, "lost"), 1, "u")
        val lost = awaitRecord("lost") { it == AutoRetouchState.UNKNOWN }
        // submissionStarted records that a send began; because of that, the result is UNKNOWN
        // rather than FAILED.
        assertTrue(lost.submissionStarted)
        coordinator.resume(1)
        // resume leaves the UNKNOWN record as it is, so a send that may have reached the server is
        // not repeated.
        assertEquals(AutoRetouchState.UNKNOWN, coordinator.records(1).single { it.photoId == "lost" }.state)

        retouchStore.delete(1, AppStoreDataSource.getAccountCachePrefix(), "gone")
        // After the photo is deleted from the store for the current account prefix, preparing it
        // again throws with this message.
        assertEquals("照片已删除，请重新导入", runCatching { coordinator.preparePhoto(1, "gone") }.exceptionOrNull()?.message)
    }

    /** Photo store rules: bindings move a photo to its latest album; reload drops others' and deleted photos and resets interrupted transfers. */
    @Test
    fun photoStoreKeepsOneBindingAndResetsInterruptedTransfers() {
        val bound = PhotoAlbumBindings.merge(2, listOf("a", "b"), listOf(PhotoAlbumBinding("a", 1), PhotoAlbumBinding("c", 1)))
        // Merging a and b into album 2 moves a from album 1 to album 2, adds b, and leaves c on
        // album 1.
        assertEquals(setOf("a" to 2, "b" to 2, "c" to 1), bound.bindings.map { it.photoId to it.albumId }.toSet())
        // Merging a into album 2 again finds it already bound there and reports no change.
        assertFalse(PhotoAlbumBindings.merge(2, listOf("a"), bound.bindings).changed)

        // Every record has a padded clientPhotoId and 40% progress, so the reload rules below have
        // something to undo.
        fun record(id: String, status: String, userId: String = "1") = WiredTransferPhotoRecord(
            id = id, sourceId = id, clientPhotoId = " $id ", fileName = "$id.jpg", localPath = "", thumbnailPath = "",
            capturedAt = "2026-12-16 10:00:00", fileSizeBytes = 1, status = status, progress = 40, albumId = 1,
            userId = userId, remoteUrl = "https://oss/$id", updatedAt = 1,
        )
        photoStore.save(listOf(record("mine", "TRANSFERRING"), record("done", "UPLOADED")), 1)
        // The second save holds a record of user 9, while user 1 is the one logged in.
        photoStore.save(listOf(record("theirs", "UPLOADED", userId = "9")), 1)
        val loaded = photoStore.load(1).associateBy { it.id }
        assertEquals(setOf("mine", "done"), loaded.keys)
        // The interrupted TRANSFERRING record comes back as PENDING with progress 0; the UPLOADED
        // one keeps its status.
        assertEquals("PENDING" to 0, loaded.getValue("mine").let { it.status to it.progress })
        // The padding around the clientPhotoId is trimmed on load.
        assertEquals("mine", loaded.getValue("mine").clientPhotoId)
        // Records that differ only in updatedAt count as having the same durable content.
        assertTrue(WiredTransferPhotoRecords.hasSameDurableContent(loaded.getValue("done").copy(updatedAt = 5), loaded.getValue("done")))
    }

    /** Phone album import: images are copied into the app's storage, a name taken gets a suffix, other files are skipped. */
    @Test
    fun phoneAlbumImagesAreImported() = runBlocking {
        Robolectric.setupContentProvider(GalleryProvider::class.java, "gallery")
        val uris = listOf("beach.jpg", "beach.jpg", "notes.txt").map { Uri.parse("content://gallery/$it") }
        val result = PhoneAlbumImageImporter(context).importUris(uris)
        // The second beach.jpg finds its name taken and becomes beach_1.jpg; notes.txt is skipped.
        assertEquals(listOf("beach.jpg", "beach_1.jpg"), result.imported.map { it.fileName })
        assertEquals("image/jpeg", result.imported.first().mimeType)
        // The copy holds what GalleryProvider.openFile wrote for that name.
        assertEquals("JPEG-beach.jpg", result.imported.last().localFile.readText())
        // The skipped text file is not counted as a failure.
        assertTrue(result.failures.isEmpty())
    }

    /** A gallery of named files whose content is their type and name. */
    class GalleryProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * The type comes from the extension alone: .jpg maps to image/jpeg and anything else to
         * text/plain.
         */
        override fun getType(uri: Uri) = if (uri.lastPathSegment!!.endsWith(".jpg")) "image/jpeg" else "text/plain"
        /**
         * Returns one row holding the display name, whatever projection or selection is asked for.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            // Every open writes a new temp file, so each read gets JPEG- followed by the requested
            // name.
            val file = File.createTempFile("gallery", null).apply { writeText("JPEG-${uri.lastPathSegment}") }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        }
        /**
         * Writes are unsupported: insert returns null, and update and delete report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    }
}
