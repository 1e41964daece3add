/*
 * Adapts the media picker callback to lambdas, passing onPaths a new list of the picked paths in
 * order.
 */
package com.dalnovik.follow.utils

class PathsCallback(
    private val onPaths: (ArrayList<String>) -> Unit,
    private val cancel: () -> Unit,
) : MediaPickerCallback {
    override fun onResult(result: ArrayList<PickedMedia>) {
       onPaths.invoke(ArrayList(result.map { it.path }))
    }

    override fun onCancel() = cancel.invoke()
}
