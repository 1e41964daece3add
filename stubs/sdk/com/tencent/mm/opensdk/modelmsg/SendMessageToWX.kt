// Stand-in for the WeChat OpenSDK's share message classes (com.tencent.mm.opensdk.modelmsg): a share request, its
// message and the web page or mini program it shares, each writing its fields into the extras sent to WeChat.
package com.tencent.mm.opensdk.modelmsg

import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq

class SendMessageToWX {
    class Req : BaseReq() {
        var message: WXMediaMessage? = null
        var scene: Int = WXSceneSession

        override fun toBundle(bundle: Bundle) {
            super.toBundle(bundle)
            bundle.putInt("scene", scene)
            message?.toBundle(bundle)
        }

        companion object {
            const val WXSceneSession = 0
            const val WXSceneTimeline = 1
            const val WXSceneFavorite = 2
        }
    }
}

/**
 * This stub never checks the message before it is sent, unlike the OpenSDK, which checks its
 * arguments (such as the thumbnail size limit) and refuses a request that fails them.
 */
class WXMediaMessage(val mediaObject: IMediaObject?) {
    var title: String? = null
    var description: String? = null
    var thumbData: ByteArray? = null

    fun toBundle(bundle: Bundle) {
        bundle.putString("title", title)
        bundle.putString("description", description)
        bundle.putByteArray("thumbData", thumbData)
        mediaObject?.toBundle(bundle)
    }

    interface IMediaObject {
        fun toBundle(bundle: Bundle)
    }
}

class WXWebpageObject : WXMediaMessage.IMediaObject {
    var webpageUrl: String? = null

    override fun toBundle(bundle: Bundle) = bundle.putString("webpageUrl", webpageUrl)
}

class WXMiniProgramObject : WXMediaMessage.IMediaObject {
    var webpageUrl: String? = null
    var userName: String? = null
    var path: String? = null
    var miniprogramType: Int = 0
    var withShareTicket: Boolean = false
    var disableforward: Int = 0

    override fun toBundle(bundle: Bundle) {
        bundle.putString("webpageUrl", webpageUrl)
        bundle.putString("userName", userName)
        bundle.putString("path", path)
        bundle.putInt("miniprogramType", miniprogramType)
        bundle.putBoolean("withShareTicket", withShareTicket)
        bundle.putInt("disableforward", disableforward)
    }
}
