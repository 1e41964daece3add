/*
 * Persists session, role, permission and per-scenic queue settings in MMKV and serves them back
 * through getters that decode Gson or JSONObject payloads. Most keys start with
 * getAccountCachePrefix, which reads the stored account type and user id, so saveUserId and
 * saveAccountType decide which account's entries every scoped read and write touches. Queue keys
 * are further narrowed by the current scenic id and the stored punch spot id, and queue writes are
 * skipped while either is blank. Role reads pass through migrateLegacyRoleToCode, which turns a
 * stored legacy role id or name into a role code and moves shortcut caches to the new key.
 * permissionVersion counts identity and permission changes so observers can recompute.
 */
package com.dalnovik.follow.datastore

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalnovik.follow.model.AppRoleCode
import com.dalnovik.follow.network.model.entity.PermissionEntity
import com.dalnovik.follow.network.model.response.RolePermissionResponse
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.utils.MMKVUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * App 内存与 MMKV 持久化。
 */
object AppStoreDataSource {
    /**
     * Public and mutable, so code outside this object can also set it; the read-only view below
     * exposes the same value.
     */
    val permissionVersion = MutableStateFlow(0L)
    val permissionVersionState: StateFlow<Long> = permissionVersion.asStateFlow()

    /** Bumps [permissionVersion] so permission-derived state is recomputed. */
    fun notifyPermissionChanges() {
        // update retries its compare-and-set, so two concurrent notifications move the value from
        // 0 to 2 rather than losing one increment.
        permissionVersion.update { it + 1L }
    }

    // Property-style reads used by callers; each reads the same stored value as its getter.
    val isLoggedIn: Boolean @JvmName("isLoggedInValue") get() = isLoggedIn()
    val token: String @JvmName("tokenValue") get() = getToken()
    val userId: String @JvmName("userIdValue") get() = getUserId()
    val accountType: String @JvmName("accountTypeValue") get() = getAccountType()
    val accountCachePrefix: String @JvmName("accountCachePrefixValue") get() = getAccountCachePrefix()
    val currentScenicId: String @JvmName("currentScenicIdValue") get() = getCurrentScenicId()
    val currentScenicName: String @JvmName("currentScenicNameValue") get() = getCurrentScenicName()
    val userRoleCode: AppRoleCode? @JvmName("userRoleCodeValue") get() = getUserRoleCode()
    val scenicQueuePunchSpotId: String @JvmName("scenicQueuePunchSpotIdValue") get() = getScenicQueuePunchSpotId()
    val scenicQueueSettingsSnapshot: ScenicQueueSettingsSnapshot?
        @JvmName("scenicQueueSettingsSnapshotValue") get() = getScenicQueueSettingsSnapshot()
    val isOpenReceiveVoice: Boolean @JvmName("isOpenReceiveVoiceValue") get() = getIsOpenReceiveVoice()


    /**
     * Plain concatenation with no separator: with prefix staff_42,
     * accountScopedKey("key_in_role_code") yields staff_42key_in_role_code. Changing the prefix or
     * a base key orphans every value already stored under the old name.
     */
    fun accountScopedKey(baseKey: String): String {
        return getAccountCachePrefix() + baseKey
    }

    fun getAccountCachePrefix(): String {
        val userId = getUserId()
        val accountType = getAccountType()
        // The combined form needs both parts: type staff with id 42 gives staff_42, and a blank
        // type gives just 42. A blank user id gives a blank prefix, so scoped keys become the bare
        // base key.
        return if (userId.isNotBlank() && accountType.isNotBlank()) {
            "${accountType}_$userId"
        } else {
            userId
        }
    }


    /**
     * Logged-in status depends only on a non-empty token; the user id and account type are not
     * checked.
     */
    fun isLoggedIn(): Boolean = getToken().isNotEmpty()

    /**
     * The token key is not account-scoped, so a single token is kept whatever the current account
     * is.
     */
    fun saveToken(token: String) = MMKVUtils.putString("key_in_token", token)

    fun getToken(): String = MMKVUtils.getString("key_in_token")

    fun saveUserId(userId: String) {
        MMKVUtils.putString("key_in_user_id", userId)
        // The user id is part of the account prefix, so every scoped key changes after this write;
        // the version bump lets observers reread permission data under the new prefix.
        notifyPermissionChanges()
    }

    fun getUserId(): String = MMKVUtils.getString("key_in_user_id")

    /**
     * Only the first five phrases are kept, under [punchSpotId] (the stored spot unless given).
     * Nothing is written while the scenic id or the punch spot id is blank.
     */
    fun saveScenicQueuePresetVoices(phrases: List<String>, punchSpotId: String = getScenicQueuePunchSpotId()) {
        // The default punchSpotId is read when the call is made, from the spot stored for the
        // current scenic.
        val scenicId = getCurrentScenicId()
        if (scenicId.isNotBlank() && punchSpotId.isNotBlank()) {
            MMKVUtils.putString(
                scenicQueuePresetVoicesKeyScoped(scenicId, punchSpotId),
                Gson().toJson(phrases.take(5))
            )
        }
    }


    fun saveAccountType(accountType: String) {
        MMKVUtils.putString("key_in_account_type", accountType)
        // Same reason as saveUserId: the account type is the other half of the account prefix.
        notifyPermissionChanges()
    }

    fun getAccountType(): String = MMKVUtils.getString("key_in_account_type")


    /**
     * These profile fields use fixed keys that are not scoped by account, unlike the role name.
     */
    fun saveRealName(realName: String) = MMKVUtils.putString("key_in_real_name", realName)

    fun saveAvatar(avatar: String) = MMKVUtils.putString("key_in_avatar", avatar)

    fun saveUserName(userName: String) = MMKVUtils.putString("key_in_user_name", userName)

    fun saveUserPhone(phone: String) = MMKVUtils.putString("key_in_phone", phone)

    fun saveCommonFunctionUris(roleCode: String, uris: List<String>) {
        // This key has the same shape as the new key built in migrateLegacyRoleToCode when
        // roleCode is a role code string, so URIs copied from a legacy role id are found here.
        MMKVUtils.putString(
            "${getAccountCachePrefix()}_role_${roleCode}_key_common_function_uris",
            Gson().toJson(uris)
        )
    }

    fun saveUserRoleName(roleName: String) {
        // This is the account-scoped name that migrateLegacyRoleToCode and matchRolePermissionItem
        // use as their name fallback.
        MMKVUtils.putString(accountScopedKey("key_in_role_name"), roleName)
    }

    /** 持久化的用户角色 code；未登录或未写入时为 null */
    fun getUserRoleCode(): AppRoleCode? {
        // Migration runs before every read; only when no role code is stored may it write one and
        // copy shortcut caches as a side effect.
        migrateLegacyRoleToCode()
        return AppRoleCode.fromCode(MMKVUtils.getString(accountScopedKey("key_in_role_code")))
    }

    /**
     * Returns the raw stored string without checking it against AppRoleCode. Migration, which may
     * write, runs only when nothing is stored; the result is empty if no role resolves.
     */
    fun getUserRoleCodeString(): String {
        val stored = MMKVUtils.getString(accountScopedKey("key_in_role_code"))
        if (stored.isNotBlank()) return stored
        return migrateLegacyRoleToCode()?.code.orEmpty()
    }

    /**
     * 老版本仅写入 role_id / 角色名，这里将其映射为 [AppRoleCode] 并写入 key_in_role_code：
     * 1) 按旧 role_id 映射预设角色；
     * 2) 按已存储的角色名映射；
     * 3) 在缓存的角色列表中按 id 匹配；
     * 4) 最后按角色名在列表中匹配。
     */
    fun migrateLegacyRoleToCode(): AppRoleCode? {
        val storedCode = MMKVUtils.getString(accountScopedKey("key_in_role_code"))
        if (storedCode.isNotBlank()) return AppRoleCode.fromCode(storedCode)
        // decodeInt with default 0 makes an absent legacy id read as 0, which the id-based steps
        // below treat as no id.
        val legacyRoleId = MMKVUtils.getDefaultMMKV().decodeInt(accountScopedKey("key_in_role_id"), 0)
        val legacyRoleName = MMKVUtils.getString(accountScopedKey("key_in_role_name"))

        // Six fixed legacy ids map straight to role codes; any other id, including 0, falls
        // through to the name and list lookups.
        val inferredFromLegacyId: AppRoleCode? = when (legacyRoleId) {
            41 -> AppRoleCode.PHOTOGRAPHER
            52 -> AppRoleCode.SCENIC_CS
            53 -> AppRoleCode.SCENIC_ADMIN
            54 -> AppRoleCode.SCENIC_OPERATION
            46 -> AppRoleCode.STORE_ADMIN
            47 -> AppRoleCode.EDITOR
            else -> null
        }

        val resolved: AppRoleCode =
            inferredFromLegacyId
                ?: AppRoleCode.fromRoleName(legacyRoleName)
                ?: run {
                    // A bare return inside run exits migrateLegacyRoleToCode itself, so with no
                    // cached role list nothing is written and null is returned.
                    val list = getRolePermissionList() ?: return null

                    // An id match prefers the item's roleCode, then its name; if neither resolves,
                    // the search continues by name instead of failing.
                    if (legacyRoleId > 0) {
                        val rp = list.find { it.role.id == legacyRoleId }
                        if (rp != null) {
                            val fromId = AppRoleCode.fromCode(rp.role.roleCode)
                                ?: AppRoleCode.fromRoleName(rp.role.name)
                            if (fromId != null) return@run fromId
                        }
                    }
                    if (legacyRoleName.isNotBlank()) {
                        // Names match by containment either way, so a stored Scenic Admin Lead
                        // matches a list role named Scenic Admin. Blank list names are skipped
                        // because every string contains the empty string. The first match in list
                        // order wins, and if it resolves to no code the migration returns null.
                        val rp = list.find {
                            val roleObj = it.role
                            roleObj.name.isNotBlank() &&
                                (legacyRoleName.contains(roleObj.name) || roleObj.name.contains(legacyRoleName))
                        } ?: return null
                        return@run AppRoleCode.fromCode(rp.role.roleCode)
                            ?: AppRoleCode.fromRoleName(rp.role.name)
                            ?: return null
                    }
                    // Reached when a role list is cached but there is neither a usable id nor a
                    // name; nothing is persisted.
                    return null
                }

        val code = resolved
        val codeStr = code.code
        // Written only when no role code was stored yet and a role was resolved.
        MMKVUtils.putString(accountScopedKey("key_in_role_code"), codeStr)

        // 将按旧 role_id 保存的常用功能缓存迁移到按角色码保存的 key（在角色码写入后再迁移）
        if (legacyRoleId > 0 && codeStr.isNotBlank()) {
            val prefix = getAccountCachePrefix()
            val oldKey = "${prefix}_role_${legacyRoleId}_key_common_function_uris"
            val newKey = "${prefix}_role_${codeStr}_key_common_function_uris"
            // A new-key value that is empty, unparsable or an empty list counts as missing, so
            // non-empty shortcuts already saved under the role code are not replaced by legacy
            // ones.
            val newFunctionUris = MMKVUtils.getString(newKey).takeIf { it.isNotEmpty() }
                ?.let {
                    try {
                        Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
                    } catch (_: Exception) {
                        null
                    }
                }
            if (newFunctionUris.isNullOrEmpty()) {
                val oldFunctionUris = MMKVUtils.getString(oldKey).takeIf { it.isNotEmpty() }
                    ?.let {
                        try {
                            Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
                        } catch (_: Exception) {
                            null
                        }
                    }
                if (!oldFunctionUris.isNullOrEmpty()) {
                    // The old key is left in place, and the copy is written from the parsed list
                    // rather than from the raw string.
                    MMKVUtils.putString(newKey, Gson().toJson(oldFunctionUris))
                }
            }
        }

        // The resolved code is returned whether or not any shortcut cache was copied.
        return code
    }

    /**
     * The current scenic id is account-scoped and part of every queue key below, so changing it
     * switches the punch spot id, voices, name, remark and settings together.
     */
    fun saveCurrentScenicId(currentScenicId: String) =
        MMKVUtils.putString(accountScopedKey("key_in_current_scenic_id"), currentScenicId)

    fun getCurrentScenicId(): String = MMKVUtils.getString(accountScopedKey("key_in_current_scenic_id"))

    fun saveCurrentScenicName(currentScenicName: String) =
        MMKVUtils.putString(accountScopedKey("key_in_current_scenic_name"), currentScenicName)

    fun getCurrentScenicName(): String =
        MMKVUtils.getString(accountScopedKey("key_in_current_scenic_name"))

    /**
     * 获取保存在本地的景区ID对应的门店 ID
     */
    fun getCurrentStoreId(scenicId: String): Int {
        // An empty scenic id returns 0, the same value as when no store id was saved.
        if (scenicId.isEmpty()) return 0
        val key = "${getAccountCachePrefix()}_scenic_${scenicId}_scenic_store_id"
        return MMKVUtils.getDefaultMMKV().decodeInt(key, 0)
    }

    /**
     * 保存景区ID对应的门店 ID到本地
     */
    fun saveCurrentStoreId(currentStoreId: Int, scenicId: String) {
        if (scenicId.isEmpty()) return
        val key = "${getAccountCachePrefix()}_scenic_${scenicId}_scenic_store_id"
        // Stored as an int with MMKV encode, so it has to be read with decodeInt, not as a string.
        MMKVUtils.getDefaultMMKV().encode(key, currentStoreId)
    }

    /**
     * 获取权限缓存（按账号隔离）
     */
    fun getPermission(): List<PermissionEntity>? {
        // Returns null both when nothing is cached and when the JSON fails to parse.
        val json = MMKVUtils.getString(accountScopedKey("key_in_permission"))
        if (json.isNotEmpty()) {
            return try {
                val type = object : TypeToken<List<PermissionEntity>>() {}.type
                Gson().fromJson(json, type)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    /**
     * 保存权限缓存（按账号隔离）
     */
    fun savePermission(listPermission: List<PermissionEntity>) {
        // The list is written before the version bump, so observers that react to the bump read
        // the new list.
        MMKVUtils.putString(accountScopedKey("key_in_permission"), Gson().toJson(listPermission))
        // 触发权限重新计算
        notifyPermissionChanges()
    }

    fun getRolePermissionList(): List<RolePermissionResponse>? {
        // Same empty and parse-failure rules as getPermission. This list also feeds the id and
        // name lookups in migrateLegacyRoleToCode.
        val json = MMKVUtils.getString(accountScopedKey("key_role_permission_list"))
        if (json.isNotEmpty()) {
            return try {
                val type = object : TypeToken<List<RolePermissionResponse>>() {}.type
                Gson().fromJson(json, type)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    fun getCurrentRoleScenicList(): List<ScenicInfo>? {
        // Returns null when the cache is empty or the JSON cannot be parsed.
        val json = MMKVUtils.getString(accountScopedKey("key_current_role_scenic_list"))
        if (json.isNotEmpty()) {
            return try {
                val type = object : TypeToken<List<ScenicInfo>>() {}.type
                Gson().fromJson(json, type)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    fun saveCurrentRoleScenicList(scenicList: List<ScenicInfo>) {
        MMKVUtils.putString(accountScopedKey("key_current_role_scenic_list"), Gson().toJson(scenicList))
    }

    /**
     * 根据当前用户角色 code 匹配角色列表中的对应项。
     *
     * 兜底顺序：
     * 1) 当前已持久化的 [AppRoleCode]
     * 2) 已存储的旧 role_id + 列表内 role.id
     * 3) 已存储的角色名 + 列表内 role.name
     */
    fun matchRolePermissionItem(rolePermissionList: List<RolePermissionResponse>): RolePermissionResponse? {
        // getUserRoleCode below runs migration again; once a role code is stored it writes nothing.
        migrateLegacyRoleToCode()
        // Each item is compared through AppRoleCode.fromCode, so an item whose roleCode the enum
        // does not know cannot match at this step.
        getUserRoleCode()?.let { code ->
            rolePermissionList.firstOrNull { rp ->
                AppRoleCode.fromCode(rp.role.roleCode) == code
            }?.let { return it }
        }

        // The legacy id is consulted only when the code step found nothing; 0 means no id was
        // stored.
        val currentRoleId = MMKVUtils.getDefaultMMKV().decodeInt(accountScopedKey("key_in_role_id"), 0)
        if (currentRoleId > 0) {
            rolePermissionList.firstOrNull { rp -> rp.role.id == currentRoleId }?.let { return it }
        }

        val currentRoleName = MMKVUtils.getString(accountScopedKey("key_in_role_name"))
        if (currentRoleName.isNotBlank()) {
            // Uses the same two-way containment as the migration's name step and returns its first
            // hit or null, so this step is final.
            return rolePermissionList.find { rp ->
                rp.role.name.isNotBlank() &&
                    (currentRoleName.contains(rp.role.name) || rp.role.name.contains(currentRoleName))
            }
        }

        return null
    }


    fun saveScenicQueuePunchSpotName(name: String) {
        // Writes only the spot-scoped key; the older per-scenic name key is left untouched.
        val scenicId = getCurrentScenicId()
        val punchSpotId = getScenicQueuePunchSpotId()
        if (scenicId.isNotBlank() && punchSpotId.isNotBlank()) {
            MMKVUtils.putString(scenicQueuePunchSpotNameKeyScoped(scenicId, punchSpotId), name)
        }
    }

    fun getScenicQueuePunchSpotName(): String {
        val scenicId = getCurrentScenicId()
        val punchSpotId = getScenicQueuePunchSpotId()
        if (scenicId.isBlank() || punchSpotId.isBlank()) return ""
        val scopedKey = scenicQueuePunchSpotNameKeyScoped(scenicId, punchSpotId)
        val scoped = MMKVUtils.getString(scopedKey)
        if (scoped.isNotBlank()) return scoped
        // 兼容旧版本：旧 key 未按 punchSpotId 隔离。仅做一次兼容读取并回写到新 key。
        val legacyKey = "${getAccountCachePrefix()}_scenic_${scenicId}_scenic_queue_punch_spot_name"
        val legacy = MMKVUtils.getString(legacyKey)
        // Only a non-blank legacy value is copied over, and the legacy key is not cleared; while
        // the name is missing, later reads keep checking it.
        if (legacy.isNotBlank()) MMKVUtils.putString(scopedKey, legacy)
        // When both keys are empty this returns the empty legacy string.
        return legacy
    }


    fun saveScenicQueueRemark(remark: String) {
        // Same guard as the other queue writes: nothing is stored until both the scenic id and the
        // punch spot id are set.
        val scenicId = getCurrentScenicId()
        val punchSpotId = getScenicQueuePunchSpotId()
        if (scenicId.isNotBlank() && punchSpotId.isNotBlank()) {
            MMKVUtils.putString(scenicQueueRemarkKeyScoped(scenicId, punchSpotId), remark)
        }
    }

    fun saveScenicQueueSettingsSnapshot(snapshot: ScenicQueueSettingsSnapshot) {
        val scenicId = getCurrentScenicId()
        val punchSpotId = getScenicQueuePunchSpotId()
        if (scenicId.isNotBlank() && punchSpotId.isNotBlank()) {
            // Booleans are stored as 1 and 0, and several JSON names differ from their properties,
            // such as quickCallButtonEnabled stored as show_fast_call_button; the reader below
            // must use the same names.
            val obj = JSONObject().apply {
                put("shoot_minute", snapshot.shootMinute)
                put("shoot_second", snapshot.shootSecond)
                put("first_ahead", snapshot.firstAheadCount)
                put("first_sms", if (snapshot.firstSms) 1 else 0)
                put("first_phone", if (snapshot.firstPhone) 1 else 0)
                put("second_ahead", snapshot.secondAheadCount)
                put("second_sms", if (snapshot.secondSms) 1 else 0)
                put("second_phone", if (snapshot.secondPhone) 1 else 0)
                put("broadcast_interval", snapshot.broadcastIntervalSec)
                put("countdown_threshold", snapshot.countdownThresholdSec)
                put("queue_distance_meter", snapshot.queueDistanceMeter)
                put("queue_take_limit", snapshot.queueTakeLimit)
                put("miss_call_requeue_offset", snapshot.missCallRequeueOffset)
                put("show_start_shooting_button", if (snapshot.showStartShootingButton) 1 else 0)
                put("auto_call_ahead_count", snapshot.autoCallAheadCount)
                put("show_fast_call_button", if (snapshot.quickCallButtonEnabled) 1 else 0)
                put("show_prepare_call_button", if (snapshot.prepareCallButtonEnabled) 1 else 0)
                put("business_open", if (snapshot.businessOpen) 1 else 0)
                put("business_start_time", snapshot.businessStartTime)
                put("business_end_time", snapshot.businessEndTime)
            }
            MMKVUtils.putString(
                scenicQueueSettingsSnapshotKeyScoped(scenicId, punchSpotId),
                obj.toString()
            )
        }
    }

    fun getScenicQueueSettingsSnapshot(): ScenicQueueSettingsSnapshot? {
        val scenicId = getCurrentScenicId()
        val punchSpotId = getScenicQueuePunchSpotId()
        if (scenicId.isBlank() || punchSpotId.isBlank()) return null

        val key = scenicQueueSettingsSnapshotKeyScoped(scenicId, punchSpotId)
        val scoped = MMKVUtils.getString(key)
        // A blank scoped entry falls back to the older per-scenic key, and a non-blank legacy
        // value is copied into the spot-scoped key so later reads find it there.
        val jsonStr = if (scoped.isNotBlank()) {
            scoped
        } else {
            val legacyKey = "${getAccountCachePrefix()}_scenic_${scenicId}_scenic_queue_settings_snapshot"
            val legacy = MMKVUtils.getString(legacyKey)
            if (legacy.isNotBlank()) {
                MMKVUtils.putString(key, legacy)
            }
            legacy
        }
        // Nothing stored under either key yields null rather than a default snapshot.
        if (jsonStr.isBlank()) return null
        return try {
            val obj = JSONObject(jsonStr)
            // Missing keys take the defaults given here. missCallRequeueOffset is kept at 1 or
            // more, so 0 becomes 1; showStartShootingButton defaults to shown; autoCallAheadCount
            // is clamped to 0..5, so 8 becomes 5; blank business times become 10:00 and 20:00.
            ScenicQueueSettingsSnapshot(
                shootMinute = obj.optInt("shoot_minute", 0),
                shootSecond = obj.optInt("shoot_second", 0),
                firstAheadCount = obj.optInt("first_ahead", 0),
                firstSms = obj.optInt("first_sms", 0) == 1,
                firstPhone = obj.optInt("first_phone", 0) == 1,
                secondAheadCount = obj.optInt("second_ahead", 0),
                secondSms = obj.optInt("second_sms", 0) == 1,
                secondPhone = obj.optInt("second_phone", 0) == 1,
                broadcastIntervalSec = obj.optInt("broadcast_interval", 0),
                countdownThresholdSec = obj.optInt("countdown_threshold", 0),
                queueDistanceMeter = if (obj.has("queue_distance_meter")) {
                    // queue_distance_meter is used whenever present, otherwise the older
                    // max_queue_range_m name; negative values clamp to 0, so -10 becomes 0.
                    obj.optInt("queue_distance_meter", 0).coerceAtLeast(0)
                } else {
                    obj.optInt("max_queue_range_m", 0).coerceAtLeast(0)
                },
                queueTakeLimit = obj.optInt("queue_take_limit", 0).coerceAtLeast(0),
                missCallRequeueOffset = obj.optInt("miss_call_requeue_offset", 1).coerceAtLeast(1),
                showStartShootingButton = obj.optInt("show_start_shooting_button", 1) == 1,
                autoCallAheadCount = obj.optInt("auto_call_ahead_count", 0).coerceIn(0, 5),
                quickCallButtonEnabled = if (obj.has("show_fast_call_button")) {
                    // has() picks the key, so a present show_fast_call_button of 0 is not
                    // overridden by an older quick_call_button_enabled of 1; the prepare-call flag
                    // follows the same rule.
                    obj.optInt("show_fast_call_button", 0) == 1
                } else {
                    obj.optInt("quick_call_button_enabled", 0) == 1
                },
                prepareCallButtonEnabled = if (obj.has("show_prepare_call_button")) {
                    obj.optInt("show_prepare_call_button", 0) == 1
                } else {
                    obj.optInt("prepare_call_button_enabled", 0) == 1
                },
                businessOpen = when {
                    // business_open is preferred, then an older status field; a snapshot with
                    // neither counts as open.
                    obj.has("business_open") -> obj.optInt("business_open", 1) == 1
                    obj.has("status") -> obj.optInt("status", 1) == 1
                    else -> true
                },
                businessStartTime = obj.optString("business_start_time", "10:00").takeIf { it.isNotBlank() } ?: "10:00",
                businessEndTime = obj.optString("business_end_time", "20:00").takeIf { it.isNotBlank() } ?: "20:00",
            )
        } catch (e: Exception) {
            // Malformed JSON gives null rather than a partly filled snapshot.
            null
        }
    }

    /**
     * The _v1 suffix is part of the key, so saves and reads of preset voices have to build the
     * same name.
     */
    fun scenicQueuePresetVoicesKeyScoped(scenicId: String, punchSpotId: String): String =
        "${getAccountCachePrefix()}_scenic_${scenicId}_spot_${punchSpotId}_scenic_queue_preset_voices_v1"

    fun getScenicQueuePunchSpotId(): String = MMKVUtils.getString(scenicQueuePunchSpotKey())

    /**
     * Depends on the current scenic id; with a blank id the key becomes
     * prefix_scenic__scenic_queue_punch_spot_id, so every blank-scenic lookup shares one slot.
     */
    fun scenicQueuePunchSpotKey(): String {
        val scenicId = getCurrentScenicId()
        return "${getAccountCachePrefix()}_scenic_${scenicId}_scenic_queue_punch_spot_id"
    }

    fun scenicQueuePunchSpotNameKeyScoped(scenicId: String, punchSpotId: String): String {
        return "${getAccountCachePrefix()}_scenic_${scenicId}_spot_${punchSpotId}_scenic_queue_punch_spot_name"
    }

    fun scenicQueueRemarkKeyScoped(scenicId: String, punchSpotId: String): String {
        return "${getAccountCachePrefix()}_scenic_${scenicId}_spot_${punchSpotId}_scenic_queue_remark"
    }

    fun scenicQueueSettingsSnapshotKeyScoped(scenicId: String, punchSpotId: String): String {
        return "${getAccountCachePrefix()}_scenic_${scenicId}_spot_${punchSpotId}_scenic_queue_settings_snapshot"
    }

    fun scenicQueueOfflineTtsKey(): String {
        val scenicId = getCurrentScenicId()
        // A blank scenic id is replaced by an underscore, giving
        // prefix_scenic___scenic_queue_offline_tts_v1 instead of an empty segment.
        return "${getAccountCachePrefix()}_scenic_${scenicId.ifBlank { "_" }}_scenic_queue_offline_tts_v1"
    }

    fun getIsOpenReceiveVoice(): Boolean =
        MMKVUtils.getBoolean(accountScopedKey("key_is_open_receive_voice"), false)
}
