package com.dalnovik.follow.ui.permissionapply

import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.LoginRequest
import com.dalnovik.follow.network.model.request.SetUserRequest
import com.dalnovik.follow.network.model.response.RoleApplyPendingResponse
import com.dalnovik.follow.network.model.response.ScenicItem
import com.dalnovik.follow.ui.permissionapply.view.initPendingData
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel
import com.dalnovik.follow.utils.MMKVUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PermissionApplyTest {

    /** A logged-in store account whose held permissions are stored, and its apply view model. */
    private fun withApplyViewModel(block: (BackendStandIn, PermissionApplyViewModel) -> Unit) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // MMKV must be initialized before the MMKVUtils and token writes below touch it.
        MMKV.initialize(context)
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // Unconfined runs coroutines started in this scope on the calling thread up to their first
        // suspension.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = backend.repository()
        try {
            // The repository returns flows, and first() takes the single response each call needs,
            // so runBlocking makes this setup sequential.
            runBlocking {
                repository.sendCode("13800000001").first()
                val login = repository.v9Login(LoginRequest(type = 2, mobile = "13800000001", code = backend.smsCode("13800000001")!!)).first().data!!
                // The token returned for store user 101 replaces the login token, so later calls
                // act as that store account.
                AppStoreDataSource.saveToken(repository.v9SetUser(SetUserRequest(storeUserId = 101), login.token).first().data!!.token)
                val held = repository.getRolePermission().first().data
                // Written before the view model is constructed. The first test's check that scenic
                // 7 is disabled relies on this held list.
                MMKVUtils.putString(AppStoreDataSource.accountScopedKey("key_role_permission_list"), Gson().toJson(held))
            }
            val appState = appState(repository, context, scope)
            // Each test gets a fresh navigator and view model, so no selection state leaks between
            // tests.
            block(backend, PermissionApplyViewModel(AppNavigator(), appState, repository, AppStoreDataSource))
        } finally {
            scope.cancel()
            backend.close()
        }
    }

    /** Apply: a role's scenics already held are disabled, a new one is picked and the request reaches the server. */
    @Test
    fun pickedScenicIsSubmittedForTheRole() = withApplyViewModel { backend, viewModel ->
        val role = viewModel.uiState.value.availableRoleList.single()
        // The role must be selected before the picker opens. The scenic list then arrives
        // asynchronously, hence the wait.
        viewModel.selectRole(role.id, role.name)
        viewModel.showScenicPicker()
        awaitMain("the scenic list") { viewModel.uiState.value.availableScenicList.isNotEmpty() }
        // Scenic 7 is already held for this role and shows disabled; scenic 8 is free.
        assertEquals(mapOf(7 to true, 8 to false), viewModel.uiState.value.availableScenicList.associate { it.id to it.isDisabled })

        // Toggling the disabled scenic 7 is expected to have no effect. The assertion below shows
        // only 8 ends up selected.
        viewModel.toggleScenicSelection(7, "held")
        viewModel.toggleScenicSelection(8, "白鹭湾景区")
        awaitMain("the selection") { viewModel.uiState.value.selectedScenicIds.isNotEmpty() }
        assertEquals(listOf(8), viewModel.uiState.value.selectedScenicIds)
        viewModel.submit()
        awaitMain("the submit") { !viewModel.uiState.value.isSubmitting }
        val apply = backend.store.rows("role_applies").single()
        assertEquals("[8]", apply["scenic_id"].toString())
        assertEquals(role.id.toString(), apply["role_id"].toString())
    }

    /** Edit: an application handed over as URL-encoded JSON (as the status page sends it) refills the form and is submitted again. */
    @Test
    fun pendingApplicationRefillsTheForm() = withApplyViewModel { backend, viewModel ->
        val role = viewModel.uiState.value.availableRoleList.single()
        // Only the role and scenic 8 matter to the assertions below. The other fields are not
        // checked.
        val pending = RoleApplyPendingResponse("A1", role.id, role.name, listOf(ScenicItem(8, "白鹭湾景区")), 3, "已拒绝", "2026-12-01", "补充材料", null, null)
        // The JSON is URL-encoded as the status page sends it, so initPendingData has to decode it
        // before parsing.
        initPendingData(URLEncoder.encode(Gson().toJson(pending), "UTF-8"), viewModel)
        awaitMain("the scenic list") { viewModel.uiState.value.availableScenicList.isNotEmpty() }
        // Comparing a pair checks the refilled role name and the selected scenic ids in one
        // assertion.
        assertEquals(role.name to listOf(8), viewModel.uiState.value.let { it.selectedRoleName to it.selectedScenicIds })
        assertTrue(viewModel.uiState.value.availableScenicList.single { it.id == 8 }.isSelected)
        viewModel.submit()
        awaitMain("the submit") { !viewModel.uiState.value.isSubmitting }
        // single() shows the resubmission produced exactly one role_applies row.
        assertEquals("[8]", backend.store.rows("role_applies").single()["scenic_id"].toString())
    }
}
