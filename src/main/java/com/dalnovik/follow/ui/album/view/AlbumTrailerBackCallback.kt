/*
 * Handles the system back press on a trailer preview: it undoes the last preview through the
 * matching view model, then pops the navigation back stack.
 */
package com.dalnovik.follow.ui.album.view

import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavHostController
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel

class AlbumTrailerBackCallback(
    private val viewModel: BaseViewModel,
    private val navController: NavHostController,
    private val classId: Int
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // A classId of 0 casts viewModel to AlbumDetailsViewModel, and any other value casts it to
        // MaterialDetailsViewModel, so a mismatched pair throws ClassCastException.
        when (classId) {
            0 -> {
                (viewModel as AlbumDetailsViewModel).cancelPreviewbylast()
                navController.popBackStack()
            }
            else -> {
                (viewModel as MaterialDetailsViewModel).cancelPreviewbylast()
                navController.popBackStack()
            }
        }
    }

}
