/*
 * Every name here is a pure typealias, so values are interchangeable with the aliased type and
 * nothing is converted or wrapped again.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.network.model.entity.CooperativeSalerEntity
import com.dalnovik.follow.network.model.response.CheckCloudUploadResponse
import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.PromoPageListItem
import com.dalnovik.follow.network.model.response.PromoPageListResponse
import com.dalnovik.follow.network.model.response.RealNameInfoResponse
import com.dalnovik.follow.network.model.response.UserInfoResponse
import com.dalnovik.follow.network.model.response.VersionResponse
import kotlinx.serialization.json.JsonElement

/* The names the repository's flow pieces give to the API's response types. */
typealias NetworkResult<T> = NetworkResponse<T>
typealias CheckVersionResponse = NetworkResponse<VersionResponse>
/**
 * This and the cloud delete, move, upload and folder-create aliases keep data as a raw
 * JsonElement, so callers read its fields themselves.
 */
typealias BankcardVerifyCodeResponse = NetworkResponse<JsonElement>
typealias CheckCloudUploadPerResponse = NetworkResponse<CheckCloudUploadResponse>
typealias CloudFileListResponse = NetworkResponse<ListResponse<CloudFileEntity>>
typealias CloudFileDeleteResponse = NetworkResponse<JsonElement>
typealias CloudFileMoveResponse = NetworkResponse<JsonElement>
typealias CloudFileUploadResponse = NetworkResponse<JsonElement>
typealias CloudFolderCreateResponse = NetworkResponse<JsonElement>
typealias CooperativeSalersResponse = NetworkResponse<ListResponse<CooperativeSalerEntity>>
/**
 * These three name bare response types, not NetworkResponse envelopes.
 */
typealias RealNameResponse = RealNameInfoResponse
typealias UserInfo = UserInfoResponse
typealias PromoPageItem = PromoPageListItem
/**
 * PagedData ignores T: PagedData<X> is the same PromoPageListResponse for every X, and the
 * suppression only silences the unused-parameter warning.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias PagedData<T> = PromoPageListResponse
