/*
 * Checks SaleUserQrParser.parseSaleUserId on each QR text format it reads: bind JSON, JSON with an
 * id key, a bare number and a URI query, with surrounding spaces trimmed.
 */
package com.dalnovik.follow.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaleUserQrParserTest {
    @Test
    fun readsIdFromBindJsonNumberAndUriQuery() {
        assertEquals(123, SaleUserQrParser.parseSaleUserId("""{"method":"sale_user_bind","sale_user_id":123}"""))
        assertEquals(42, SaleUserQrParser.parseSaleUserId("""{"id":" 42 "}"""))
        assertEquals(7, SaleUserQrParser.parseSaleUserId(" 7 "))
        assertEquals(9, SaleUserQrParser.parseSaleUserId("https://h.example/bind?saleUserId=9"))
    }

    @Test
    fun bindMethodReadsOnlyItsKeyAndRejectsNonPositiveIds() {
        // With method sale_user_bind only sale_user_id counts, so a plain id key yields null;
        // zero, negative ids and broken JSON also give null.
        assertNull(SaleUserQrParser.parseSaleUserId("""{"method":"sale_user_bind","id":5}"""))
        assertNull(SaleUserQrParser.parseSaleUserId("0"))
        assertNull(SaleUserQrParser.parseSaleUserId("https://h.example/bind?id=-3"))
        assertNull(SaleUserQrParser.parseSaleUserId("{not json"))
    }
}
