package com.dalnovik.follow.ui.scenicqueue.socket

import android.util.Log

/** Log of the scenic queue socket. */
internal object WetLog {
    fun i(tag: String, message: String) = Log.i(tag, message)
    fun d(tag: String, message: String) = Log.d(tag, message)
}
