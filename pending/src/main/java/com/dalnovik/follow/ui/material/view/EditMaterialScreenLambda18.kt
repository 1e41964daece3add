/*
 * Chooses the composable that renders a nullable ScenicSpotItem by classId: 0 for the edit screen,
 * 1 for the upload screen, and anything else for the punch point list.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.punchpoint.view.punchPointListScenicSpotContent

/* Lambda: Composer */
class EditMaterialScreenLambda18(
	private val item: ScenicSpotItem?,
	private val classId: Int
) : (Composer, Int) -> Any {
	/**
	 * Unlike the item variant, this passes the caller's p1 straight through as the last argument.
	 */
	override fun invoke(composer: Composer, p1: Int): Any =
		when (classId) {
			0 -> editMaterialScenicSpotContent(item, composer, p1)
			1 -> uploadMaterialScenicSpotContent(item, composer, p1)
			else -> punchPointListScenicSpotContent(item, composer, p1)
		}
}
