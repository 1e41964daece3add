package com.dalnovik.follow.ui.dronedock.remote.preparation

/**
 * Title and message describing a preparation failure, plus whether it requires filing.
 */
data class RemoteDronePreparationFailure(
    val title: String,
    val message: String,
    val requiresFiling: Boolean,
) {
    companion object {
        /** Builds the failure shown for a create or summon [stage]; a filing (备案) refusal asks for filing. */
        fun make(stage: String?, message: String, outcomeUnknown: Boolean, code: Int?) = RemoteDronePreparationFailure(
            title = when {
                outcomeUnknown -> "结果待核对"
                stage == "create" -> "创建任务失败"
                stage == "summon" -> "召唤失败"
                else -> "操作失败"
            },
            message = message,
            requiresFiling = !outcomeUnknown && "备案" in message,
        )
    }
}
