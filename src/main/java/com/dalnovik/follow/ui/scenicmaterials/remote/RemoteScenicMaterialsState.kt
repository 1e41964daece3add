/*
 * Immutable screen state for browsing remote scenic sessions, selecting clips and running one
 * download batch, with derived flags that gate which actions may start.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDownloadPhase

data class RemoteScenicMaterialsState(
    val query: ScenicSessionsQuery,
    val groups: List<RemoteScenicGroup> = emptyList(),
    val routes: List<RemoteScenicRoute> = emptyList(),
    val page: Int = 0,
    val total: Int = 0,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val error: String? = null,
    val moreError: String? = null,
    val retentionTips: String = "\u7d20\u6750\u4fdd\u7559 90 \u5929\uff0c\u8bf7\u53ca\u65f6\u4e0b\u8f7d",
    val selected: Set<String> = emptySet(),
    val expanded: Set<Int> = emptySet(),
    val phase: ScenicMaterialDownloadPhase = ScenicMaterialDownloadPhase.IDLE,
    val batchToken: String? = null,
    val batch: List<RemoteScenicClip> = emptyList(),
    val completed: Set<String> = emptySet(),
    val failed: Set<String> = emptySet(),
    val transferErrors: Map<String, String> = emptyMap(),
    val progress: Map<String, Float> = emptyMap(),
    val contextInvalid: Boolean = false,
) {
    /**
     * A non-null batch token marks a running batch, and it blocks both downloading and loading
     * more.
     */
    val locked get() = batchToken != null
    val canDownload get() = !locked && !loading && !loadingMore && selected.isNotEmpty()
    /**
     * More pages are allowed only after a first page and while fewer groups than the total are
     * loaded, so 20 groups of 45 allows more.
     */
    val canLoadMore get() = page > 0 && groups.size < total && !loading && !loadingMore && !locked
    /**
     * Counts only clips of the current batch whose ids are in completed.
     */
    val savedCount get() = batch.count { it.id in completed }
}
