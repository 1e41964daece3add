package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Nothing is fetched until collection, and each collector triggers its own call.
 */
fun NetWorkRepository.photographerUserInfo() = flow { emit(networkApi.photographerUserInfo()) }
