/*
 * Persists one pending answer draft per account, scenic, store, task and paper in MMKV as JSON.
 * Every public operation holds one shared lock. Save and remove first reload the stored draft and
 * compare it with what the caller expects, so a change from another writer makes them throw
 * instead of being overwritten. Drafts are checked against structural limits before writing and
 * after decoding. Load also rejects a stored draft whose identity differs from the one it was
 * requested under.
 */
package com.dalnovik.follow.ui.training.data

import com.dalnovik.follow.utils.AppJson
import com.dalnovik.follow.utils.MMKVUtils

class TrainingPendingDraftStore {
    companion object {
        /**
         * The lock lives in the companion, so separate store instances still serialize their reads
         * and writes against each other.
         */
        internal val lock = Any()

        // Each identity part is hex-encoded so separators inside ids cannot collide.
        internal fun key(
            taskId: String,
            paperSnapshotId: String,
            context: TrainingContext,
        ): String {
            // For example, the id a:b becomes 613a62, so a colon inside an id cannot be mistaken
            // for one of the key's own separators.
            val accountScope = context.accountScope.toByteArray(Charsets.UTF_8)
                .joinToString("") { "%02x".format(it) }
            val taskScope = taskId.toByteArray(Charsets.UTF_8).joinToString("") { "%02x".format(it) }
            val paperScope = paperSnapshotId.toByteArray(Charsets.UTF_8).joinToString("") { "%02x".format(it) }
            return "training-pending-draft:v1:${accountScope}:scenic_${context.scenicId}:store_${context.storeId}:task_${taskScope}:paper_${paperScope}"
        }

        /**
         * An empty list passes. Otherwise it allows at most six option ids, none blank and none
         * repeated.
         */
        private fun validOptions(values: List<String>): Boolean =
            values.size <= 6 && values.none { it.isBlank() } && values.distinct().size == values.size

        private fun valid(draft: TrainingPendingDraft): Boolean {
            if (draft.taskId.isBlank()) return false
            if (draft.paperSnapshotId.isBlank()) return false
            if (draft.context.accountScope.isBlank()) return false
            if (draft.baseRevision <= 0) return false
            val answers = draft.desiredAnswers
            if (answers.size > 500) return false
            // Question ids and orders must each be unique. Because orders must also fall in
            // 1..500, no more than 500 answers can pass.
            if (answers.map { it.questionId }.distinct().size != answers.size) return false
            if (answers.map { it.order }.distinct().size != answers.size) return false
            for (answer in answers) {
                if (answer.questionId.isBlank()) return false
                if (answer.order !in 1..500) return false
                if (!validOptions(answer.selectedOptionIds)) return false
                if (!validOptions(answer.baseOptionIds)) return false
            }
            // A null last question order is allowed. Only a value that is present and outside
            // 1..500 fails.
            if (draft.lastQuestionOrder?.let { it !in 1..500 } == true) return false
            // An in-flight request must match the draft's paper snapshot and carry at most 20
            // changes, each for a different question.
            draft.inFlight?.let { pending ->
                if (pending.requestId.isBlank()) return false
                if (pending.paperSnapshotId != draft.paperSnapshotId) return false
                if (pending.baseRevision <= 0) return false
                if (pending.changes.size > 20) return false
                if (pending.changes.map { it.questionId }.distinct().size != pending.changes.size) return false
                if (pending.changes.any { it.questionId.isBlank() || !validOptions(it.selectedOptionIds) }) return false
                if (pending.lastQuestionOrder?.let { it !in 1..500 } == true) return false
            }
            draft.resetRequest?.let { pending ->
                if (pending.requestId.isBlank()) return false
                if (pending.paperSnapshotId != draft.paperSnapshotId) return false
                if (pending.baseRevision <= 0) return false
                // A reset request and an in-flight request are never allowed to be pending
                // together.
                if (draft.inFlight != null) return false
            }
            return true
        }

        private fun validate(draft: TrainingPendingDraft) {
            if (!valid(draft)) {
                throw TrainingPendingDraftError("本机未保存答案记录无效，请联系工作人员后重试")
            }
        }
    }

    fun load(
        taskId: String,
        paperSnapshotId: String,
        context: TrainingContext,
    ): TrainingPendingDraft? {
        synchronized(lock) {
            val scopedKey = key(taskId, paperSnapshotId, context)
            // A missing key returns null without decoding. A stored value that cannot be decoded
            // or validated throws instead.
            val encoded = (if (MMKVUtils.getDefaultMMKV().containsKey(scopedKey)) MMKVUtils.getString(scopedKey) else null)
                ?: return null
            val draft = try {
                AppJson.json.decodeFromString(TrainingPendingDraft.serializer(), encoded)
            } catch (e: Exception) {
                throw TrainingPendingDraftError("本机未保存答案无法读取，请联系工作人员后重试")
            }
            validate(draft)
            // The key is built from these same fields, so any mismatch means the stored content
            // does not belong under this key.
            if (draft.taskId != taskId || draft.paperSnapshotId != paperSnapshotId || draft.context != context) {
                throw TrainingPendingDraftError("本机未保存答案的身份或试卷不一致")
            }
            return draft
        }
    }

    fun save(value: TrainingPendingDraft, expected: TrainingPendingDraft?): Unit = synchronized(lock) {
        validate(value)
        // The JVM monitor is reentrant, so calling load while holding the lock is fine. Passing
        // null for expected requires that nothing is stored yet.
        if (load(value.taskId, value.paperSnapshotId, value.context) != expected) {
            throw TrainingPendingDraftError("答题页面已在其他窗口更新，请返回后重新进入，未保存选择仍已保留")
        }
        val scopedKey = key(value.taskId, value.paperSnapshotId, value.context)
        MMKVUtils.putStringDurably(scopedKey, AppJson.json.encodeToString(TrainingPendingDraft.serializer(), value))
    }

    fun remove(value: TrainingPendingDraft): Unit = synchronized(lock) {
        // Only the exact draft the caller holds is removed. If the stored draft has changed, this
        // throws and leaves it in place.
        if (load(value.taskId, value.paperSnapshotId, value.context) != value) {
            throw TrainingPendingDraftError("答题页面已在其他窗口更新，请返回后重新进入")
        }
        MMKVUtils.remove(key(value.taskId, value.paperSnapshotId, value.context))
    }
}
