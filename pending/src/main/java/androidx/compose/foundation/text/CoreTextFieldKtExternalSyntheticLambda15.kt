/*
 * Captures an object, a Boolean and an Int so one class can act as the restart callback for
 * several composables, each of which takes the composer and a changed mask when it is invoked
 * again. invoke casts its two untyped arguments, and then classId selects the static body and the
 * cast applied to the stored object. The stored object's type must match the chosen branch,
 * because each cast is checked only when invoke runs.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.network.model.entity.CommissionRateLogEntity
import com.dalnovik.follow.network.model.response.VersionResponse
import com.dalnovik.follow.ui.accountswitch.view.AccountSwitchScreenKt
import com.dalnovik.follow.ui.cooperationorder.view.CommissionRateLogScreenKt
import com.dalnovik.follow.ui.deregistration.DeregistrationFlowState
import com.dalnovik.follow.ui.deregistration.DeregistrationScreenKt
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreenKt
import com.dalnovik.follow.ui.setting.dialog.VersionUpdateDialogKt
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateCategory
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetKt
import com.dalnovik.follow.ui.travelalbum.view.CameraHistorySectionSelection
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumAIRetouchTemplateSheetKt
import com.dalnovik.follow.ui.wildreport.model.WildReportProgressStep
import com.dalnovik.follow.ui.wildreport.view.WildReportScreensKt

/**
 * Shared composable restart lambda holding an object, a flag and an int; [classId] picks the body to run.
 */
class CoreTextFieldKtExternalSyntheticLambda15(number: Int, flag: Boolean, classId: Int, target: Any?) :
    Function2<Any?, Any?, Any?> {
    /**
     * Cast inside invoke. Every branch except case 4 casts to a non-null type, so a null target
     * throws NullPointerException there, while case 4 accepts null as a nullable String.
     */
    val target: Any?
    val flag: Boolean
    val classId: Int
    /**
     * Cases 0 and 5 pass this as its own argument before the composer. All other cases put it in
     * the slot after the composer.
     */
    val number: Int

    init {
        this.classId = classId
        this.target = target
        this.flag = flag
        this.number = number
    }

    /**
     * Only cases 0 and 5 use the changed argument. The other branches put the stored number where
     * a changed value would go and ignore the supplied one, so for them the incoming mask has no
     * effect.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val `$composer` = composerArg as Composer
        val `$changed` = changedArg as Int
        // Negative values and anything above 7 run the wild-report branch.
        when (classId) {
            0 -> return CoreTextFieldKt.`SelectionHandle$lambda$64`(
                target as TextFieldSelectionManager,
                flag,
                number,
                `$composer`,
                `$changed`
            )

            1 -> return AccountSwitchScreenKt.`TextFieldScreenContent$lambda$38`(
                target as Modifier,
                flag,
                `$composer`,
                number
            )

            2 -> return CommissionRateLogScreenKt.`CooperationUploadDetailDialog$lambda$12`(
                target as CommissionRateLogEntity,
                flag,
                `$composer`,
                number
            )

            3 -> return DeregistrationScreenKt.`DeregistrationFlowDialog$lambda$3`(
                target as DeregistrationFlowState,
                flag,
                `$composer`,
                number
            )

            4 -> return DroneDockScreenKt.`DroneLiveView$lambda$0`(target as String?, flag, `$composer`, number)

            5 -> return VersionUpdateDialogKt.`VersionUpdateDialog$lambda$10`(
                target as VersionResponse,
                flag,
                number,
                `$composer`,
                `$changed`
            )

            6 -> return CameraHistoryImportSheetKt.`CameraHistoryPanel$lambda$12`(
                target as CameraHistorySectionSelection,
                flag,
                `$composer`,
                number
            )

            7 -> return TravelAlbumAIRetouchTemplateSheetKt.`TravelAlbumAIRetouchTaskConfirmPanel$lambda$8`(
                target as TravelAlbumAIRetouchTemplateCategory,
                flag,
                `$composer`,
                number
            )

            else -> return WildReportScreensKt.`WildReportContent$lambda$49`(
                target as WildReportProgressStep,
                flag,
                `$composer`,
                number
            )
        }
    }
}
