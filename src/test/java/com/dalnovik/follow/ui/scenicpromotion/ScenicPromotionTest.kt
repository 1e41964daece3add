/*
 * Uploads a spot's picture through ScenicPromotionMaterialUploader and UploadManager to the
 * backend's OSS, checks the request built from the file and the bytes stored, and registers the
 * material. Then it uploads again through ScenicPromotionSettingsViewModel and expects spot 31 to
 * list two materials. The first half needs no scenic id; the settings part stores scenic "7" and
 * builds AppState first. finally releases scope, database and backend.
 */
package com.dalnovik.follow.ui.scenicpromotion

import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import com.dalnovik.follow.smsLoginToken
import android.content.Context
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMaterialUploader
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionUploadKind
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.tencent.mmkv.MMKV
import java.io.File
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScenicPromotionTest {

    /** A spot's picture goes to the stand-in's OSS and is registered as the spot's material (R3). */
    @Test
    fun uploadedMaterialIsStoredAndRegistered() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        var token = ""
        // The repository gets a lambda, not a value, so each call of it reads token anew; calls
        // after the login below see the issued token.
        val repository = backend.repository { token }
        try {
            token = repository.smsLoginToken(backend)
            val local = LocalDataSource(db.uploadTaskDao())
            val uploadManager = UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), TransferRepository(local, scope), scope)
            // Known content, so the copy on the backend can be compared byte for byte.
            val bytes = ByteArray(4096) { (it * 7).toByte() }
            val photo = File(context.cacheDir, "gate.jpg").apply { writeBytes(bytes) }
            val progress = mutableListOf<Int>()

            val request = ScenicPromotionMaterialUploader(context, uploadManager).upload(
                path = photo.absolutePath, productId = 7L, poiId = 31L,
                uploadKind = ScenicPromotionUploadKind.IMAGE, onProgress = { progress += it },
            )
            // For a picture the title is the file name without its extension and the cover URL is
            // the media URL itself.
            assertEquals(31L, request.scenicSpotId)
            assertEquals(1, request.mediaType)
            assertEquals("gate.jpg", request.originalName)
            assertEquals("gate", request.title)
            assertEquals(4096L, request.fileSize)
            assertEquals(request.mediaUrl, request.coverUrl)
            // Only the URL's path is used to look up the stored bytes on the backend's OSS.
            assertArrayEquals(bytes, backend.oss.bytes(URI(request.mediaUrl).path))
            // Registration is judged by the first value the flow emits.
            assertTrue(repository.promoPageUploadMaterial(request).first().isSucceeded)

            // The spot-settings page uploads the picture again; the spot's detail then lists both materials.
            AppStoreDataSource.saveCurrentScenicId("7")
            val gate = DeregistrationBusinessGate()
            val appState = appState(repository, context, scope, gate)
            // The settings view model gets its own uploader over the same UploadManager.
            val settings = ScenicPromotionSettingsViewModel(AppNavigator(), appState, repository, AppStoreDataSource, ScenicPromotionMaterialUploader(context, uploadManager))
            settings.uploadMaterials(31L, ScenicPromotionUploadKind.IMAGE, listOf(photo.absolutePath))
            // The wait accepts two or more materials, and the assertion then requires exactly two:
            // the one registered above and this upload.
            awaitMain("the uploaded material") { settings.materialsByPointId.value[31L].orEmpty().size >= 2 }
            assertEquals(2, settings.materialsByPointId.value[31L]!!.size)
        } finally {
            scope.cancel()
            db.close()
            backend.close()
        }
    }
}
