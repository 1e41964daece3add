// Stand-in for JPush's JCommonService (cn.jpush.android.service, not served by any registry):
// the base Service the app subclasses; it binds nothing.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
