/*
 * One test runs the sample jobs on SampleListViewModel and SampleDetailViewModel against a
 * BackendStandIn loaded from the seed file: it loads the list, lists sample 2 for sale, checks the
 * stored material and opens its detail. Everything is built inside the test, and finally cancels
 * the scope and closes the backend even when an assertion fails.
 */
package com.dalnovik.follow.ui.sample

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.ui.sample.viewmodel.SampleDetailViewModel
import com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SampleJobsTest {

    /** Samples (S1, S2): "全部" lists the sample, listing it changes the stored material, and its detail opens. */
    @Test
    fun sampleIsListedThenListedForSaleAndItsDetailOpens() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // Unconfined runs started coroutines on the calling thread up to their first suspension.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = backend.repository()
        try {
            repository.smsLogin(backend)
            val appState = appState(repository, context, scope)
            val list = SampleListViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
            list.getSampleList()
            awaitMain("the samples") { list.sampleItemList.value.isNotEmpty() }
            assertEquals(listOf(2), list.sampleItemList.value.map { it.id })
            list.toggleSampleEnabled(2, true)
            awaitMain("the listing") { list.sampleItemList.value.single().listingStatus == 1 }
            // The materials row for id 2 stores listing_status 1; a JSON number's toString has no
            // quotes, so it compares to "1".
            assertEquals("1", backend.store.rows("materials").single { it["id"].toString() == "2" }["listing_status"].toString())
            // SavedStateHandle hands the view model sample_id 2, the id the list showed.
            val detail = SampleDetailViewModel(AppNavigator(), appState, repository, SavedStateHandle(mapOf("sample_id" to 2)))
            detail.getSampleDetail()
            awaitMain("the detail") { detail.sampleDetail.value != null }
            assertEquals("山门样片", detail.sampleDetail.value!!.name)
        } finally {
            scope.cancel()
            backend.close()
        }
    }
}
