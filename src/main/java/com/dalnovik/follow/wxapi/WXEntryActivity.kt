/*
 * Receives WeChat's callback intent, lets the SDK dispatch it to onResp, and finishes at once.
 * onResp turns the response code into a WechatShareResult and passes it to WechatShareEvents.
 */
package com.dalnovik.follow.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dalnovik.follow.share.wechat.AndroidWechatShareClient
import com.dalnovik.follow.share.wechat.WechatShareEvents
import com.dalnovik.follow.share.wechat.WechatShareResult
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** 微信回调入口：分享结束后微信回到这里，结果交给 WechatShareEvents。 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest callback.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        // A failing handleIntent is ignored, and the activity finishes either way because it has
        // no screen.
        runCatching { WXAPIFactory.createWXAPI(this, AndroidWechatShareClient.APP_ID, false).handleIntent(intent, this) }
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        // A null response emits nothing.
        val r = resp ?: return
        WechatShareEvents.emit(
            when (r.errCode) {
                BaseResp.ErrCode.ERR_OK -> WechatShareResult.Success(r.transaction)
                BaseResp.ErrCode.ERR_USER_CANCEL -> WechatShareResult.Cancelled
                BaseResp.ErrCode.ERR_AUTH_DENIED -> WechatShareResult.Denied
                BaseResp.ErrCode.ERR_UNSUPPORT -> WechatShareResult.UnsupportedVersion
                BaseResp.ErrCode.ERR_SENT_FAILED -> WechatShareResult.SendFailed(r.errStr)
                else -> WechatShareResult.Unknown(r.errCode, r.errStr)
            }
        )
    }
}
