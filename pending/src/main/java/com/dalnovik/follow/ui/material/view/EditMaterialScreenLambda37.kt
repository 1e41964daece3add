/*
 * Calls EditMaterialScreen when classId is 0, or UploadMaterialScreen for any other value, with an
 * argument set captured at construction. Besides the screen parameters, it holds three flag words,
 * stateOf to stateOf2, and a final Int, stateOf3. On invoke, all of these are handed back with the
 * supplied composer, so the screen is called again with exactly the captured inputs.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.material.viewmodel.MaterialTag
import com.dalnovik.follow.ui.material.viewmodel.UploadDialogState
import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem

/* Lambda: Composer */
class EditMaterialScreenLambda37(
	private val function: () -> Unit,
	private val lambda: String,
	private val function1: (Int) -> Unit,
	private val text: ScenicSpotItem?,
	private val list: List<Any?>,
	private val isPlaying: Boolean,
	private val onSurface: () -> Unit,
	private val radius: (Any?) -> Unit,
	private val selectedIndex: Int,
	private val isNotEmpty: Boolean,
	private val phi: () -> Unit,
	private val lambda2: (Int) -> Unit,
	private val centerX: List<Any?>,
	private val average: () -> Unit,
	private val function2: (Any?) -> Unit,
	private val imageUrl: UploadedMediaItem,
	private val rotationSpeed: () -> Unit,
	private val assetPath: () -> Unit,
	private val function4: List<Any?>,
	private val phi1: String,
	private val function3: (Any?) -> Unit,
	private val lambda3: () -> Unit,
	private val function5: (Any?) -> Unit,
	private val isEnabled: Boolean,
	private val tag: MaterialTag,
	private val onSurface1: () -> Unit,
	private val error: () -> Unit,
	private val snapshotStateMap: () -> Unit,
	private val dialogState: UploadDialogState,
	private val stateOf: Int,
	private val stateOf1: Int,
	private val stateOf2: Int,
	private val stateOf3: Int,
	private val classId: Int
) : (Composer, Int) -> Any {
	/**
	 * The incoming i is not used; the flag words come only from construction. stateOf has its
	 * lowest bit forced on before updateChangedFlags, so 4 becomes 5 and 5 stays 5. stateOf1 and
	 * stateOf2 pass through updateChangedFlags unaltered, and stateOf3 is passed as is.
	 */
	override fun invoke(composer: Composer, i: Int): Any =
		when (classId) {
			// Arguments follow the constructor order exactly. A new parameter must therefore go in
			// the same position in the constructor, in this call and in the UploadMaterialScreen
			// call below.
			0 -> EditMaterialScreen(
				function,
				lambda,
				function1,
				text,
				list,
				isPlaying,
				onSurface,
				radius,
				selectedIndex,
				isNotEmpty,
				phi,
				lambda2,
				centerX,
				average,
				function2,
				imageUrl,
				rotationSpeed,
				assetPath,
				function4,
				phi1,
				function3,
				lambda3,
				function5,
				isEnabled,
				tag,
				onSurface1,
				error,
				snapshotStateMap,
				dialogState,
				composer,
				updateChangedFlags(stateOf or 1),
				updateChangedFlags(stateOf1),
				updateChangedFlags(stateOf2),
				stateOf3
			)
			else -> UploadMaterialScreen(
				function,
				lambda,
				function1,
				text,
				list,
				isPlaying,
				onSurface,
				radius,
				selectedIndex,
				isNotEmpty,
				phi,
				lambda2,
				centerX,
				average,
				function2,
				imageUrl,
				rotationSpeed,
				assetPath,
				function4,
				phi1,
				function3,
				lambda3,
				function5,
				isEnabled,
				tag,
				onSurface1,
				error,
				snapshotStateMap,
				dialogState,
				composer,
				updateChangedFlags(stateOf or 1),
				updateChangedFlags(stateOf1),
				updateChangedFlags(stateOf2),
				stateOf3
			)
		}
}
