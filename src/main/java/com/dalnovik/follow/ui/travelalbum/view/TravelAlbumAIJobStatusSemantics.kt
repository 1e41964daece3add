package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

import com.dalnovik.follow.network.model.response.TravelAlbumAIJobStatus

// 状态无障碍描述。
internal fun jobStatusSemantics(status: TravelAlbumAIJobStatus): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "状态：" + status.title
}
