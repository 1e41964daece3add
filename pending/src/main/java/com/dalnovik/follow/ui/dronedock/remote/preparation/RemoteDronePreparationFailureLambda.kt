/*
 * Renders one part of a preparation failure as Compose text. invoke picks a private extension by
 * classId, and that extension reads the held failure's title or body string and applies title or
 * body typography.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// classId 0 renders the failure title, any other value renders its body text.
class RemoteDronePreparationFailureLambda(
    val failure: RemoteDronePreparationFailure,
    val classId: Int,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> failureTitle()
            else -> failureBody()
        }
    }
}

@Composable
private fun RemoteDronePreparationFailureLambda.failureTitle() {
    Text(
        failure.title(),
        fontWeight = FontWeight.Black,
        style = MaterialTheme.typography.titleLarge,
    )
}

@Composable
private fun RemoteDronePreparationFailureLambda.failureBody() {
    // The body uses bodyMedium with a fixed 20 sp line height, so wrapped failure text keeps even
    // spacing.
    Text(
        failure.betrayalLetter(),
        style = MaterialTheme.typography.bodyMedium,
        lineHeight = 20.sp,
    )
}
