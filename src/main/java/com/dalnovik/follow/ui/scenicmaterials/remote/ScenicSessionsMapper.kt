/*
 * Turns the JSON bodies of a scenic sessions list and of one session's material detail into page
 * and group models, rejecting any body that disagrees with the request that produced it. page
 * checks the echoed page, page size, retention days and filter against the ScenicSessionsQuery,
 * then maps route options and session rows. detail checks the echoed session identity against the
 * RemoteScenicSession it was asked for, then maps and sorts its clips. Every failure is thrown
 * from require, requireNotNull or checkNotNull, and the integer readers below accept only values
 * sent as JSON numbers, not strings.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import java.net.URI
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

internal object ScenicSessionsMapper {
    /**
     * STRICT resolving with the uuuu pattern rejects impossible dates such as April 31 instead of
     * moving them to the month's last day, so log_stime must match this layout exactly.
     */
    @JvmField
    val timestamp: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss")
        .withResolverStyle(ResolverStyle.STRICT)

    fun page(data: JsonObject, query: ScenicSessionsQuery, requestedPage: Int): RemoteScenicPage {
        val rows = data.requiredObjects("list")
        // groups is read only to demand that it is present as an array of objects; its contents
        // are discarded.
        data.requiredObjects("groups")
        val total = data.nonnegative("total")
        require(
            JsonFields.number("page", data) == requestedPage &&
                JsonFields.number("page_size", data) == query.pageSize &&
                JsonFields.number("retention_days", data) == query.retentionDays,
        ) { "场次分页与当前查询不一致" }
        // A page cannot hold more rows than the page size or the reported total; for example, a
        // total of 3 with 5 rows fails.
        require(rows.size <= query.pageSize && rows.size <= total) { "场次分页数量异常" }
        val filter = requireNotNull(JsonFields.obj("filter", data)) { "缺少当前筛选" }
        // An unset route is compared against 0 and unset dates against empty strings, so the echo
        // of an unfiltered query must carry exactly those values.
        require(
            JsonFields.number("air_line_id", filter) == (query.routeId ?: 0) &&
                filter.stringAllowEmpty("date_from") == (query.from?.toString() ?: "") &&
                filter.stringAllowEmpty("date_to") == (query.to?.toString() ?: ""),
        ) { "场次与当前筛选不一致" }
        val options = requireNotNull(JsonFields.obj("filter_options", data)) { "缺少航线筛选" }
        val routes = options.requiredObjects("air_lines").map { row ->
            RemoteScenicRoute(
                id = row.positive("air_line_id"),
                name = checkNotNull(
                    JsonFields.text("route_label", row) ?: JsonFields.text("air_line_name", row),
                ) { "缺少航线名称" },
            )
        }
        // Duplicate route ids reject the whole page rather than being merged.
        require(routes.map { it.id }.distinct().size == routes.size) { "航线身份重复" }
        val sessions = rows.map { row ->
            val scenicId = row.positive("scenic_id")
            // Every row must belong to the queried scenic spot; a single row from another spot
            // rejects the page.
            require(scenicId == query.scenicId) { "场次不属于当前景区" }
            RemoteScenicSession(
                id = row.positive("scenic_media_id"),
                scenicId = scenicId,
                routeId = row.positive("air_line_id"),
                routeName = checkNotNull(
                    JsonFields.text("route_label", row) ?: JsonFields.text("air_line_name", row),
                ) { "缺少航线名称" },
                capturedAt = LocalDateTime.parse(
                    requireNotNull(JsonFields.text("log_stime", row)),
                    timestamp,
                ),
                count = row.nonnegative("material_count"),
            )
        }
        require(sessions.map { it.id }.distinct().size == sessions.size) { "场次身份重复" }
        return RemoteScenicPage(
            sessions = ArrayList(sessions),
            routes = ArrayList(routes),
            total = total,
            page = requestedPage,
            retentionTips = requireNotNull(JsonFields.text("retention_tips", data)) { "缺少素材保留期说明" },
        )
    }

    fun detail(data: JsonObject, session: RemoteScenicSession): RemoteScenicGroup {
        val body = requireNotNull(JsonFields.obj("session", data)) { "缺少场次详情身份" }
        require(
            body.positive("scenic_media_id") == session.id &&
                body.positive("scenic_id") == session.scenicId &&
                body.positive("air_line_id") == session.routeId,
        ) { "素材详情与请求场次不一致" }
        val rows = data.requiredObjects("materials")
        // When material_count is absent, the row count stands in, so the check below always
        // passes. When it is present, it must equal the row count; for example, 5 declared with 4
        // rows fails.
        val remoteCount = if ("material_count" in data) {
            data.nonnegative("material_count")
        } else {
            rows.size
        }
        require(remoteCount == rows.size) { "场次素材不完整" }
        val clips = rows.map { row ->
            require(row.positive("scenic_media_id") == session.id) { "素材不属于当前场次" }
            // The URL is filtered once and reused both as the clip link and in the downloadable
            // test.
            val mediaUrl = mediaUrl(JsonFields.text("oss_url", row))
            RemoteScenicClip(
                // A textual clip number is accepted when positive, otherwise the strict integer is required.
                ordinal = JsonFields.text("clip_no", row)?.toIntOrNull()?.takeIf { it > 0 }
                    ?: row.positive("clip_no"),
                materialId = row.positive("id"),
                sessionId = session.id,
                duration = JsonFields.number("duration_seconds", row)?.takeIf { it >= 0 },
                size = (row["size_bytes"] as? JsonPrimitive)?.longOrNull?.takeIf { it >= 0L },
                url = mediaUrl,
                cover = mediaUrl(JsonFields.text("cover_url", row)),
                downloadable = JsonFields.number("file_type", row) == 2 &&
                    JsonFields.flag("selectable", row) == true &&
                    JsonFields.flag("downloadable", row) == true &&
                    mediaUrl != null,
                label = JsonFields.text("file_label", row),
            )
        }
        // Uniqueness is checked before sorting, so ClipOrder never has to order two clips with the
        // same material id.
        require(clips.map { it.materialId }.distinct().size == clips.size) { "素材身份重复" }
        return RemoteScenicGroup(session, clips.sortedWith(ClipOrder))
    }

    // Clips in their shooting order, the material id breaking ties.
    private val ClipOrder = compareBy<RemoteScenicClip>({ it.ordinal }, { it.materialId })

    /**
     * Fails if the field is missing or is not an array, and fails on the first element that is not
     * an object; an empty array is accepted.
     */
    fun JsonObject.requiredObjects(name: String): List<JsonObject> {
        val array = checkNotNull(this[name] as? JsonArray) { "缺少 $name 数组" }
        return array.map { checkNotNull(it as? JsonObject) { "$name 中素材结构异常" } }
    }

    /**
     * Zero and negative values fail here, while strings and non-integers already fail inside
     * strictNumber.
     */
    fun JsonObject.positive(name: String): Int =
        requireNotNull(strictNumber(name).takeIf { it > 0 }) { "$name 身份无效" }

    fun JsonObject.nonnegative(name: String): Int =
        requireNotNull(strictNumber(name).takeIf { it >= 0 }) { "$name 数量无效" }

    // Only non-string JSON numbers are accepted.
    fun JsonObject.strictNumber(name: String): Int =
        checkNotNull((this[name] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull) { "$name 必须为整数" }

    /**
     * Only a JSON string passes, including an empty one; a number, JSON null or a missing field
     * fails.
     */
    fun JsonObject.stringAllowEmpty(name: String): String =
        checkNotNull(((this[name] as? JsonPrimitive)?.takeIf { it.isString })?.content) { "缺少日期筛选" }

    // Keeps only parseable http(s) URLs that have a host.
    fun mediaUrl(value: String?): String? {
        if (value == null) return null
        // Parse errors are caught and count as not allowed, so a malformed value yields null
        // instead of throwing.
        val allowed = runCatching {
            val uri = URI(value)
            val scheme = uri.scheme?.lowercase(Locale.ROOT)
            scheme in setOf("https", "http") && !uri.host.isNullOrBlank()
        }.getOrDefault(false)
        return value.takeIf { allowed }
    }
}
