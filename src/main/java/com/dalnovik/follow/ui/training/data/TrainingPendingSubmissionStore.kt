/*
 * Persists at most one pending submission per context and task, as JSON, in the MMKV-backed
 * storage. save refuses to write a second record, and remove deletes only the exact record it is
 * given. All three operations lock on the store, so a check and the write that follows it cannot
 * interleave.
 */
package com.dalnovik.follow.ui.training.data

import com.dalnovik.follow.utils.AppJson

/** One pending submission per account scope, scenic, store and task, kept in [storage]. */
class TrainingPendingSubmissionStore(private val storage: TrainingMmkvPendingStorage) {
    /**
     * Each part is hex-encoded UTF-8, so a colon inside a part cannot shift the fields; for
     * example, a scope of "ab" becomes "6162".
     */
    private fun key(context: TrainingContext, taskId: String) =
        "training-pending-submission:v1:" + listOf(context.accountScope, "${context.scenicId}", "${context.storeId}", taskId)
            .joinToString(":") { part -> part.toByteArray(Charsets.UTF_8).joinToString("") { "%02x".format(it) } }

    fun load(context: TrainingContext, taskId: String): TrainingPendingSubmission? = synchronized(this) {
        val encoded = storage.get(key(context, taskId)) ?: return null
        val pending = try {
            AppJson.json.decodeFromString(TrainingPendingSubmission.serializer(), encoded)
        } catch (e: Exception) {
            throw TrainingPendingSubmissionError(TrainingPendingSubmissionError.Reason.INVALID, "本机未确认的交卷记录无法读取，请联系工作人员后重试")
        }
        // A record that decodes but names a different task or context is treated as invalid rather
        // than returned.
        if (pending.taskId != taskId || pending.context != context) {
            throw TrainingPendingSubmissionError(TrainingPendingSubmissionError.Reason.INVALID, "本机未确认的交卷记录与当前身份不一致")
        }
        pending
    }

    /** Stores [value] unless a submission for the same task is already pending. */
    fun save(value: TrainingPendingSubmission): Unit = synchronized(this) {
        if (load(value.context, value.taskId) != null) {
            throw TrainingPendingSubmissionError(TrainingPendingSubmissionError.Reason.ALREADY_PENDING, "已有未确认的交卷记录")
        }
        storage.put(key(value.context, value.taskId), AppJson.json.encodeToString(TrainingPendingSubmission.serializer(), value))
    }

    /** Removes the record only while it is still [value]. */
    fun remove(value: TrainingPendingSubmission): Unit = synchronized(this) {
        // Comparing against the loaded value keeps any different record from being deleted; load
        // may throw INVALID here too.
        if (load(value.context, value.taskId) == value) storage.remove(key(value.context, value.taskId))
    }
}
