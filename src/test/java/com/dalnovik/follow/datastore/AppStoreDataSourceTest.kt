/*
 * Tests AppStoreDataSource on real MMKV under Robolectric. It covers the token deciding login,
 * values kept under keys scoped by account type and user id, migration of a stored numeric role id
 * to a role code, role name parsing, and logout clearing per-account flags.
 */
package com.dalnovik.follow.datastore

import androidx.test.core.app.ApplicationProvider
import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.utils.MMKVUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStoreDataSourceTest {
    @Before
    fun setUp() {
        // MMKV must be initialized before AppStoreDataSource or MMKVUtils reads or writes
        // anything.
        MMKV.initialize(ApplicationProvider.getApplicationContext())
    }

    /**
     * Logging in here only writes the token, account type and user id, with no network call.
     */
    private fun login(type: String, id: String) = with(AppStoreDataSource) {
        saveToken("t-$id"); saveAccountType(type); saveUserId(id)
    }

    @Test
    fun tokenDecidesLoginAndScopedValuesFollowTheAccount() {
        assertFalse(AppStoreDataSource.isLoggedIn)
        login("staff", "1001")
        assertTrue(AppStoreDataSource.isLoggedIn())
        // The prefix joins account type and user id, so staff and 1001 give staff_1001.
        assertEquals("staff_1001", AppStoreDataSource.accountCachePrefix)
        AppStoreDataSource.saveCurrentScenicId("7")
        AppStoreDataSource.saveCurrentStoreId(42, "7")

        login("store_user", "2002")
        // Another account sees empty and zero defaults. Switching back at the next login restores
        // 7 and 42, so values are kept per prefix, not erased.
        assertEquals("", AppStoreDataSource.currentScenicId)
        assertEquals(0, AppStoreDataSource.getCurrentStoreId("7"))

        login("staff", "1001")
        assertEquals("7", AppStoreDataSource.currentScenicId)
        assertEquals(42, AppStoreDataSource.getCurrentStoreId("7"))
        AppStoreDataSource.saveToken("")
        assertFalse(AppStoreDataSource.isLoggedIn)
    }

    @Test
    fun legacyRoleIdMigratesToRoleCodeAndMovesShortcuts() {
        login("staff", "1001")
        val prefix = AppStoreDataSource.accountCachePrefix
        // The old role id is written as a raw MMKV int under the account-scoped old key.
        MMKVUtils.getDefaultMMKV().encode(AppStoreDataSource.accountScopedKey("key_in_role_id"), 53)
        MMKVUtils.putString("${prefix}_role_53_key_common_function_uris", "[\"a\",\"b\"]")

        // Reading the role code maps 53 to SCENIC_ADMIN. It also stores the code under the new key
        // and copies the shortcut list from the role_53 key to the role_scenic_admin key.
        assertEquals(AppRoleCode.SCENIC_ADMIN, AppStoreDataSource.userRoleCode)
        assertEquals("scenic_admin", MMKVUtils.getString(AppStoreDataSource.accountScopedKey("key_in_role_code")))
        assertEquals("[\"a\",\"b\"]", MMKVUtils.getString("${prefix}_role_scenic_admin_key_common_function_uris"))
    }

    @Test
    fun roleNamesMapLongestNameFirst() {
        // 摄影师助理 contains 摄影师, so matching the longest name first keeps it from mapping to
        // PHOTOGRAPHER; surrounding spaces are trimmed.
        assertEquals(AppRoleCode.PHOTOGRAPHER_ASSISTANT, AppRoleCode.fromRoleName("摄影师助理"))
        assertEquals(AppRoleCode.PHOTOGRAPHER, AppRoleCode.fromRoleName(" 高级摄影师 "))
        assertEquals(AppRoleCode.ASSISTANT_MANAGER, AppRoleCode.fromRoleName("副店长"))
        assertEquals(AppRoleCode.STORE_ADMIN, AppRoleCode.fromCode(" store_admin "))
        assertNull(AppRoleCode.fromRoleName(" "))
        assertNull(AppRoleCode.fromCode("nope"))
    }

    @Test
    fun logoutClearsTheAccountsOwnOnlineAndVoiceFlags() {
        login("staff", "1001")
        MMKVUtils.putBoolean(AppStoreDataSource.accountScopedKey("key_online_status"), true)
        MMKVUtils.putBoolean(AppStoreDataSource.accountScopedKey("key_is_open_receive_voice"), true)
        // Logs out through the app's Koin AppState; logging back in as the same account must find
        // both flags false.
        GlobalContext.get().get<AppState>().logout()
        login("staff", "1001")
        assertFalse(MMKVUtils.getBoolean(AppStoreDataSource.accountScopedKey("key_online_status")))
        assertFalse(AppStoreDataSource.getIsOpenReceiveVoice())
    }
}
