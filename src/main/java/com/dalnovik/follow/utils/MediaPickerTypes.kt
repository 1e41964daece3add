package com.dalnovik.follow.utils

import android.net.Uri
import java.io.File

/** 相册选择的媒体类型 */
enum class MediaType { IMAGE, VIDEO, MIXED }

/** 一次选择的阶段：选来源 → 等待系统界面 → 导入 → 完成 / 出错 / 取消 */
enum class PickerPhase { SOURCE, WAITING, IMPORTING, DONE, ERROR, CANCELLED }

/** Fragment result key the picker sets when a pick is done; the items are in [CurrentMediaPreview]. */
const val MEDIA_PICKER_RESULT = "media_picker_result"

/** Receives the picked URIs as they are, without importing. */
typealias UriResultCallback = (List<Uri>) -> Unit

typealias MediaPickerPathsCallback = PathsCallback

typealias MediaPickerPickImageUris = PickImageUrisCallback

/** The picked items of the last finished pick. */
object CurrentMediaPreview {
    val items: MutableList<PickedMedia> = mutableListOf()

    fun clear() = items.clear()
}

object MediaPicker {
    /** A callback that hands on only the picked paths. */
    fun paths(onPaths: (ArrayList<String>) -> Unit, onCancel: () -> Unit): MediaPickerCallback =
        PathsCallback(onPaths, onCancel)
}

/** A picker callback that receives the imported files as file URIs with batch counts. */
interface OnResultListener : MediaPickerCallback {
    fun onResult(data: List<Uri>, total: Int, succ: Int, fail: Int, originCount: Int)

    override fun onResult(medias: ArrayList<PickedMedia>) {
        val uris = medias.map { Uri.fromFile(File(it.path)) }
        onResult(uris, medias.size, uris.size, medias.size - uris.size, medias.size)
    }

    override fun onCancel() = Unit
}
