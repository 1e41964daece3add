package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * One request per collection, with the bucket name passed straight through.
 */
internal fun NetWorkRepository.aliyunOSSBucket(bucket: String) = flow {
    emit(networkApi.aliyunOSSBucket(bucket))
}
