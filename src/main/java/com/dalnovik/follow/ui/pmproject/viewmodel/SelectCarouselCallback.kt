/*
 * Receives media picker results for the carousel, queues each picked path on the view model and
 * then starts the upload.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.PickedMedia

class SelectCarouselCallback(
    private val vm: PmProjectEditViewModel
) : MediaPickerCallback {
    override fun onResult(result: ArrayList<PickedMedia>) {
        result.forEach { media ->
            media.path?.let { vm.processCarouselMedia(it) }
        }
        // The check is on the raw list, so items without paths still trigger startCarouselUpload.
        if (result.isNotEmpty()) {
            vm.startCarouselUpload()
        }
    }

    override fun onCancel() {}
}
