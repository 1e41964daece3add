/*
 * Checks three rules without a backend: AppStoreDataSource.canAccess,
 * OrderEntity.toBoundOrderSourceSelection and writeOffOrderOf. Only the permission check reads
 * storage, so only that test initialises MMKV and saves a signed-in staff account first. The other
 * two tests build entities or NetworkResponse values in memory and compare the fields they yield.
 */
package com.dalnovik.follow.ui.order

import androidx.test.core.app.ApplicationProvider
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.model.entity.BoundReferralOrderEntity
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.network.model.entity.PermissionEntity
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.WriteOffOrderResponse
import com.dalnovik.follow.ui.cooperationorder.view.canAccess
import com.dalnovik.follow.ui.order.model.toBoundOrderSourceSelection
import com.dalnovik.follow.ui.writeoff.view.writeOffOrderOf
import com.tencent.mmkv.MMKV
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the order jobs rest on: the cooperation gate, an order's bound source, the write-off answer. */
@RunWith(RobolectricTestRunner::class)
class OrderRulesTest {
    @Test
    fun cooperationOrdersOpenOnlyWithTheirMenuPermission() {
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        // Token, account type and user id are saved so that the permission list is the only input
        // that changes between the asserts.
        AppStoreDataSource.saveToken("t"); AppStoreDataSource.saveAccountType("staff"); AppStoreDataSource.saveUserId("1")
        // With no permission list saved, access is refused.
        assertFalse(AppStoreDataSource.canAccess())
        AppStoreDataSource.savePermission(listOf(PermissionEntity(uri = "wallet")))
        // A list without cooperation_order is still refused.
        assertFalse(AppStoreDataSource.canAccess())
        AppStoreDataSource.savePermission(listOf(PermissionEntity(uri = "wallet"), PermissionEntity(uri = "cooperation_order")))
        // Access opens once cooperation_order is in the list, next to other entries.
        assertTrue(AppStoreDataSource.canAccess())
    }

    @Test
    fun boundSourceComesFromTheReferralOrderOrItsNumber() {
        // An order with no referral object and no referral number yields null.
        assertNull(OrderEntity(orderNumber = "A").toBoundOrderSourceSelection())
        val bound = OrderEntity(
            orderNumber = "A",
            referralOrder = BoundReferralOrderEntity(orderNo = "R1", saleUserId = 41, salerName = "陈橙", photogRemarkName = "老陈", salerPhone = "139"),
        ).toBoundOrderSourceSelection()!!
        // The person key is saleUserId as text, the name is photogRemarkName rather than
        // salerName, and the lead key is the referral orderNo.
        assertEquals(listOf("41", "老陈", "139", "R1"), listOf(bound.person.key, bound.person.name, bound.person.phone, bound.lead.key))
        // Without the referral object the order's own referral number and saler name stand in.
        val byNumber = OrderEntity(orderNumber = "A", referralOrderNo = "R2", referralSalerName = "王").toBoundOrderSourceSelection()!!
        assertEquals(listOf("王", "R2"), listOf(byNumber.person.name, byNumber.lead.key))
    }

    @Test
    fun writeOffAnswerIsReadFromTheStoreVerifyOrTheScanCheckIn() {
        // A typed WriteOffOrderResponse is read directly.
        val typed = NetworkResponse(WriteOffOrderResponse(orderVerify = true, orderNumber = "SO1"))
        assertEquals("SO1", writeOffOrderOf(typed)!!.orderNumber)
        // A raw JsonElement with snake_case keys is also accepted, and the unknown extra key does
        // not stop it being read.
        val scanned = NetworkResponse(Json.parseToJsonElement("""{"order_verify":false,"order_number":"SO2","extra":1}"""))
        assertEquals(false to "SO2", writeOffOrderOf(scanned)!!.let { it.orderVerify to it.orderNumber })
        // A response whose data is null yields null instead of throwing.
        assertNull(writeOffOrderOf(NetworkResponse<Any>(data = null)))
    }
}
