/*
 * Shows ScenicApplicationViewModel through ScenicapplicationRoute in a Robolectric
 * FragmentActivity and supplies an image through the system media picker's activity result. The
 * upload runs through an UploadManager backed by an in-memory Room database. The form is filled as
 * name, province, city, remarks and agreement, then submitted, and the application is read back
 * from the backend's pending list. The finally block cancels the scope and closes the database and
 * the backend whether the test passes or fails.
 */
package com.dalnovik.follow.ui.scenicselection

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.ScenicapplicationRoute
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.dalnovik.follow.utils.SystemMediaPickerFragment
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScenicApplicationTest {

    /** Scenic application (C2): on the page, a picked image is uploaded; the filled form, with a province and city from the area list, is submitted with it. */
    @Test
    fun filledApplicationIsSubmitted() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = backend.repository()
        // allowMainThreadQueries lets DAO calls run on the test thread, where the Unconfined scope
        // also starts its coroutines.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        try {
            repository.smsLogin(backend)
            val gate = DeregistrationBusinessGate()
            val appState = appState(repository, context, scope, gate)
            val local = LocalDataSource(db.uploadTaskDao())
            val viewModel = ScenicApplicationViewModel(
                repository, AppNavigator(), appState, context, AppStoreDataSource,
                UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), TransferRepository(local, scope), scope),
            )
            // setup() moves the activity through create, start and resume before content is set.
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            activity.setContent { ScenicapplicationRoute(viewModel) }
            // Writes a 4×3 ARGB bitmap as a PNG at quality 100 so the picker has an actual image
            // file to return.
            val photo = File(context.cacheDir, "gate.png").apply { outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
            // selectImages leaves a fragment tagged "system_media_picker" on the activity. Its
            // openPicker starts the activity whose result the shadow delivers next.
            viewModel.selectImages(activity)
            (activity.supportFragmentManager.findFragmentByTag("system_media_picker") as SystemMediaPickerFragment).openPicker()
            // Answers the intent openPicker started with RESULT_OK and the PNG's file Uri.
            shadowOf(activity).let { it.receiveResult(it.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo))) }
            // Waits until exactly one image is selected and it is marked uploaded.
            awaitMain("the image upload") { viewModel.uiState.value.selectedImages.singleOrNull()?.isUploaded == true }
            // The area list must be loaded before a province can be picked by its name.
            awaitMain("the areas") { viewModel.uiState.value.provinceList.isNotEmpty() }
            viewModel.onScenicNameChange("西溪湿地")
            viewModel.onProvinceSelected("浙江省")
            // After 浙江省 is picked, the city list holds exactly one entry, 杭州市.
            assertEquals(listOf("杭州市"), viewModel.uiState.value.cityList.map { it.name })
            viewModel.onCitySelected("杭州市")
            viewModel.onRemarksChange("周末可驻场")
            viewModel.onAgreementToggle()
            viewModel.submitApplication()
            var submitted = emptyList<com.dalnovik.follow.network.model.response.ScenicApplicationPendingResponse>()
            awaitMain("the submitted application") {
                // orEmpty turns a null data or item list into an empty list, so the wait
                // continues.
                submitted = runBlocking { repository.getScenicApplicationPending().first().data?.items.orEmpty() }
                submitted.isNotEmpty()
            }
            // single() also requires that exactly one pending application exists.
            val application = submitted.single()
            assertEquals("西溪湿地" to "杭州市", application.scenicName to application.scenicCity)
            assertEquals("浙江省", application.scenicProvince)
            assertEquals("周末可驻场", application.remark)
            // The image field must start with backend.baseUrl, so it points at the uploaded copy
            // and not the local file.
            assertTrue(application.scenicImages.startsWith(backend.baseUrl))
            // Waits for submitting to end before the finally block cancels the scope and closes
            // the database.
            awaitMain("the form to be released") { !viewModel.uiState.value.isSubmitting }
        } finally {
            scope.cancel()
            db.close()
            backend.close()
        }
    }
}
