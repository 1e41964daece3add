/*
 * Implements the training data source over Ktor. Each endpoint method collects its query pairs,
 * and for writes a serializable body, then hands them to one generic call. That call checks the
 * session identity, sends a GET or POST under /api/app/training/, unwraps the NetworkResponse
 * envelope and decodes its data into the requested type. The token, context and isCurrent check
 * are fixed per instance, so once the session changes every later call fails before any request is
 * sent.
 */
package com.dalnovik.follow.ui.training.data

import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.network.model.response.NetworkResponse
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/**
 * The training client: every call goes to `/api/app/training/…` with the session [token] taken
 * when the source was built, and the session [context] as scenic and store parameters.
 */
class TrainingApi(
    val client: HttpClient,
    val config: NetworkConfig,
    private val token: String,
    override val context: TrainingContext?,
    private val hasSession: Boolean,
    private val isCurrent: () -> Boolean,
) : TrainingDataSource {
    /**
     * Request body for reading-heartbeat, serialized as sequence, active_seconds_total and final.
     */
    @Serializable
    data class HeartbeatBody(
        val sequence: Int,
        @SerialName(value = "active_seconds_total")
        val activeSecondsTotal: Int,
        @SerialName(value = "final")
        val `final`: Boolean
    )

    /**
     * Request body for reading-start, serialized with the single key request_id.
     */
    @Serializable
    data class ReadingStartBody(
        @SerialName(value = "request_id")
        val requestId: String
    )

    /**
     * Fails when the instance was built without a session or a context, or when isCurrent now
     * reports false. Every request runs this first, and callers can also run it directly through
     * the interface.
     */
    override suspend fun ensureIdentity() {
        if (!hasSession || context == null || !isCurrent()) throw TrainingRemoteError.identityChanged()
    }

    /**
     * Passes a null body, which makes the generic call send a GET, and turns the vararg pairs into
     * the query list.
     */
    private suspend inline fun <reified T> call(path: String, vararg query: Pair<String, Any?>): T =
        call(serializer<T>(), path, query.toList(), null)

    /**
     * Encodes the body to a JsonElement with its own serializer. A non-null body is what makes the
     * generic call choose POST.
     */
    private suspend inline fun <reified T, reified B> post(path: String, body: B, vararg query: Pair<String, Any?>): T =
        call(serializer<T>(), path, query.toList(), json.encodeToJsonElement(serializer<B>(), body))

    /**
     * The result type is decoded only after the envelope reports success and carries non-null
     * data. Every other outcome throws TrainingRemoteError.
     */
    private suspend fun <T> call(result: KSerializer<T>, path: String, query: List<Pair<String, Any?>>, body: JsonElement?): T {
        ensureIdentity()
        val text = client.request(config.baseUrl + "/api/app/training/" + path) {
            method = if (body == null) HttpMethod.Get else HttpMethod.Post
            // The token is sent as the raw Authorization value, with no scheme prefix added.
            header(HttpHeaders.Authorization, token)
            // Context cannot be null here, because ensureIdentity has already thrown in that case.
            // The scenic and store ids therefore go on every request.
            parameter("scenic_id", context?.scenicId)
            parameter("store_id", context?.storeId)
            // Pairs with a null value are left out. For example, a null cursor on the first page
            // adds no cursor parameter at all.
            query.forEach { (name, value) -> if (value != null) parameter(name, value) }
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }.bodyAsText()
        // The envelope is decoded with data kept as a raw JsonElement. This lets code and msg be
        // checked before the typed decoding, which could otherwise fail on an error payload.
        val response = json.decodeFromString(NetworkResponse.serializer(JsonElement.serializer()), text)
        // A blank server message is replaced by the fixed fallback text, and the response code is
        // kept.
        if (!response.isSucceeded) throw TrainingRemoteError(response.code, response.msg.ifBlank { "培训请求失败，请重试" }, false)
        // A successful response whose data is null is still an error, reported with the response's
        // code.
        return json.decodeFromJsonElement(result, response.data ?: throw TrainingRemoteError(response.code, "培训数据为空", false))
    }

    override suspend fun summary(): TrainingSummary = call("summary")
    /**
     * The status is sent as its enum name in lowercase. A blank keyword becomes null, so it is
     * omitted.
     */
    override suspend fun tasks(status: TrainingLearnerStatus, keyword: String, cursor: String?, limit: Int): TrainingPage<TrainingTaskSummary> =
        call("tasks", "learner_status" to status.name.lowercase(), "keyword" to keyword.ifBlank { null }, "cursor" to cursor, "limit" to limit)
    override suspend fun attempts(taskId: String?, submissionId: String?, cursor: String?, limit: Int): TrainingPage<TrainingAttemptSummary> =
        call("attempts", "task_id" to taskId, "submission_id" to submissionId, "cursor" to cursor, "limit" to limit)
    override suspend fun attempt(attemptId: String): TrainingAttemptDetail = call("attempt", "attempt_id" to attemptId)
    override suspend fun reviews(limit: Int, attemptId: String, cursor: String?): TrainingReviewPage =
        call("reviews", "attempt_id" to attemptId, "cursor" to cursor, "limit" to limit)
    override suspend fun trainingInfo(taskId: String): TrainingTaskInfoResponse = call("task-info", "task_id" to taskId)
    override suspend fun task(taskId: String): TrainingTaskDetail = call("task", "task_id" to taskId)
    override suspend fun progress(taskId: String): TrainingProgressSnapshot = call("progress", "task_id" to taskId)
    override suspend fun paper(taskId: String): TrainingPaperInfo = call("paper", "task_id" to taskId)
    override suspend fun questions(paperSnapshotId: String, taskId: String, offset: Int, limit: Int): TrainingQuestionPage =
        call("questions", "paper_snapshot_id" to paperSnapshotId, "task_id" to taskId, "offset" to offset, "limit" to limit)
    /**
     * Draft and questions page by offset and limit, while tasks, attempts, reviews and attachments
     * page by cursor.
     */
    override suspend fun draft(offset: Int, limit: Int, taskId: String): TrainingDraftPage =
        call("draft", "task_id" to taskId, "offset" to offset, "limit" to limit)
    override suspend fun saveDraft(taskId: String, request: TrainingDraftSaveRequest): TrainingDraftConfirmation =
        post("draft-save", request, "task_id" to taskId)
    override suspend fun resetDraft(taskId: String, request: TrainingDraftResetRequest): TrainingDraftConfirmation =
        post("draft-reset", request, "task_id" to taskId)
    override suspend fun submit(taskId: String, request: TrainingSubmissionRequest): TrainingSubmissionResult =
        post("submit", request, "task_id" to taskId)

    /**
     * These reading and course calls are not part of TrainingDataSource. Callers need the concrete
     * TrainingApi type to use them.
     */
    suspend fun course(courseSnapshotId: String, taskId: String): TrainingCourseInfo =
        call("course", "course_snapshot_id" to courseSnapshotId, "task_id" to taskId)
    suspend fun attachments(courseSnapshotId: String, taskId: String, cursor: String?, limit: Int): TrainingPage<TrainingAttachmentInfo> =
        call("attachments", "course_snapshot_id" to courseSnapshotId, "task_id" to taskId, "cursor" to cursor, "limit" to limit)
    suspend fun attachmentLink(attachmentId: String, taskId: String): TrainingAttachmentLink =
        call("attachment-link", "attachment_id" to attachmentId, "task_id" to taskId)
    suspend fun startReading(taskId: String, body: ReadingStartBody): TrainingStudySession = post("reading-start", body, "task_id" to taskId)
    /**
     * The session id from reading-start goes in the query string, not in the heartbeat body.
     */
    suspend fun heartbeat(taskId: String, sessionId: String, body: HeartbeatBody): TrainingHeartbeatConfirmation =
        post("reading-heartbeat", body, "task_id" to taskId, "session_id" to sessionId)

    companion object {
        // One shared Json instance ignores unknown response keys, so extra server fields do not
        // break decoding. It also writes default field values into request bodies.
        private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    }
}
