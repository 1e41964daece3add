/*
 * Takes the first picked media as the cover image. An empty result, a null path or a cancel leaves
 * the view model untouched.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.PickedMedia

class SelectCoverCallback(
    private val vm: PmProjectEditViewModel
) : MediaPickerCallback {
    override fun onResult(result: ArrayList<PickedMedia>) {
        result.firstOrNull()?.path?.let { vm.processCoverImage(it) }
    }

    override fun onCancel() {}
}
