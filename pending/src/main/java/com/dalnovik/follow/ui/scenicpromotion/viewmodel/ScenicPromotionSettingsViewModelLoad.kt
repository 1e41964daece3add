/*
 * Fetches every promo-page spot of one scenic area, maps the backend fields into
 * ScenicPromotionSettingsSpot values kept in sourceSpots, and moves _pageState to Normal, Empty or
 * Error. The first successful load also seeds _enabledDraftIds and sets draftInitialized, and
 * rebuildSpots then runs on the updated sourceSpots and draft.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionPreview
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSettingsPageState
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSettingsSpot

import kotlinx.coroutines.flow.first

/**
 * 负责拉取打卡点列表并把后端状态映射为页面的开关草稿。
 */
internal suspend fun ScenicPromotionSettingsViewModel.loadSettings(
    scenicId: Long
) {
    // first() takes only the first emission of the repository flow; runCatching routes any thrown
    // exception to onFailure, which shows the throwable message or a default text.
    runCatching {
        repository.promoPageListAll(scenicId).first()
    }.fold(
        onSuccess = { response ->
            if (response.isSucceeded && response.data != null) {
                // 先记录服务端返回的打卡点，仅在首次加载时用其中已启用的打卡点初始化草稿。
                sourceSpots = response.data.list.map { spot ->
                    ScenicPromotionSettingsSpot(
                        id = spot.scenicSpotId,
                        name = spot.name.ifBlank { "未命名打卡点" },
                        promoPageId = spot.promoPageId,
                        isEnabled = spot.isEnabled == 1,
                        sortOrder = spot.sortOrder,
                        imageCount = spot.imageCount,
                        videoCount = spot.videoCount,
                        previewList = spot.previewList.map { preview ->
                            ScenicPromotionPreview(
                                url = preview.url,
                                isVideo = preview.isVideo || preview.mediaType == 2
                            )
                        }
                    )
                }
                // Seeding happens only once, so a reload keeps the user's unsaved toggles; for
                // example, spots 5 (isEnabled 1) and 7 (isEnabled 0) give the draft {5}.
                if (!draftInitialized) {
                    _enabledDraftIds.value = sourceSpots
                        .filter(ScenicPromotionSettingsSpot::isEnabled)
                        .mapTo(mutableSetOf(), ScenicPromotionSettingsSpot::id)
                    draftInitialized = true
                }
                rebuildSpots()
                // A successful response with no spots yields Empty rather than Error.
                _pageState.value = if (sourceSpots.isEmpty()) {
                    ScenicPromotionSettingsPageState.Empty
                } else {
                    ScenicPromotionSettingsPageState.Normal
                }
            } else {
                // Reached when isSucceeded is false or data is null; the server message is shown
                // when present.
                _pageState.value = ScenicPromotionSettingsPageState.Error(
                    message = response.message ?: "宣传页设置数据加载失败"
                )
            }
        },
        onFailure = { throwable ->
            _pageState.value = ScenicPromotionSettingsPageState.Error(
                message = throwable.message ?: "宣传页设置数据加载失败"
            )
        }
    )
}
