package com.dalnovik.follow.ui.deregistration

/** The text shown for a failed step: the deregistration errors' own messages, a plain one for anything else. */
fun safeMessage(error: Throwable): String = when (error) {
    is DeregistrationRejected, is DeregistrationFlowError, is DeregistrationSessionChanged, is DeregistrationAssetsChanged ->
        error.message.orEmpty().ifBlank { "操作失败，请稍后重试" }
    else -> "网络异常，请稍后重试"
}
