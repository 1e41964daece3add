package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.login.view.saveInviteQrCode
import com.dalnovik.follow.utils.canSaveCreatedImageDirectly
import com.dalnovik.follow.utils.pngFileName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * QR code save callbacks: classId 0 downloads the punch point QR code, any other
 * classId saves the invite QR code. If the image cannot be saved directly, the
 * pending value is stored and a file is requested through the launcher.
 */
class PunchPointDetailScreenLambda24(
    private val `$coroutineScope`: CoroutineScope,
    private val `$writeStoragePermissionLauncher`: ManagedActivityResultLauncher<String, *>,
    private val `$context`: Context,
    private val `$pendingQrCodeUrl`: MutableState<String?>,
    private val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * For classId 0, p1 must be the QR code String. Other classIds ignore p1.
     */
    override operator fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // Throws ClassCastException if a non-String reaches the classId 0 callback.
                val qrCode = p1 as String
                if (canSaveCreatedImageDirectly()) {
                    `$coroutineScope`.launch { savePunchPointQrCode(`$context`, qrCode) }
                } else {
                    // Set before launch, so the value is already in place when the launcher's
                    // result comes back.
                    `$pendingQrCodeUrl`.value = qrCode
                    `$writeStoragePermissionLauncher`.launch(pngFileName("punch_point_qr"))
                }
                return Unit
            }
            else -> {
                // The argument is the tap position, which is not used here
                val fileName = pngFileName("invite_qr")
                // Saving runs in the captured scope, so it is cancelled together with that scope.
                if (canSaveCreatedImageDirectly()) {
                    `$coroutineScope`.launch { saveInviteQrCode(`$context`, fileName) }
                } else {
                    `$pendingQrCodeUrl`.value = fileName
                    `$writeStoragePermissionLauncher`.launch(fileName)
                }
                return Unit
            }
        }
    }
}
