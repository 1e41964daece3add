package com.dalnovik.follow.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Wraps any request body in a [NonReplayableRequestBody] so the request
 * cannot be replayed.
 */
internal class NonRetryingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val body = request.body
        // Bodyless requests such as GET pass through unchanged.
        if (body != null) {
            // Method, URL and headers are kept; only the body is swapped.
            request = request.newBuilder().method(request.method, NonReplayableRequestBody(body)).build()
        }
        return chain.proceed(request)
    }
}
