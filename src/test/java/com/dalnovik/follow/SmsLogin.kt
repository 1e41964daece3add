package com.dalnovik.follow

import backend.BackendStandIn
import com.dalnovik.follow.network.model.request.LoginRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import kotlinx.coroutines.flow.first

/** Logs in by SMS on the backend stand-in (sends the code, reads it back, signs in) and gives the token. */
suspend fun NetWorkRepository.smsLoginToken(backend: BackendStandIn, mobile: String = "13800000001"): String {
    sendCode(mobile).first()
    return v9Login(LoginRequest(type = 2, mobile = mobile, code = backend.smsCode(mobile)!!)).first().data!!.token
}
