/*
 * Runs a picker action on EditMaterialViewModel with the held Activity. classId 0 calls
 * selectMaterials, and any other value calls selectCoverImage. If the Activity is null, nothing is
 * called.
 */
package com.dalnovik.follow.ui.material.view

import android.app.Activity

import com.dalnovik.follow.ui.material.viewmodel.EditMaterialViewModel

/* Lambda: () -> Unit */
class EditMaterialScreenLambda3(
	private val lambda: Activity?,
	private val function: EditMaterialViewModel,
	private val classId: Int
) : () -> Unit {
	override fun invoke() {
		when (classId) {
			0 -> {
				lambda?.let { function.selectMaterials(it) }
			}
			else -> {
				lambda?.let { function.selectCoverImage(it) }
			}
		}
	}
}
