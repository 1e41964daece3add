/*
 * Maps one incoming value to a HomeViewModel action chosen by classId. The action is registering
 * an auth-dialog callback, opening a page from a PermissionEntity, turning an AMapLocation into
 * location text, or handing a list to one of two HomeViewModel helpers. Cases 0 and 1 return an
 * object built by the onDispose-named class instead of Unit.
 */
package com.dalnovik.follow.ui.home.view

import androidx.activity.compose.`BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`
import com.amap.api.location.AMapLocation
import com.dalnovik.follow.component.auth.GlobalAuthDialogManager
import com.dalnovik.follow.network.model.entity.PermissionEntity
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel

class HomeTabScreenLambda11(val viewModel: HomeViewModel, val classId: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val model = viewModel
                // The callback is HomeTabScreenLambda2 case 11, which hides the
                // permission-required dialog and then the scenic-selection dialog.
                val callback = HomeTabScreenLambda2(model, 11)
                // Register the auth dialog show callback only once
                synchronized(GlobalAuthDialogManager.INSTANCE) {
                    // Locking on INSTANCE keeps the contains check and the add together, so two
                    // threads cannot both pass the check before either adds.
                    val onShowCallbacks = GlobalAuthDialogManager.onShowCallbacks
                    if (!onShowCallbacks.contains(callback)) {
                        onShowCallbacks.add(callback)
                    }
                }
                `BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`(callback, 7)
            }
            1 -> `BackHandlerKt$BackHandler$2$1$invoke$$inlined$onDispose$1`(viewModel, 8)
            2 -> {
                val entity = p1 as PermissionEntity
                val uri = entity.uri
                viewModel.openPage(uri)
                Unit
            }
            3 -> {
                val location = p1 as AMapLocation
                // An address "A" at latitude 30.5 and longitude 120.25 gives "A\n30.5,120.25".
                // Case 4 builds the same text.
                val text = location.address + "\n" + location.latitude + "," + location.longitude
                viewModel.updateLocationInfo(text)
                Unit
            }
            4 -> {
                val location = p1 as AMapLocation
                val text = location.address + "\n" + location.latitude + "," + location.longitude
                viewModel.updateLocationInfo(text)
                Unit
            }
            5 -> HomeViewModel.handleListResult(viewModel, p1 as List<*>)
            else -> HomeViewModel.handleListUpdate(viewModel, p1 as List<*>)
        }
    }
}
