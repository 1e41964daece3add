/*
 * Runs the daily route again with the captured view model and dirty value: the classic route for
 * classId 0, the redesigned route for any other classId. The second argument is unused.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel

// Restarts the daily route (classic or redesigned, chosen by classId) on recomposition.
class OfflineCollectionScreensKtExternalSyntheticLambda51(
    val viewModel: OfflineCollectionDailyViewModel,
    val changed: Int,
    val dirty: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> {
            // ORing bit 0 into changed before updateChangedFlags makes Compose run the route again
            // rather than skip it.
            OfflineCollectionDailyRoute(
                viewModel,
                p1 as Composer,
                updateChangedFlags(changed or 0x1),
                dirty,
            )
            // Both branches return Unit whatever the route returns.
            Unit
        }
        else -> {
            OfflineCollectionDailyRedesignRoute(
                viewModel,
                p1 as Composer,
                updateChangedFlags(changed or 0x1),
                dirty,
            )
            Unit
        }
    }
}
