/*
 * Checks which home function URIs may be customised and how a saved URI list is cleaned.
 */
package com.dalnovik.follow.ui.home

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeCommonFunctionsTest {
    @Test
    fun moreTileAndBlankAreNotCustomizable() {
        assertTrue(isCustomizableHomeFunction("wallet"))
        assertFalse(isCustomizableHomeFunction("more_functions"))
        assertFalse(isCustomizableHomeFunction(" "))
    }

    @Test
    fun savedUrisAreRenamedFilteredAndDeduplicatedInOrder() {
        // "training" and "/training" end up as one "/training"; more_functions, the blank and the
        // second wallet are dropped, and first positions are kept.
        assertEquals(
            listOf("wallet", "/training", "pm"),
            normalizeHomeCommonUris(listOf("wallet", "training", "more_functions", "/training", "", "pm", "wallet")),
        )
    }
}
