/*
 * Validates and saves an album's auto-retouch configuration, refreshes the exposed configuration
 * state and shows a success toast.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration

internal suspend fun WiredCameraTransferViewModel.openRetouchSettingCoroutine(
    configuration: TravelAlbumAutoRetouchConfiguration,
) {
    // Invalid input throws before any request; a failing update also propagates, which skips the
    // refresh and the toast.
    if (!configuration.isValid()) {
        throw IllegalArgumentException("请选择有效的精修模板")
    }
    autoRetouch.changeConfiguration(albumId) {
        autoRetouch.api.updateConfiguration(albumId, configuration)
    }
    // Reads the state back from autoRetouch instead of reusing the argument.
    _retouchConfiguration.value = autoRetouch.configurationState(albumId)
    Toaster.show("自动修图设置已保存")
}
