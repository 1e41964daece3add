/*
 * A one-argument function object that branches on classId. Any nonzero id passes its argument to
 * the view model's handlePolygons, and zero returns a dispose callback built with the view model.
 */
package com.dalnovik.follow.ui.scenicselection.view

import androidx.activity.compose.`BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`
import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel

public final class ScenicSelectionScreenLambda11 : (Any?) -> Any? {
    public val classId: Int
    public val viewModel: ScenicSelectionViewModel

    public constructor(viewModel: ScenicSelectionViewModel, classId: Int) {
        this.classId = classId
        this.viewModel = viewModel
    }

    override fun invoke(obj: Any?): Any? {
        val i = this.classId
        val scenicSelectionViewModel = this.viewModel
        if (i != 0) {
            // An argument that is not a List, including null, throws a ClassCastException here.
            return scenicSelectionViewModel.handlePolygons(obj as List<*>)
        }
        // DisposableEffect 的释放回调
        return `BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`(scenicSelectionViewModel, 12)
    }
}
