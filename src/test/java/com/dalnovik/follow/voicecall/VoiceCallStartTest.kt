package com.dalnovik.follow.voicecall

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.StandInMainActivity
import com.dalnovik.follow.signInOn
import com.dalnovik.follow.voicecall.service.VoiceCallWebSocketService
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A voice call from the start: after login the main tab starts the call service, and a call the backend pushes shows over it. */
@RunWith(RobolectricTestRunner::class)
class VoiceCallStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val app = StandInMainActivity(compose)
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aCallPushedAfterLoginIsAnsweredOnTheMainTab() {
        signInOn(app.backend)
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        var connect: Intent? = null
        awaitMain("the call service to be asked for") {
            connect = shadowOf(context).nextStartedService
            // Other started services are passed over, because nextStartedService removes each one
            // and the loop stops at the call service's intent.
            connect?.component?.className == VoiceCallWebSocketService::class.java.name
        }
        Robolectric.buildService(VoiceCallWebSocketService::class.java, connect).create().startCommand(0, 1)
        // The call is pushed only after a count above zero shows the service's socket hears
        // `voice` pushes.
        awaitMain("the call socket to listen", 10_000) { app.backend.sockets.push("voice", buildJsonObject { put("code", 100000) }) > 0 }
        app.awaitText("不再提示", substring = true)
        // The prompt holding 不再提示 is dismissed before the call is pushed.
        compose.onNodeWithText("不再提示").performClick()

        app.backend.sockets.pushVoiceCall("voice_call_request", buildJsonObject { put("channel", "call-7"); put("user_id", 9); put("user_name", "李四") })
        app.awaitText("李四 邀请你进行语音通话", substring = true)
        // A cancel naming another call leaves this one ringing.
        app.backend.sockets.pushVoiceCall("voice_call_cancel", buildJsonObject { put("channel", "call-8") })
        // The pause gives the unrelated cancel time to arrive, so the answer click shows that it
        // did not end this call.
        Thread.sleep(600)
        compose.onNodeWithText("接听").performClick()
        app.awaitText("与 李四 通话中", substring = true)
    }
}
