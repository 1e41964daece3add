package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Cold flow: the request runs on each collect, with fixed page size 10.
 */
fun NetWorkRepository.editorTaskList(page: Int) = flow {
    emit(networkApi.editorTaskList(page, 10))
}
