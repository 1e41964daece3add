/*
 * A media picker callback that ignores both results and cancellation.
 */
package com.dalnovik.follow.utils

class PickImageUrisCallback : MediaPickerCallback {
    override fun onResult(result: ArrayList<PickedMedia>) = Unit

    override fun onCancel() = Unit
}
