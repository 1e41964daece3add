/*
 * Handles a decoded scan string: an empty one only shows a toast, and any other text is passed to
 * navigateBack under KEY_OUT_SCAN_CODE_RESULT.
 */
package com.dalnovik.follow.ui.camera.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator

class QrCodeScanViewModel(
    navigator: AppNavigator,
    appState: AppState
) : BaseViewModel(navigator, appState) {


    fun onScanResult(result: String) {
        // Only a zero-length string counts as empty, so whitespace-only text is still passed on.
        if (result.isEmpty()) {
            Toaster.show("识别失败，内容为空")
        } else {
            navigateBack(
                mapOf(KEY_OUT_SCAN_CODE_RESULT to result)
            )
        }
    }

    companion object {
        const val KEY_OUT_SCAN_CODE_RESULT = "key_out_scan_code_result"
    }
}
