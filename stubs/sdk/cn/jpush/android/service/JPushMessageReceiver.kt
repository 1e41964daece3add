// Stand-in for JPush's message receiver base (cn.jpush.android, not served by any registry): the app
// subclasses it and declares the subclass in its manifest. The stand-in delivers by broadcast to this
// package: JPushInterface.init() announces the registration id (then the connection), and a custom
// message arrives as ACTION_MESSAGE with its fields as extras. No push server exists, so only a test
// or a tool (`adb shell am broadcast`) sends messages.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CustomMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {
    open fun onRegister(context: Context, registrationId: String) = Unit

    open fun onConnected(context: Context, isConnected: Boolean) = Unit

    open fun onMessage(context: Context, message: CustomMessage) = Unit

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_REGISTRATION -> {
                onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID).orEmpty())
                onConnected(context, true)
            }
            ACTION_MESSAGE -> onMessage(
                context,
                CustomMessage(
                    intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_EXTRA),
                ),
            )
        }
    }

    companion object {
        const val ACTION_REGISTRATION = "cn.jpush.android.standin.REGISTRATION"
        const val ACTION_MESSAGE = "cn.jpush.android.standin.MESSAGE"
        const val EXTRA_REGISTRATION_ID = "registration_id"
        const val EXTRA_MESSAGE_ID = "message_id"
        const val EXTRA_TITLE = "title"
        const val EXTRA_MESSAGE = "message"
        /** The message's extras as one JSON object string. */
        const val EXTRA_EXTRA = "extra"
    }
}
