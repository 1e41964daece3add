/*
 * Manages how a role's customizable functions are split between a pinned "common" list and a
 * "more" list for an editing page. loadFunctions reads the permission list and the saved common
 * URIs. It keeps only functions that pass isCustomizableHomeFunction and have an entry in
 * Constants.menuList, then splits them into the two state flows, falling back to the first four
 * customizable URIs when nothing is saved. addToCommon and removeFromCommon move one item between
 * the lists by URI and store the common URIs at once, and saveCommonFunctions stores them again
 * and navigates back. The lists start empty, so loadFunctions must run before the page shows
 * anything.
 */
package com.dalnovik.follow.ui.maintab.viewmodel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalnovik.follow.app.Constants
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.ui.home.isCustomizableHomeFunction
import com.dalnovik.follow.ui.home.normalizeHomeCommonUris
import com.dalnovik.follow.network.model.entity.PermissionEntity
import com.dalnovik.follow.utils.MMKVUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AllFunctionsViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {

    // 显示在"我的常用"中的功能列表
    private val _commonFunctions = MutableStateFlow<List<PermissionEntity>>(emptyList())
    val commonFunctions: StateFlow<List<PermissionEntity>> = _commonFunctions.asStateFlow()

    // 显示在"更多功能"中的功能列表
    private val _moreFunctions = MutableStateFlow<List<PermissionEntity>>(emptyList())
    val moreFunctions: StateFlow<List<PermissionEntity>> = _moreFunctions.asStateFlow()

    // 所有功能列表
    private val _allFunctions = MutableStateFlow<List<PermissionEntity>>(emptyList())
    val allFunctions: StateFlow<List<PermissionEntity>> = _allFunctions.asStateFlow()

    /**
     * Renders each item as label|uri inside brackets, using title unless it is blank, then name;
     * e.g. title "A" on /a and a blank title with name "B" on /b give [A|/a,B|/b].
     */
    private fun formatDisplayItems(items: List<PermissionEntity>): String {
        return items.joinToString(prefix = "[", postfix = "]", separator = ",") { item ->
            val label = if (item.title.isNotBlank()) item.title else item.name
            "${label}|${item.uri}"
        }
    }

    private fun formatUriList(uris: List<String>): String {
        return uris.joinToString(prefix = "[", postfix = "]", separator = ",")
    }

    private fun logHomeCommonMenu(step: String, fields: Map<String, String>) {
        // 构建 HomeCommonMenu 日志消息
        val details = fields.entries.joinToString(" ") { (key, value) -> "$key=$value" }
        val message = "step=$step $details"
    }

    /**
     * Does nothing if the uri fails isCustomizableHomeFunction or is already common. Matching
     * is by uri, not by object equality.
     */
    fun addToCommon(permission: PermissionEntity) {
        if (!isCustomizableHomeFunction(permission.uri)) {
            return
        }
        val currentCommon = _commonFunctions.value.toMutableList()
        val currentMore = _moreFunctions.value.toMutableList()

        // Appending keeps the common list in the order items were added, and the same uri is then
        // dropped from more so it sits in one list only.
        if (!currentCommon.map { it.uri }.contains(permission.uri)) {
            currentCommon.add(permission)
            currentMore.removeAll { it.uri == permission.uri }
            _commonFunctions.value = currentCommon
            _moreFunctions.value = currentMore
            // Stored immediately under the current role code, so the change is kept even if
            // saveCommonFunctions is never called.
            appStore.saveCommonFunctionUris(appStore.getUserRoleCodeString(), currentCommon.map { it.uri })
        }
    }

    fun loadFunctions() {
        // A null permission list is treated as empty, which leaves all three lists empty.
        val rawTopLevelMenus = appStore.getPermission().orEmpty()
        val allFunctionsList = rawTopLevelMenus
        val roleCode = appStore.getUserRoleCodeString()
        val modelNumber = appStore.getAccountCachePrefix()
        // The key combines the account prefix and the role code, so each account and role pair
        // reads its own saved list.
        val commonKey = "${modelNumber}_role_${roleCode}_key_common_function_uris"
        val savedUriJson =MMKVUtils.getString(commonKey)
        // An empty string, unparseable JSON or a JSON null all end as an empty list, because the
        // elvis applies to the result of the whole if-else.
        val rawCommonUris: List<String> = if (savedUriJson.isNotEmpty()) {
            try {
                Gson().fromJson<List<String>?>(savedUriJson, object : TypeToken<List<String>>() {}.type)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        } ?: emptyList()
        val savedCommonUris = normalizeHomeCommonUris(rawCommonUris)
        // Writes the normalized list back only when normalizing changed it, so the stored value is
        // corrected during this load.
        if (savedCommonUris != rawCommonUris) {
            appStore.saveCommonFunctionUris(roleCode, savedCommonUris)
        }
        // Only "/training" is ever added to seenUris, so repeats of that one uri are dropped while
        // other repeated uris are kept; e.g. training, /training, /a becomes /training, /a.
        val seenUris = LinkedHashSet<String>()
        val normalizedAllFunctionsList = allFunctionsList
            .mapNotNull { item ->
                val normalizedUri = if (item.uri == "training") "/training" else item.uri
                if (normalizedUri == "/training" && !seenUris.add(normalizedUri)) {
                    null
                } else {
                    if (normalizedUri == item.uri) item else item.copy(uri = normalizedUri)
                }
            }
        // Keeps only customizable functions that have a local menu entry, taking icon and title
        // from that entry instead of the server item.
        val visibleFunctions = normalizedAllFunctionsList
            .mapNotNull { permission ->
                if (!isCustomizableHomeFunction(permission.uri)) {
                    return@mapNotNull null
                }
                val localMenu = Constants.menuList.firstOrNull { it.uri == permission.uri }
                if (localMenu != null) {
                    permission.copy(icon = localMenu.icon, title = localMenu.title)
                } else {
                    null
                }
            }
        val availableUris = normalizedAllFunctionsList.map { it.uri }
        // Defaults are taken before the local-menu filter, so if any of the first four
        // customizable uris lacks a menu entry, fewer than four items appear as common.
        val defaultCommonUris = availableUris
            .filter { isCustomizableHomeFunction(it) }
            .take(4)
            .toSet()
        // A saved list that is empty after normalizing falls back to the defaults.
        val resolvedCommonUris = normalizeHomeCommonUris(savedCommonUris)
            .ifEmpty { defaultCommonUris }
        // Both lists follow the order of visibleFunctions, not the saved order; e.g. saved /b,/a
        // with visible /a,/b,/c gives common /a,/b and more /c.
        val commonFunctions = visibleFunctions.filter { resolvedCommonUris.contains(it.uri) }
        val moreFunctions = visibleFunctions.filterNot { resolvedCommonUris.contains(it.uri) }

        val visibleUris = visibleFunctions.map { it.uri }
        val initialCommonUris = commonFunctions.map { it.uri }

        _allFunctions.value = visibleFunctions
        logHomeCommonMenu(
            step = "context",
            fields = mapOf(
                "roleCode" to roleCode,
                "accountScope" to modelNumber,
                "storageKey" to commonKey
            )
        )
        logHomeCommonMenu(
            step = "rawTopLevel",
            fields = mapOf(
                "count" to rawTopLevelMenus.size.toString(),
                "uris" to formatUriList(rawTopLevelMenus.map { it.uri })
            )
        )
        logHomeCommonMenu(
            step = "availableFunctions",
            fields = mapOf(
                "count" to visibleUris.size.toString(),
                "uris" to formatUriList(visibleUris)
            )
        )
        logHomeCommonMenu(
            step = "savedCommon",
            fields = mapOf("uris" to formatUriList(savedCommonUris))
        )
        logHomeCommonMenu(
            step = "defaultCommon",
            fields = mapOf("uris" to formatUriList(defaultCommonUris.toList()))
        )
        logHomeCommonMenu(
            step = "finalCommon",
            fields = mapOf(
                "count" to initialCommonUris.size.toString(),
                "uris" to formatUriList(initialCommonUris)
            )
        )
        logHomeCommonMenu(
            step = "displayItems",
            fields = mapOf("items" to formatDisplayItems(commonFunctions))
        )
        _commonFunctions.value = commonFunctions
        _moreFunctions.value = moreFunctions

        // Only when nothing was saved are the shown defaults stored here, so later loads reuse
        // them.
        if (savedCommonUris.isEmpty()) {
            appStore.saveCommonFunctionUris(roleCode, initialCommonUris)
        }
    }

    /** Stores the common list as it stands and leaves the page. */
    fun saveCommonFunctions() {
        // The stored order is the common list's current order, which addToCommon extends by
        // appending.
        appStore.saveCommonFunctionUris(appStore.getUserRoleCodeString(), _commonFunctions.value.map { it.uri })
        navigateBack()
    }

    fun removeFromCommon(permission: PermissionEntity) {
        val currentCommon = _commonFunctions.value.toMutableList()
        val currentMore = _moreFunctions.value.toMutableList()

        // Nothing changes unless the uri was in the common list; removeAll drops every entry with
        // that uri, and the result is stored at once as in addToCommon.
        if (currentCommon.removeAll { it.uri == permission.uri }) {
            if (!currentMore.any { it.uri == permission.uri }) {
                currentMore.add(permission) // 避免重复添加
            }
            _commonFunctions.value = currentCommon
            _moreFunctions.value = currentMore
            appStore.saveCommonFunctionUris(appStore.getUserRoleCodeString(),currentCommon.map { it.uri })
        }
    }
}
