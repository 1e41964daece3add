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
 * (equal value); `keyword` (any text field contains it); `start…`/`end…` (a range over the
 * record's `date`, `day` or `created_at`).
 */
fun Call.filter(collection: String): List<JsonObject> {
    val rows = store.rows(collection)
    val picks = params.filter { (key, value) ->
        norm(key) !in PAGING && value.text()?.isNotBlank() == true &&
            (rows.any { it.field(key) != null } || norm(key) == "keyword" || norm(key).startsWith("start") || norm(key).startsWith("end"))
    }
    return rows.filter { row ->
        val date = (row.field("date") ?: row.field("day") ?: row.field("created_at")).text().orEmpty()
        picks.all { (key, value) ->
            val wanted = value.text()!!
            when {
                row.field(key) != null -> row.field(key).text() == wanted
                norm(key) == "keyword" -> row.values.any { it.text()?.contains(wanted) == true }
                norm(key).startsWith("start") -> date >= wanted
                else -> date <= wanted + "~"
            }
        }
    }
}

/** One page of [rows]: the request's page/pageSize (1 and 20 when absent), under the DTO's list key. */
fun Call.page(rows: List<JsonObject>, listKey: String = "list"): JsonObject {
    val page = (param("page") ?: param("pageNum") ?: param("current")).text()?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    val size = (param("pageSize") ?: param("size") ?: param("limit")).text()?.toIntOrNull()?.coerceAtLeast(1) ?: 20
    val items = rows.drop((page - 1) * size).take(size)
    val pages = (rows.size + size - 1) / size
    return JsonObject(
        mapOf(
            listKey to JsonArray(items), "total" to JsonPrimitive(rows.size), "page" to JsonPrimitive(page),
            "page_size" to JsonPrimitive(size), "total_pages" to JsonPrimitive(pages),
            "has_more" to JsonPrimitive(page < pages), "last_id" to (items.lastOrNull()?.get("id") ?: JsonPrimitive(0)),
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

/** The request's fields as a record's fields, with nulls left out. */
fun Call.fields(): Map<String, JsonElement> = params.filterValues { it != JsonNull } - "token"

// ---- the table's operations ----

fun list(collection: String, listKey: String = "list"): Handler = { it.page(it.filter(collection), listKey) }

fun all(collection: String): Handler = { JsonArray(it.filter(collection)) }

fun one(collection: String): Handler = { it.filter(collection).lastOrNull() ?: throw Fail(100404, "暂无数据") }

fun get(collection: String, by: String? = null): Handler = { it.matching(collection, by).first() }

fun create(collection: String): Handler = { call ->
    val record = JsonObject(
        mapOf("id" to JsonPrimitive(call.store.nextId(collection)), "created_at" to JsonPrimitive(now())) +
            (call.session?.let { mapOf("user_id" to it.userId) } ?: emptyMap()) + call.fields()
    )
    call.store.rows(collection) += record
    record
}

fun update(collection: String, by: String? = null): Handler = { call ->
    call.matching(collection, by).map { call.store.replace(collection, it, it.with(call.fields() + ("updated_at" to JsonPrimitive(now())))) }.last()
}

fun delete(collection: String, by: String? = null): Handler = { call ->
    val gone = call.matching(collection, by)
    call.store.rows(collection).removeAll(gone)
    call.message = "已删除 ${gone.size} 条"
    null
}

/** Moves the named record(s) to [to] in [field]; a record already there, or not in [from], is refused. */
fun status(collection: String, to: Any, by: String? = null, field: String = "status", from: Set<Any>? = null): Handler = { call ->
    val target = when (to) { is Number -> JsonPrimitive(to); is Boolean -> JsonPrimitive(to); else -> JsonPrimitive(to.toString()) }
    call.matching(collection, by).map { row ->
        val current = row.field(field).text()
        if (current == target.content || (from != null && from.none { it.toString() == current })) throw Fail(100409, "当前状态不可操作")
        call.store.replace(collection, row, row.with(call.fields() + (field to target) + ("updated_at" to JsonPrimitive(now()))))
    }.last()
}
