/*
 * Packs two unrelated restart bodies into one class by storing their arguments in shared untyped
 * slots. classId records which secondary constructor filled the slots. Slot order is the contract:
 * each branch of invoke casts the slots back to the types its constructor stored, so reordering
 * arguments in either secondary constructor without updating invoke breaks those casts. Both
 * branches take the Composer from p1 and ignore p2.
 */
package com.dalnovik.follow.ui.withdrawal.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.dronedock.remote.delivery.DeliveryNearbyVideo
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneLocalFilm
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsUiState
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel

/**
 * Restart lambda shared by the withdrawal settings form ([classId] 0) and the
 * nearby delivery video ([classId] 1); the untyped fields hold the values of
 * whichever variant was constructed.
 */
class WithdrawalSettingsScreenLambda4 private constructor(
    private val classId: Int,
    private val subject: Any?,
    private val primary: Any?,
    private val secondary: Any?,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val thirdFlag: Boolean,
    private val tertiary: Any?,
    private val changed: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Film variant: the film goes to subject, firstAction to primary, secondAction to secondary
     * and thirdAction to tertiary, while the three flags keep their positions.
     */
    constructor(
        film: DroneLocalFilm,
        firstFlag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        changed: Int,
    ) : this(1, film, firstAction, secondAction, firstFlag, secondFlag, thirdFlag, thirdAction, changed)

    /**
     * Form variant: state goes to subject, the view model to primary, the scenic selections to
     * secondary and the drawer selections to tertiary, with the three locks as the flags.
     */
    constructor(
        state: WithdrawalSettingsUiState,
        viewModel: WithdrawalSettingsViewModel,
        scenicSelections: List<SimpleSelectChoice>,
        nameLocked: Boolean,
        mobileLocked: Boolean,
        scenicNameLocked: Boolean,
        drawerScenicSelections: List<SimpleSelectChoice>,
        changed: Int,
    ) : this(0, state, viewModel, scenicSelections, nameLocked, mobileLocked, scenicNameLocked, drawerScenicSelections, changed)

    /**
     * The suppression is needed because the List and function-type casts cannot check their
     * generic arguments at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (classId) {
            0 -> settingsFormContent(
                subject as WithdrawalSettingsUiState,
                primary as WithdrawalSettingsViewModel,
                secondary as List<SimpleSelectChoice>,
                firstFlag,
                secondFlag,
                thirdFlag,
                tertiary as List<SimpleSelectChoice>,
                p1 as Composer,
                updateChangedFlags(changed or 1),
            )
            else -> {
                // This branch sets the low bit of changed, which marks a forced
                // recomposition; for example, changed 6 becomes 7 before updateChangedFlags. The
                // form branch does the same.
                DeliveryNearbyVideo(
                    subject as DroneLocalFilm,
                    firstFlag,
                    secondFlag,
                    thirdFlag,
                    primary as () -> Unit,
                    secondary as () -> Unit,
                    tertiary as () -> Unit,
                    p1 as Composer,
                    updateChangedFlags(changed or 1),
                )
                Unit
            }
        }
}
