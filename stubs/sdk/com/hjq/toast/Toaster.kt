// Stand-in for hjq Toaster (com.hjq.toast, not served by any registry): shows the text with
// Android's own Toast on the main thread. init() is optional here; without it the running
// Application is used.
package com.hjq.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object Toaster {
    private var application: Application? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        show(ToastParams().apply { this.text = text })
    }

    @JvmStatic
    fun show(any: Any?) {
        show(any?.toString())
    }

    @JvmStatic
    fun show(params: ToastParams) {
        val text = params.text
        if (text.isNullOrEmpty()) return
        val app = application ?: currentApplication() ?: return
        val duration = if (params.duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        val action = Runnable { Toast.makeText(app, text, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }

    private fun currentApplication(): Application? = runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
    }.getOrNull()
}
