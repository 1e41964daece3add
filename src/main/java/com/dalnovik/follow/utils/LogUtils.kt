package com.dalnovik.follow.utils

import android.util.Log

/** 日志：默认标签为 [TAG]。 */
object LogUtils {
    const val TAG = "Follow"

    fun d(message: String) = d(TAG, message)

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}

/** App-wide debug log under the default tag. */
object AppLog {
    fun d(message: String) = LogUtils.d(message)
}
