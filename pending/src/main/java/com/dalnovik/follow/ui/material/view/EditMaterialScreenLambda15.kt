/*
 * Picks which composable renders an UploadedMediaItem by classId: 0 calls editMaterialItemContent,
 * 1 calls uploadMaterialItemContent, and any other value calls pmProjectAddItemContent.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem
import com.dalnovik.follow.ui.pmproject.view.pmProjectAddItemContent

/* Lambda: Composer */
class EditMaterialScreenLambda15(
	private val item: UploadedMediaItem,
	private val function: () -> Unit,
	private val index: Int,
	private val classId: Int
) : (Composer, Int) -> Any {
	/**
	 * The incoming p1 is ignored. The index captured at construction is passed as the last
	 * argument instead.
	 */
	override fun invoke(composer: Composer, p1: Int): Any =
		when (classId) {
			0 -> editMaterialItemContent(item, function, composer, index)
			1 -> uploadMaterialItemContent(item, function, composer, index)
			else -> pmProjectAddItemContent(item, function, composer, index)
		}
}
