/*
 * Fills a lazy list with seven rows, always in the same order and each built from the same subset
 * of the held fields. Six rows are row objects wrapped with composableLambdaInstance, and each of
 * those gets a trailing variant number. The seventh is a prebuilt singleton composable. classId
 * selects the variant set: 0 gives the edit screen's numbers and closing row, and any other value
 * gives the upload screen's. The MutableState fields radius and centerX are shared by reference
 * with the rows that receive them.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.Density

import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.ui.material.viewmodel.UploadedMediaItem
import com.dalnovik.follow.ui.sample.view.UploadSampleScreenLambda66
import com.dalnovik.follow.ui.sample.view.UploadSampleScreenLambda68
import com.dalnovik.follow.ui.sample.view.UploadSampleScreenLambda71

/* Lambda: LazyListScope */
class EditMaterialScreenLambda2(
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
) : (LazyListScope) -> Unit {
	/**
	 * The caller supplies the LazyListScope. Each item call appends one row, so rows appear on
	 * screen in call order.
	 */
	override fun invoke(lazyListScope: LazyListScope) {
		// classId changes only the trailing numbers and the closing singleton. The fields handed
		// to each row are identical in both branches. Example: classId 1 gives
		// UploadSampleScreenLambda66 the number 2 and EditMaterialScreenLambda60 the number 1,
		// while classId 0 gives them 1 and 0.
		if (classId != 0) {
			// Rows are added with a null key and a null content type, so the list identifies them
			// by position. Inserting or reordering a call shifts remembered row state onto a
			// different row.
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					250826165,
					true,
					UploadSampleScreenLambda66(
						2,
						assetPath,
						onSurface
					)
				)
			)
			// This row takes the most state: the radius and centerX MutableStates, the Density
			// average, rotationSpeed, isPlaying, text, list, and the function1 and material
			// callbacks.
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					-1388393570,
					true,
					UploadSampleScreenLambda71(
						function1,
						average,
						isPlaying,
						radius,
						rotationSpeed,
						centerX,
						text,
						list,
						material,
						2
					)
				)
			)
			// The same centerX MutableState instance goes to this row and to the one above, so
			// both read one shared value.
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					821775229,
					true,
					EditMaterialScreenLambda60(
						function2,
						isNotEmpty,
						selectedIndex,
						centerX,
						lambda2,
						1
					)
				)
			)
			// selectedIndex also goes to EditMaterialScreenLambda60 above, so the two rows render
			// from the same index.
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					-1263023268,
					true,
					UploadSampleScreenLambda68(
						selectedIndex,
						lambda,
						lambda3,
						function3,
						3
					)
				)
			)
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					947145531,
					true,
					EditMaterialScreenLambda62(
						imageUrl,
						function4,
						function5,
						1
					)
				)
			)
			// This row gets the remaining list field, function, together with phi, phi1, lambda4
			// and function6.
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					-1137652966,
					true,
					EditMaterialScreenLambda63(
						function,
						phi1,
						phi,
						lambda4,
						function6,
						1
					)
				)
			)
			// The last row reuses a prebuilt composable from the UploadMaterialScreenKt singletons
			// rather than a new object, so it captures none of the held fields.
			lazyListScope.item(
				null,
				null,
				`ComposableSingletons$UploadMaterialScreenKt`.`lambda$1072515833`
			)
		} else {
			// These are the same six constructed rows as the other branch, but each variant number
			// is one less: 2, 2, 1, 3, 1, 1 become 1, 1, 0, 2, 0, 0.
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					-2044666525,
					true,
					UploadSampleScreenLambda66(
						1,
						assetPath,
						onSurface
					)
				)
			)
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					1587656652,
					true,
					UploadSampleScreenLambda71(
						function1,
						average,
						isPlaying,
						radius,
						rotationSpeed,
						centerX,
						text,
						list,
						material,
						1
					)
				)
			)
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					2065628971,
					true,
					EditMaterialScreenLambda60(
						function2,
						isNotEmpty,
						selectedIndex,
						centerX,
						lambda2,
						0
					)
				)
			)
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					-1751366006,
					true,
					UploadSampleScreenLambda68(
						selectedIndex,
						lambda,
						lambda3,
						function3,
						2
					)
				)
			)
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					-1273393687,
					true,
					EditMaterialScreenLambda62(
						imageUrl,
						function4,
						function5,
						0
					)
				)
			)
			lazyListScope.item(
				null,
				null,
				composableLambdaInstance(
					-795421368,
					true,
					EditMaterialScreenLambda63(
						function,
						phi1,
						phi,
						lambda4,
						function6,
						0
					)
				)
			)
			// The edit variant closes with the EditMaterialScreenKt singleton instead of the
			// upload one.
			lazyListScope.item(
				null,
				null,
				`ComposableSingletons$EditMaterialScreenKt`.`_lambda$_317449049`
			)
		}
	}
}
