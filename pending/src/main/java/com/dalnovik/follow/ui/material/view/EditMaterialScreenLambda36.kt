/*
 * Adapts a content slot that receives PaddingValues into a call to one of two screen-body
 * composables. Every value and callback the body needs is held from construction. On invoke, they
 * are forwarded together with the padding, composer and Int in one fixed order. classId 0 selects
 * editMaterialScreenContent, and any other value selects uploadMaterialScreenContent.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem

/* Lambda: PaddingValues */
class EditMaterialScreenLambda36(
	private val rotationSpeed: Float,
	private val selectedIndex: Int,
	private val classId: Int,
	private val radius: MutableState<Any?>,
	private val centerX: MutableState<Any?>,
	private val average: Density,
	private val text: ScenicSpotItem,
	private val imageUrl: UploadedMediaItem,
	private val assetPath: String,
	private val phi: String,
	private val list: List<Any?>,
	private val lambda: List<Any?>,
	private val function: List<Any?>,
	private val function1: () -> Unit,
	private val function2: () -> Unit,
	private val function3: () -> Unit,
	private val function4: () -> Unit,
	private val function5: () -> Unit,
	private val function6: () -> Unit,
	private val onSurface: (Any?) -> Unit,
	private val material: (Any?) -> Unit,
	private val lambda2: (Any?) -> Unit,
	private val lambda3: (Any?) -> Unit,
	private val phi1: (Any?) -> Unit,
	private val lambda4: (Any?) -> Unit,
	private val isPlaying: Boolean,
	private val isNotEmpty: Boolean
) : (PaddingValues, Composer, Int) -> Any {
	/**
	 * Both calls take the same arguments in the same order. That order differs from the
	 * constructor order: assetPath and onSurface come first, and radius, rotationSpeed and centerX
	 * come last before the padding. A parameter change must be mirrored in both calls.
	 */
	override fun invoke(paddingValues: PaddingValues, composer: Composer, i: Int): Any =
		when (classId) {
			// Example: classId 0 reaches the edit body, while classId 1 or any other nonzero value
			// falls to the upload body.
			0 -> editMaterialScreenContent(
				assetPath,
				onSurface,
				function1,
				average,
				text,
				isPlaying,
				list,
				material,
				function2,
				selectedIndex,
				isNotEmpty,
				lambda2,
				lambda,
				lambda3,
				function3,
				imageUrl,
				function4,
				function5,
				function,
				phi1,
				phi,
				lambda4,
				function6,
				radius,
				rotationSpeed,
				centerX,
				paddingValues,
				composer,
				i
			)
			else -> uploadMaterialScreenContent(
				assetPath,
				onSurface,
				function1,
				average,
				text,
				isPlaying,
				list,
				material,
				function2,
				selectedIndex,
				isNotEmpty,
				lambda2,
				lambda,
				lambda3,
				function3,
				imageUrl,
				function4,
				function5,
				function,
				phi1,
				phi,
				lambda4,
				function6,
				radius,
				rotationSpeed,
				centerX,
				paddingValues,
				composer,
				i
			)
		}
}
