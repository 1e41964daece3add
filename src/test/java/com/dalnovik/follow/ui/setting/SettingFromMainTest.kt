/*
 * Opens 我的 and then 设置中心 through the StandInMainActivity rule, taps the three call permission rows
 * in order, and reads the intent action of each activity the application started.
 */
package com.dalnovik.follow.ui.setting

import android.app.Application
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.dalnovik.follow.StandInMainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** 我的 → 设置中心 from MainActivity on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingFromMainTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val app = StandInMainActivity(compose)

    /** On a phone that needs the pop-up guide, each call permission row opens its system settings page. */
    @Test
    fun theCallPermissionRowsOpenTheirSettingsPages() {
        // The manufacturer is set before start() so that the settings page is built for a phone
        // that needs the pop-up guide.
        ShadowBuild.setManufacturer("Xiaomi")
        app.start().tap("我的")
        app.tap("设置中心")
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // nextStartedActivity removes the activity it returns, so each tap is paired with the one
        // activity it started. Row order matches the expected actions one to one.
        assertEquals(
            listOf(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, "miui.intent.action.APP_PERM_EDITOR", Settings.ACTION_MANAGE_OVERLAY_PERMISSION),
            listOf("通话阻止后台", "弹窗交互权限", "悬浮框权限").map { app.tap(it); started.nextStartedActivity.action },
        )
    }
}
