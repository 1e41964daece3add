/*
 * Takes the first picked media item and passes its path to processCoverImage. Cancelling does
 * nothing.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.PickedMedia

internal class PmProjectAddCoverPickedCallback(private val model: PmProjectAddViewModel) :MediaPickerCallback{

    override fun onCancel() {

    }

    override fun onResult(result: ArrayList<PickedMedia>) {
        if (result.isEmpty()) return
        // Only one cover is used, so any extra picked items are ignored.
        val path = result[0].path
        model.processCoverImage(path)
    }
}
