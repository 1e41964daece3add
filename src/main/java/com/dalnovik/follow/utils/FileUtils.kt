package com.dalnovik.follow.utils

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

object FileUtils {
    fun getFilePart(file: File): MultipartBody.Part {
        val requestBody: RequestBody = file.asRequestBody("image/*".toMediaType())
        return MultipartBody.Part.createFormData("file", file.name, requestBody)
    }
}
