/*
 * Sets up the process once: MMKV storage, toasts and Koin start in onCreate, third-party SDKs only
 * after privacy consent, and a started-activity counter kept by lifecycle callbacks. The instance
 * and the counter live in the companion for code outside this class.
 */
package com.dalnovik.follow

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalnovik.follow.di.appKoinModules
import com.dalnovik.follow.ui.dialog.PrivacyConsent
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicInteger
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** The Application: sets up storage and toasts, and counts the started activities. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so code run by the later steps can already reach App.instance.
        instance = this
        MMKV.initialize(this)
        Toaster.init(this)
        // Koin starts after MMKV and Toaster are ready.
        startKoin { androidContext(this@App); modules(appKoinModules) }
        // 第三方 SDK 只在用户同意隐私政策后初始化（首次启动由 MainActivity 的弹窗询问）
        if (PrivacyConsent.isAgreed()) PrivacyConsent.setUpSdks(this)
        // Only start and stop change the counter: two started activities give 2, and it falls back
        // to 0 when both stop.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { activityCount.incrementAndGet() }
            override fun onActivityStopped(activity: Activity) { activityCount.decrementAndGet() }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }

    companion object {
        /**
         * Reading it before onCreate has run throws, as the property is lateinit.
         */
        lateinit var instance: App
            private set

        /** Activities between onStart and onStop; zero or below means none is visible. */
        val activityCount = AtomicInteger(0)
    }
}
