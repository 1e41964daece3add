/*
 * Stores the arguments of one of six composable calls in a single Function2 object so that the
 * call can be made later with a Composer. Each secondary constructor fixes a classId and maps its
 * parameters onto shared generic slots: firstArg through fourthArg, flag, firstInt and secondInt.
 * invoke casts those slots back in the order that classId implies. The second invoke parameter is
 * ignored, and the stored firstInt and secondInt are passed instead. For cases 2, 4 and 5,
 * firstInt is ORed with 1 and passed through updateChangedFlags before reaching the callee, while
 * cases 0, 1 and 3 pass it unchanged.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import com.dalnovik.follow.ui.dronedock.remote.media.remoteDroneMaterialsLambda1
import com.dalnovik.follow.ui.dronedock.remote.task.DroneTaskSafety
import com.dalnovik.follow.ui.dronedock.remote.task.RemoteDroneTaskState
import com.dalnovik.follow.ui.scenicqueue.view.scenicQueueSettingsLambda1
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.ImageUploadSection
import com.dalnovik.follow.ui.travelalbum.view.FilterChipDropdown

// classId selects which captured composable call this instance performs.
internal class DeregistrationScreenKtExternalSyntheticLambda81 private constructor(
    private val classId: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val flag: Boolean,
    private val thirdArg: Any?,
    private val fourthArg: Any?,
    private val firstInt: Int,
    private val secondInt: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Slot order differs from parameter order here: onChange goes to secondArg, enabled to flag,
     * diagnostics to thirdArg and onAction to fourthArg, which matches the casts in case 2.
     */
    constructor(
        state: RemoteDroneTaskState,
        enabled: Boolean,
        onChange: Function1<*, *>,
        diagnostics: DroneTaskDiagnostics,
        onAction: Function1<*, *>,
        changed: Int,
        default: Int,
    ) : this(2, state, onChange, enabled, diagnostics, onAction, changed, default)

    /**
     * icon is stored in thirdArg and onClick in fourthArg, so case 1 reads the icon from thirdArg
     * even though the constructor takes it before enabled.
     */
    constructor(
        firstText: String,
        secondText: String,
        icon: ImageVector,
        enabled: Boolean,
        onClick: Function0<*>,
        changed: Int,
        default: Int,
    ) : this(1, firstText, secondText, enabled, icon, onClick, changed, default)

    constructor(
        firstText: String,
        secondText: String,
        enabled: Boolean,
        thirdText: String,
        modifier: Modifier,
        changed: Int,
        default: Int,
    ) : this(0, firstText, secondText, enabled, thirdText, modifier, changed, default)

    /**
     * onSelect lands in thirdArg and modifier in fourthArg, so case 5 passes fourthArg before flag
     * and thirdArg after it to restore the callee's order.
     */
    constructor(
        text: String,
        items: List<*>,
        modifier: Modifier,
        enabled: Boolean,
        onSelect: Function1<*, *>,
        changed: Int,
        default: Int,
    ) : this(5, text, items, enabled, onSelect, modifier, changed, default)

    constructor(
        items: List<*>,
        onAdd: Function0<*>,
        onFirstAction: Function1<*, *>,
        onSecondAction: Function1<*, *>,
        enabled: Boolean,
        changed: Int,
        default: Int,
    ) : this(4, items, onAdd, enabled, onFirstAction, onSecondAction, changed, default)

    /**
     * This constructor has no default parameter, so firstInt holds number and secondInt holds
     * changed, unlike the other five constructors.
     */
    constructor(
        enabled: Boolean,
        number: Int,
        onDismiss: Function0<*>,
        onChange: Function1<*, *>,
        onUpdate: Function2<*, *, *>,
        selected: Set<*>,
        changed: Int,
    ) : this(3, onDismiss, onChange, enabled, onUpdate, selected, number, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // A first argument that is not a Composer throws ClassCastException before any branch
        // runs.
        val composer = composerArg as Composer
        // The secondary constructors only produce classId values 0 to 5, and any value outside 0
        // to 4 falls to FilterChipDropdown.
        return when (classId) {
            0 -> deregistrationLambda1(
                firstArg as String, secondArg as String, flag, thirdArg as String, fourthArg as Modifier,
                composer, firstInt, secondInt,
            )
            // Unlike cases 2, 4 and 5, this branch returns the callee's own result rather than
            // Unit.
            1 -> remoteDroneMaterialsLambda1(
                firstArg as String, secondArg as String, thirdArg as ImageVector, flag, fourthArg as () -> Unit,
                composer, firstInt, secondInt,
            )
            2 -> {
                // The result of this call is discarded, and the branch yields Unit explicitly.
                DroneTaskSafety(
                    firstArg as RemoteDroneTaskState, flag, secondArg as (Any?) -> Unit,
                    thirdArg as DroneTaskDiagnostics, fourthArg as (Any?) -> Unit,
                    composer, updateChangedFlags(firstInt or 1), secondInt,
                )
                Unit
            }
            // number is passed as an ordinary argument, and secondInt, which holds changed, goes
            // in unchanged without the updateChangedFlags step.
            3 -> scenicQueueSettingsLambda1(
                flag, firstInt, firstArg as () -> Unit, secondArg as (Any?) -> Unit,
                thirdArg as (Any?, Any?) -> Unit, fourthArg as Set<Nothing>, composer, secondInt,
            )
            4 -> {
                // onAdd is secondArg, and the two single-argument callbacks come from thirdArg and
                // fourthArg in constructor order.
                ImageUploadSection(
                    firstArg as List<Nothing>, secondArg as () -> Unit, thirdArg as (Any?) -> Unit,
                    fourthArg as (Any?) -> Unit, flag, composer, updateChangedFlags(firstInt or 1), secondInt,
                )
                Unit
            }
            else -> {
                FilterChipDropdown(
                    firstArg as String, secondArg as List<Nothing>, fourthArg as Modifier, flag,
                    thirdArg as (Any?) -> Unit, composer, updateChangedFlags(firstInt or 1), secondInt,
                )
                Unit
            }
        }
    }
}
