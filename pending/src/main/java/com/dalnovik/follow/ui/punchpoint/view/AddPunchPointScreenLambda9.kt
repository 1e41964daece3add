/*
 * Keeps every argument of one AddPunchPointScreen call, including the callbacks, the map location,
 * the upload dialog state and the four flag words, so Compose can restart the screen with
 * identical inputs. The changed and default flag words are handed back so the restarted call makes
 * the same skip decisions as the first one.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.amap.api.maps.model.LatLng
import com.dalnovik.follow.ui.punchpoint.viewmodel.UploadDialogState

/** 重组时以保存的参数重新调用 AddPunchPointScreen。 */
class AddPunchPointScreenLambda9(val onFirstAction: Function0<Unit>, val firstText: String, val onFirstTextChange: Function1<String, Unit>, val secondText: String, val onSecondTextClick: Function0<Unit>, val thirdText: String, val onThirdTextChange: Function1<String, Unit>, val fourthText: String, val onFourthTextSelect: Function1<Any?, Unit>, val items: List<Any?>, val onItemsAction: Function0<Unit>, val onItemTextChange: Function1<String, Unit>, val onSecondAction: Function0<Unit>, val onThirdAction: Function0<Unit>, val onFourthAction: Function0<Unit>, val onFirstNumberChange: Function1<Double, Unit>, val onSecondNumberChange: Function1<Double, Unit>, val location: LatLng, val flag: Boolean, val onFlagAction: Function0<Unit>, val onFlagChange: Function1<Boolean, Unit>, val uploadDialogState: UploadDialogState, val onUploadDialogChange: Function1<Boolean, Unit>, val changed: Int, val changed1: Int, val changed2: Int, val defaultFlags: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        // Setting bit 0 of the first changed word forces the screen to run again instead of
        // skipping; updateChangedFlags adjusts each saved word for reuse in a fresh call.
        val updatedChanged = updateChangedFlags(changed or 1)
        val updatedChanged1 = updateChangedFlags(changed1)
        val updatedChanged2 = updateChangedFlags(changed2)
        // Arguments must follow AddPunchPointScreen's parameter order exactly, with the composer
        // and the three changed words placed before defaultFlags, which is passed unchanged.
        AddPunchPointScreen(onFirstAction, firstText, onFirstTextChange, secondText, onSecondTextClick, thirdText, onThirdTextChange, fourthText, onFourthTextSelect, items, onItemsAction, onItemTextChange, onSecondAction, onThirdAction, onFourthAction, onFirstNumberChange, onSecondNumberChange, location, flag, onFlagAction, onFlagChange, uploadDialogState, onUploadDialogChange, composer, updatedChanged, updatedChanged1, updatedChanged2, defaultFlags)
        return Unit
    }
}
