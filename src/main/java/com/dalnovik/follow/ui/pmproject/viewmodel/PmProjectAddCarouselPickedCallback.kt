/*
 * Receives carousel picks and sets up a batch upload. It resets the model's batch counters, hands
 * each picked path to processCarouselMedia in pick order, and then starts the upload. The
 * completion callbacks later compare against these counters, so they must be set before any upload
 * begins.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.PickedMedia

internal class PmProjectAddCarouselPickedCallback (private val model: PmProjectAddViewModel): MediaPickerCallback{

    override fun onCancel() {
        // 用户取消选择
    }

    override fun onResult(result: ArrayList<PickedMedia>) {
        if (result.isEmpty()) return

        // 记录本次批量上传的起始索引和总数
        model.carouselBatchStart = model._carouselMedia.value.size
        model.carouselBatchTotal = result.size
        // The counter is reset here so that completions from an earlier batch do not count toward
        // this one.
        model.carouselBatchCompleted = 0

        // 逐个处理所选媒体
        result.forEach { media ->
            model.processCarouselMedia(media.path)
        }

        // 开始上传
        if (model.carouselBatchTotal > 0) {
            model.startCarouselUpload()
        }
    }
}
