/*
 * A no-argument callback whose behavior is picked by `required`. Value 0 checks a text field and
 * forwards it, 1 allows an album upload only while few enough tasks are unfinished, 2 passes a
 * list element to a callback and clears a flag, and any other value marks a preview as rendered.
 * The untyped fields `warning`, `object` and `key` are cast to different types in each branch, so
 * the values stored must match the branch the tag selects.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.text.input.TextFieldValue

import com.hjq.toast.Toaster
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel

/**
 * `position` is used as an argument in branch 0, a limit in branch 1, a list index in branch 2 and
 * a map key in the last branch.
 */
class TaskAddScreenKtLambda1(
    val position: Int,
    val required: Int,
    val warning: Any,
    val `object`: Any,
    val key: Any
) : Function0<Unit> {

    /**
     * Fixes `required` at 2 and reorders the arguments: `function` goes to `warning`, `list` to
     * `object` and `state` to `key`.
     */
    constructor(
        position: Int,
        state: MutableState<*>,
        list: List<*>,
        function: Function1<*, *>
    ) : this(position, 2, function, list, state)

    /**
     * Fixes `required` at 1: `function` goes to `warning`, the upload-task state to `object` and
     * the view model to `key`.
     */
    constructor(
        position: Int,
        function: Function0<*>,
        state: State<*>,
        model: AlbumDetailsViewModel
    ) : this(position, 1, function, state, model)

    override fun invoke() {
        when (`required`) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val pendingRequiredType = key as MutableState<TextFieldValue>
                // Blank or whitespace-only text does nothing and shows no toast.
                if (pendingRequiredType.value.text.isBlank()) return
                // 200 characters pass; 201 or more show a toast and nothing is forwarded.
                if (pendingRequiredType.value.text.length > 200) {
                    Toaster.show("备注不能超过200字！")
                    return
                }
                @Suppress("UNCHECKED_CAST")
                (`warning` as (Int, String, String) -> Unit)(
                    position,
                    `object` as String,
                    pendingRequiredType.value.text
                )
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val currentAlbumTasks = (`object` as State<Map<*, UploadTaskEntity>>).value
                    .values.count {
                        // Only unfinished album tasks for this view model's album are counted, so
                        // completed uploads free up room.
                        it.moduleType == "album" && it.folderId == (key as AlbumDetailsViewModel).albumId && it.status != UploadStatus.COMPLETED
                    }
                // With `position` 20, 20 unfinished tasks show the toast and 19 let `warning` run.
                if (currentAlbumTasks >= position) {
                    // 相册已达上限
                    Toaster.show("最多只能上传20个文件，请先完成部分上传")
                } else {
                    @Suppress("UNCHECKED_CAST")
                    (`warning` as () -> Unit).invoke()
                }
            }

            2 -> {
                // An index outside the list throws here, before the flag in `key` is cleared.
                @Suppress("UNCHECKED_CAST")
                (`warning` as (Any?) -> Unit).invoke((`object` as List<*>)[position])
                @Suppress("UNCHECKED_CAST")
                (key as MutableState<Boolean>).value = false
            }

            else -> {
                // The map is marked for `position` before the view model receives the document's
                // request id.
                @Suppress("UNCHECKED_CAST")
                (`warning` as SnapshotStateMap<Int, Boolean>)[position] = true
                val requestId = (key as TrainingPreviewDocument).requestId
                (`object` as TrainingReadingViewModel).onPreviewRendered(requestId)
            }
        }
    }
}
