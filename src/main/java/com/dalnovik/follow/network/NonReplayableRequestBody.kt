/*
 * Wraps another OkHttp RequestBody, passing its content type, length and bytes through unchanged,
 * but reports it as one-shot so OkHttp will not write it again.
 */
package com.dalnovik.follow.network

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

/** 一次性请求体，不允许重放 */
class NonReplayableRequestBody(
    val delegate: RequestBody,
) : RequestBody() {
    override fun contentType() = delegate.contentType()
    override fun contentLength() = delegate.contentLength()
    override fun isOneShot() = true 
    override fun writeTo(sink: BufferedSink) = delegate.writeTo(sink)
}
