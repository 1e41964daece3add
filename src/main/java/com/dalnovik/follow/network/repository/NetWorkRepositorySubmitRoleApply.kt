package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.RoleApplySubmitRequest
import kotlinx.coroutines.flow.flow

/**
 * Each collection submits the application again, so collect once per submit.
 */
internal fun NetWorkRepository.submitRoleApply(req: RoleApplySubmitRequest) = flow {
    emit(networkApi.submitRoleApply(req))
}
