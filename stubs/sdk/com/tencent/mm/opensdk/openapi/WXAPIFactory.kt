// Stand-in for the WeChat OpenSDK's entry points (com.tencent.mm.opensdk.openapi); the served SDK throws VerifyError on
// this host. WeChat counts as installed when the package com.tencent.mm is; a request goes to it as an activity intent
// (ACTION_SEND) with the request's fields as extras, and WeChat's reply (errCode, errStr, transaction) goes to the handler.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.pm.PackageInfoCompat
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

interface IWXAPIEventHandler {
    fun onReq(req: BaseReq?)
    fun onResp(resp: BaseResp?)
}

interface IWXAPI {
    val isWXAppInstalled: Boolean

    /** The API level the installed WeChat supports (its version code); 0 when WeChat is absent. */
    val wxAppSupportAPI: Int

    /** Hands [req] to WeChat; false when WeChat is absent or can't be started. */
    fun sendReq(req: BaseReq): Boolean

    /** Gives the handler the reply WeChat put in [intent]; false when the intent holds none. */
    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler): Boolean
}

object WXAPIFactory {
    const val WECHAT_PACKAGE = "com.tencent.mm"
    const val ACTION_SEND = "com.tencent.mm.opensdk.standin.SEND"

    @JvmStatic
    fun createWXAPI(context: Context, appId: String?, checkSignature: Boolean): IWXAPI = object : IWXAPI {
        private fun wechat() = runCatching { context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0) }.getOrNull()

        override val isWXAppInstalled get() = wechat() != null

        override val wxAppSupportAPI get() = wechat()?.let { PackageInfoCompat.getLongVersionCode(it).toInt() } ?: 0

        override fun sendReq(req: BaseReq): Boolean {
            if (!isWXAppInstalled) return false
            val intent = Intent(ACTION_SEND).setPackage(WECHAT_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("appId", appId).putExtras(Bundle().also(req::toBundle))
            return runCatching { context.startActivity(intent) }.isSuccess
        }

        override fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler): Boolean {
            if (intent?.hasExtra("errCode") != true) return false
            handler.onResp(BaseResp().apply {
                errCode = intent.getIntExtra("errCode", 0)
                errStr = intent.getStringExtra("errStr")
                transaction = intent.getStringExtra("transaction")
            })
            return true
        }
    }
}
