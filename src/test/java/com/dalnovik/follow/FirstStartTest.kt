package com.dalnovik.follow

import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import cn.jpush.android.api.JPushInterface
import com.dalnovik.follow.ui.dialog.PrivacyConsent
import com.dalnovik.follow.ui.dialog.PrivacyPolicyDialogFragment
import com.dalnovik.follow.utils.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first start: the splash with the privacy dialog over it, before any SDK; agreeing stores it and sets up push, so it is not asked again. */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun consentIsAskedOnceAndAgreeingSetsUpPush() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = activity.supportFragmentManager.findFragmentByTag("privacy_policy") as PrivacyPolicyDialogFragment
        assertEquals("", JPushInterface.getRegistrationID(activity))
        assertFalse(PrivacyConsent.isAgreed())
        // the splash is under it
        compose.onNodeWithText(activity.getString(R.string.app_name)).assertExists()

        dialog.requireView().findViewById<android.view.View>(R.id.btn_agree)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PrivacyConsent.isAgreed())
        assertNull(activity.supportFragmentManager.findFragmentByTag("privacy_policy"))
        // push is set up: its channels exist and the registration id reached the app's receiver
        assertNotNull(activity.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("push_payment_v1"))
        assertEquals(JPushInterface.getRegistrationID(activity), MMKVUtils.getString("key_jpush_registration_id"))

        PrivacyConsent.showIfNeeded(activity)
        assertNull(activity.supportFragmentManager.findFragmentByTag("privacy_policy"))
    }
}
