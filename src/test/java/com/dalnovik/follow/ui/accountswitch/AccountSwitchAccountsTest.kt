/*
 * Checks that toAccountSwitchAccounts turns a V9AuthResponse into a scenic account and a store
 * account, each building a SetUserRequest that carries only its own id.
 */
package com.dalnovik.follow.ui.accountswitch

import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.network.model.request.SetUserRequest
import com.dalnovik.follow.network.model.response.V9AuthResponse
import com.dalnovik.follow.network.model.response.V9ScenicUser
import com.dalnovik.follow.network.model.response.V9StoreUser
import com.dalnovik.follow.ui.accountswitch.data.toAccountSwitchAccounts
import org.junit.Assert.assertEquals
import org.junit.Test

class AccountSwitchAccountsTest {
    @Test
    fun scenicAccountSwitchesBySsUserIdAndStoreAccountByStoreUserId() {
        // Two-name destructuring expects the scenic account first, then the store account; the
        // scenic request uses ssUserId 11, not scenicUserId 99.
        val (scenic, store) = V9AuthResponse(
            scenicUsers = listOf(V9ScenicUser(ssUserId = 11, scenicUserId = 99, scenicName = "A景区", roleName = "景区管理员")),
            storeUsers = listOf(V9StoreUser(storeUserId = 22, storeName = "B店", appRoleCode = "store_admin", status = 2)),
        ).toAccountSwitchAccounts()
        assertEquals(SetUserRequest(ssUserId = 11), scenic.toSetUserRequest())
        assertEquals(AppRoleCode.SCENIC_ADMIN, scenic.roleCode)
        assertEquals(SetUserRequest(storeUserId = 22), store.toSetUserRequest())
        // The store account's role comes from appRoleCode and its title from storeName.
        assertEquals(AppRoleCode.STORE_ADMIN to "B店", store.roleCode to store.title)
    }
}
