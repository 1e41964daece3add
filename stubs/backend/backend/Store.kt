// Stands in for the app's own server (which can't be had): the in-memory store the stand-in
// serves, seeded from a JSON file, and the generic table operations over it.
package backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** A business error, answered in the envelope with [code] and [message]. */
class Fail(val code: Int, message: String) : Exception(message)

/** A handler computes the envelope's `data` from the request and the store. */
typealias Handler = (Call) -> JsonElement?

/** Field names match whatever their spelling: `albumId`, `album_id` and `album-id` are one name. */
fun norm(name: String) = name.replace("_", "").replace("-", "").lowercase()

fun JsonObject.field(name: String): JsonElement? =
    this[name] ?: entries.firstOrNull { norm(it.key) == norm(name) }?.value

fun JsonElement?.text(): String? = (this as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content

fun now(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

/** Collections of JSON records by name; the seed file is `{"collection": [records…], …}`. */
class Store(seed: JsonObject) {
    private val collections = LinkedHashMap<String, MutableList<JsonObject>>()

    init {
        seed.forEach { (name, rows) ->
            if (rows is JsonArray) collections[name] = rows.filterIsInstance<JsonObject>().toMutableList()
        }
    }

    fun rows(name: String): MutableList<JsonObject> = collections.getOrPut(name) { mutableListOf() }

    fun nextId(name: String): Long =
        (rows(name).maxOfOrNull { it["id"].text()?.toLongOrNull() ?: 0L } ?: 0L) + 1

    fun replace(name: String, old: JsonObject, new: JsonObject): JsonObject {
        val list = rows(name)
        list[list.indexOf(old)] = new
        return new
    }
}

private val PAGING = setOf("page", "pagenum", "pageno", "current", "pagesize", "size", "limit", "perpage", "token")

/**
 * The request's fields that pick records: every plain field the collection's records also hold
 * (equal value; `all` picks any); `keyword` (any text field contains it); `start…`/`end…` (a range over the
 * record's `date`, `day` or `created_at`). Fields in [zeroIsAny] sent as 0 pick any; fields in [like]
 * match by contains.
 */
fun Call.filter(collection: String, zeroIsAny: Set<String> = emptySet(), like: Set<String> = emptySet()): List<JsonObject> {
    val rows = store.rows(collection)
    val picks = params.filter { (key, value) ->
        norm(key) !in PAGING && value.text()?.isNotBlank() == true && value.text() != "all" && !(value.text() == "0" && norm(key) in zeroIsAny.map(::norm)) &&
            (rows.any { it.field(key) != null } || norm(key) == "keyword" || norm(key).startsWith("start") || norm(key).startsWith("end"))
    }
    return rows.filter { row ->
        val date = (row.field("date") ?: row.field("day") ?: row.field("created_at")).text().orEmpty()
        picks.all { (key, value) ->
            val wanted = value.text()!!
            when {
                row.field(key) != null && norm(key) in like.map(::norm) -> row.field(key).text()?.contains(wanted) == true
                // A boolean field matches the 1/0 a request sends for it.
                row.field(key) != null -> row.field(key).text().let { it == wanted || it == mapOf("1" to "true", "0" to "false")[wanted] }
                norm(key) == "keyword" -> row.values.any { it.text()?.contains(wanted) == true }
                norm(key).startsWith("start") -> date >= wanted
                norm(key).startsWith("end") -> date <= wanted + "~"
                else -> false
            }
        }
    }
}

/**
 * One page of [rows] under the DTO's list key: page/pageSize (all rows when neither is sent), or
 * after a cursor (`last_id`/`cursor`: the rows after that id).
 */
fun Call.page(rows: List<JsonObject>, listKey: String = "list"): JsonObject {
    val cursor = (param("last_id") ?: param("cursor")).text()?.takeIf { it.isNotBlank() && it != "0" }
    val after = if (cursor == null) rows else rows.dropWhile { it["id"].text() != cursor }.drop(1)
    val page = (param("page") ?: param("pageNum") ?: param("current")).text()?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    val size = (param("pageSize") ?: param("size") ?: param("limit")).text()?.toIntOrNull()?.coerceAtLeast(1)
        ?: if (param("page") == null) after.size.coerceAtLeast(1) else 20
    val items = after.drop((page - 1) * size).take(size)
    val pages = (after.size + size - 1) / size
    return JsonObject(
        mapOf(
            listKey to JsonArray(items), "total" to JsonPrimitive(rows.size), "page" to JsonPrimitive(page),
            "page_size" to JsonPrimitive(size), "total_pages" to JsonPrimitive(pages),
            "has_more" to JsonPrimitive(items.size < after.size - (page - 1) * size),
            "last_id" to (items.lastOrNull()?.get("id") ?: JsonPrimitive(0)),
            "next_cursor" to (items.lastOrNull()?.get("id") ?: JsonNull),
        )
    )
}

/** The key value(s) the request names: the [by] field, else `id`, else the first field ending in id. */
fun Call.keys(by: String?): List<String> {
    val value = by?.let { param(it) } ?: param("id") ?: param("ids")
        ?: params.entries.firstOrNull { norm(it.key).endsWith("id") && it.value is JsonPrimitive }?.value
        ?: params.values.firstNotNullOfOrNull { list -> (list as? JsonArray)?.takeIf { it.firstOrNull() is JsonObject } }
    return when (value) {
        is JsonArray -> value.mapNotNull { (it as? JsonObject)?.field("id").text() ?: it.text() }
        else -> listOfNotNull(value.text())
    }.ifEmpty { throw Fail(100400, "缺少参数 ${by ?: "id"}") }
}

/** Records whose [by] field (or, when they have none, `id`) holds one of the request's key values. */
fun Call.matching(collection: String, by: String?): List<JsonObject> {
    val keys = keys(by)
    return store.rows(collection).filter { row -> (by?.let { row.field(it) } ?: row["id"]).text() in keys }
        .ifEmpty { throw Fail(100404, "记录不存在") }
}

fun JsonObject.with(changes: Map<String, JsonElement>): JsonObject = JsonObject(this + changes)

/**
 * The request's fields as a record's fields, with nulls left out: named as [like] names them, else
 * in snake_case (`staffId` becomes `staff_id`).
 */
fun Call.fields(like: JsonObject? = null): Map<String, JsonElement> = (params.filterValues { it != JsonNull } - "token")
    .mapKeys { (key, _) -> like?.keys?.firstOrNull { norm(it) == norm(key) } ?: key.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase() }

// ---- the table's operations ----

/** A page of the picked records; [also] adds the DTO's other fields (e.g. `"order" to null`). */
fun list(
    collection: String, listKey: String = "list", zeroIsAny: Set<String> = emptySet(), like: Set<String> = emptySet(),
    also: Map<String, Any?> = emptyMap(),
): Handler = { it.page(it.filter(collection, zeroIsAny, like), listKey).with(also.mapValues { (_, value) -> json(value) }) }

fun all(collection: String): Handler = { JsonArray(it.filter(collection)) }

/**
 * The last record the request picks; none is an empty answer (null data), as for a setting never
 * saved, or, for a record the app reads as given, refused with the [absent] message.
 */
fun one(collection: String, absent: String? = null): Handler = { call ->
    call.filter(collection).lastOrNull().also { if (it == null) { if (absent != null) throw Fail(100404, absent); call.message = "暂无数据" } }
}

fun get(collection: String, by: String? = null): Handler = { it.matching(collection, by).first() }

/** A new record: a fresh id, the request's fields, and the fields [derive] computes from it. */
fun create(collection: String, derive: (JsonObject) -> Map<String, Any?> = { emptyMap() }): Handler = { call ->
    val record = JsonObject(
        mapOf("id" to JsonPrimitive(call.store.nextId(collection)), "created_at" to JsonPrimitive(now())) +
            (call.session?.let { mapOf("user_id" to it.userId) } ?: emptyMap()) + call.fields()
    )
    val full = record.with(derive(record).mapValues { json(it.value) })
    call.store.rows(collection) += full
    full
}

fun json(value: Any?): JsonElement = when (value) {
    is JsonElement -> value
    null -> JsonNull
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    else -> JsonPrimitive(value.toString())
}

/** The request's records whose [field] equals the current account's (e.g. its `app_role_id`). */
fun forAccount(collection: String, field: String): Handler = { call ->
    JsonArray(call.filter(collection).filter { it.field(field) == call.session!!.account?.field(field) })
}

fun update(collection: String, by: String? = null): Handler = { call ->
    call.matching(collection, by).map { call.store.replace(collection, it, it.with(call.fields(it) + ("updated_at" to JsonPrimitive(now())))) }.last()
}

fun delete(collection: String, by: String? = null): Handler = { call ->
    val gone = call.matching(collection, by)
    call.store.rows(collection).removeAll(gone)
    call.message = "已删除 ${gone.size} 条"
    null
}

/**
 * Moves the named record(s) to [to] in [field] (and sets [also]); a record already there, or not
 * in [from], is refused.
 */
fun status(collection: String, to: Any, by: String? = null, field: String = "status", from: Set<Any>? = null, also: Map<String, Any> = emptyMap()): Handler = { call ->
    val target = json(to) as JsonPrimitive
    call.matching(collection, by).map { row ->
        val current = row.field(field).text()
        if (current == target.content || (from != null && from.none { it.toString() == current })) throw Fail(100409, "当前状态不可操作")
        call.store.replace(collection, row, row.with(call.fields(row) + also.mapValues { json(it.value) } + (field to target) + ("updated_at" to JsonPrimitive(now()))))
    }.last()
}
