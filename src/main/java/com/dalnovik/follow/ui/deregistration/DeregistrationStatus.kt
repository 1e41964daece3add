/*
 * Reads a loosely typed JSON deregistration record and sorts it into cooling, cancelled or
 * preparation-permitting states. Apart from the JsonNull case in permitsPreparation, each state
 * requires valid, which checks field types and ranges. The accessors string and number return null
 * instead of throwing. Every property is recomputed on each access.
 */
package com.dalnovik.follow.ui.deregistration

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@Serializable
data class DeregistrationStatus(
    val deregister: JsonElement,
) {

    /**
     * Gives the id as decimal text, so 42 becomes "42". It is null for an invalid record.
     */
    val recordId: String?
        get() = if (valid) number("id")?.toString() else null

    /**
     * A blank apply_time such as "  " fails nonempty, so it does not count as set.
     */
    val isCooling: Boolean
        get() = valid &&
            number("status") == 1L &&
            nonempty("apply_time") != null &&
            nonempty("cooling_until") != null &&
            isNull("cancel_time") &&
            isNull("completed_at") &&
            string("blocked_code") == "" &&
            string("blocked_reason") == ""

    /**
     * A status-9 record that is still counting down, with remaining_seconds above 0, is not
     * treated as cancelled.
     */
    val isCancelled: Boolean
        get() = valid &&
            number("status") == 9L &&
            nonempty("apply_time") != null &&
            nonempty("cancel_time") != null &&
            isNull("completed_at") &&
            number("remaining_seconds") == 0L

    /**
     * Id 42 cancelled at time T gives "42|T", so each new cancel time of a record yields a new
     * value.
     */
    val cancellationFingerprint: String?
        get() = if (isCancelled) "$recordId|${nonempty("cancel_time")}" else null

    // True when there is no record, the record was cancelled, or it is a clean idle record.
    val permitsPreparation: Boolean
        get() = deregister == JsonNull || isCancelled || (
            valid && number("status") == 0L &&
                number("remaining_seconds") == 0L &&
                listOf("apply_time", "cooling_until", "cancel_time", "completed_at").all(::isNull) &&
                string("blocked_code") == "" && string("blocked_reason") == ""
        )

    // Checks that every expected field is present with a well-formed value.
    val valid: Boolean
        get() = number("id") != null &&
            (number("id") ?: 0L) > 0L &&
            number("remaining_seconds") != null &&
            (number("remaining_seconds") ?: -1L) >= 0L &&
            !string("status_label").isNullOrEmpty() &&
            string("reason") != null &&
            string("blocked_code") != null &&
            string("blocked_reason") != null &&
            listOf("apply_time", "cooling_until", "cancel_time", "completed_at").all { field ->
                isNull(field) || nonempty(field) != null
            }

    /**
     * For any element that is not an object, including JsonNull, every accessor below returns null
     * and isNull returns false.
     */
    private val deregisterObject get() = deregister as? JsonObject
    /**
     * A missing key gives false, so valid rejects a record that lacks any of the timestamp fields.
     */
    fun isNull(field: String) = deregisterObject?.get(field) == JsonNull
    fun nonempty(field: String) = string(field)?.takeIf { it.isNotBlank() }
    fun string(field: String): String? {
        // Only quoted JSON strings pass, so an unquoted 5 yields null here.
        val primitive = (deregisterObject?.get(field) as? JsonPrimitive)?.takeIf(JsonPrimitive::isString) ?: return null
        return primitive.content
    }
    // Non-string primitive parsed as an exact Long, or null if it is not one.
    fun number(field: String): Long? {
        val primitive = (deregisterObject?.get(field) as? JsonPrimitive)?.takeUnless(JsonPrimitive::isString) ?: return null
        // Parsing via BigDecimal turns 3.0 into 3. Values such as 3.5, true, null, or values out
        // of Long range throw and end as null.
        return runCatching { primitive.content.toBigDecimal().longValueExact() }.getOrNull()
    }
}
