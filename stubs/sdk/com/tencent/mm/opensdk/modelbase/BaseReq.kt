// Stand-in for the WeChat OpenSDK's request and reply bases (com.tencent.mm.opensdk.modelbase): a request writes its
// fields into the extras sent to WeChat; a reply carries WeChat's outcome code.
package com.tencent.mm.opensdk.modelbase

import android.os.Bundle

abstract class BaseReq {
    var transaction: String? = null

    open fun toBundle(bundle: Bundle) = bundle.putString("transaction", transaction)
}

open class BaseResp {
    var errCode: Int = ErrCode.ERR_OK
    var errStr: String? = null
    var transaction: String? = null

    object ErrCode {
        const val ERR_OK = 0
        const val ERR_USER_CANCEL = -2
        const val ERR_SENT_FAILED = -3
        const val ERR_AUTH_DENIED = -4
        const val ERR_UNSUPPORT = -5
    }
}
