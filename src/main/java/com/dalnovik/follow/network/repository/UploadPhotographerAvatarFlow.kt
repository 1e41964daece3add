package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.NetworkResponse
import io.ktor.utils.io.WriterJob
import kotlinx.coroutines.flow.flow
import okhttp3.Headers
import okhttp3.RequestBody
import okio.Buffer

/**
 * Cold flow: the body is serialized and uploaded again on each collection.
 */
fun NetWorkRepository.uploadPhotographerAvatar(
    file: WriterJob,
) = flow {
    // Serialize the part body into memory
    val bodyBytes = Buffer().let { buf ->
        (file.job as RequestBody).writeTo(buf); buf.readByteArray(buf.size)
    }
    // Take the file name from the part's Content-Disposition header, falling back to "file"
    val fileName = Regex("filename=\"([^\"]+)\"")
        .find((file.channel as Headers)["Content-Disposition"].orEmpty())?.groupValues?.get(1) ?: "file"
    val resp = networkApi.uploadPhotographerAvatar(bodyBytes, fileName)
    // Rebuild the emitted NetworkResponse from the API result's data, code and message.
    emit(NetworkResponse(resp.data, resp.code, resp.message))
}
