/*
 * Adapts an item callback to one of two content functions, chosen by variant. The scope and value
 * arguments arrive untyped and are cast per variant: for 0 the scope must be a LazyItemScope and
 * value an Int page index, otherwise an AnimatedContentScope and a Boolean.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetCallbacks
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetState
import com.dalnovik.follow.ui.travelalbum.view.cameraHistoryImportSheetContent

/**
 * Item content shared by several screens; [variant] 0 renders a PDF page,
 * any other value the camera history import sheet.
 */
@Suppress("UNCHECKED_CAST")
class TrainingCourseScreenItemLambda(
    val variant: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : Function4<Any?, Any?, Composer, Int, Any?> {

    /**
     * The four captured slots are cast in order to the chosen function's leading parameters, so a
     * caller must fill them to match the variant; a mismatch throws ClassCastException.
     */
    override fun invoke(scope: Any?, value: Any?, composer: Composer, changed: Int): Any? = when (variant) {
        0 -> pdfPageItemContent(
            first as TrainingPdfPages,
            second as SnapshotStateMap<Int, Boolean>,
            third as TrainingReadingViewModel,
            fourth as TrainingPreviewDocument,
            scope as LazyItemScope,
            value as Int,
            composer,
            changed,
        )
        else -> cameraHistoryImportSheetContent(
            first as CameraHistoryImportSheetState,
            second as CameraHistoryImportSheetCallbacks,
            third as List<*>,
            fourth as List<*>,
            scope as AnimatedContentScope,
            value as Boolean,
            composer,
            changed,
        )
    }
}
