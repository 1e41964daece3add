// Stand-in for JPush (cn.jpush.android, not served by any registry): a plain push-service stand-in.
// No push server is reached; init() gives this install a registration id (kept in
// SharedPreferences) that getRegistrationID() returns and announces to the app's JPushMessageReceiver,
// so the app's registration upload runs.
package cn.jpush.android.api

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.jpush.android.service.JPushMessageReceiver
import android.os.Build
import java.util.UUID

object JPushInterface {
    private const val PREFS = "jpush_stand_in"
    private const val KEY_ID = "registration_id"

    @JvmStatic
    fun setDebugMode(debug: Boolean) = Unit

    @JvmStatic
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString(KEY_ID, null).isNullOrEmpty()) {
            prefs.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).apply()
        }
        // Registered: the app's receiver hears the id.
        context.sendBroadcast(
            Intent(JPushMessageReceiver.ACTION_REGISTRATION).setPackage(context.packageName)
                .putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, getRegistrationID(context))
        )
    }

    /** Empty until init() has run, as with the real SDK before registration. */
    @JvmStatic
    fun getRegistrationID(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "").orEmpty()

    /** Asks for the notification permission the push channel needs (Android 13+). */
    @JvmStatic
    fun requestRequiredPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0x4A50)
        }
    }
}
