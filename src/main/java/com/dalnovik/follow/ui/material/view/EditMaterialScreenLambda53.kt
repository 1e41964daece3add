/*
 * Sets the held MutableState to true only when the media item is not uploading and has a non-empty
 * ossUrl; otherwise it returns and leaves the state untouched. Both classId branches apply this
 * same guard.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem

/* Lambda: () -> Unit */
class EditMaterialScreenLambda53(
	private val text: UploadedMediaItem,
	private val onSurface: MutableState<Any?>,
	private val classId: Int
) : () -> Unit {
	override fun invoke() {
		when (classId) {
			0 -> {
				// Example: isUploading false but ossUrl of length 0 still returns early.
				if (text.isUploading || text.ossUrl.length <= 0) return
				onSurface.value = (true as Any)
			}
			else -> {
				if (text.isUploading || text.ossUrl.length <= 0) return
				onSurface.value = (true as Any)
			}
		}
	}
}
