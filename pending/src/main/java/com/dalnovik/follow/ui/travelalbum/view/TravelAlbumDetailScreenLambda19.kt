/*
 * Defers drawing of one of three screen parts until Compose invokes it: the detail header, a
 * remote scenic materials view or a local one, chosen by classId, with each receiving identical
 * arguments.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.scenicmaterials.remote.renderRemoteScenicMaterials
import com.dalnovik.follow.ui.scenicmaterials.view.renderScenicMaterials

/** Composable content lambda; [classId] selects which screen part is rendered. */
class TravelAlbumDetailScreenLambda19 private constructor(
    private val classId: Int,
    private val modifier: Modifier,
    private val text: String,
    private val enabled: Boolean,
    private val onClick: Function0<*>,
    private val changed: Int
) : Function2<Composer, Int, Any?> {

    /**
     * Fixes classId to 0, so this form always draws the header.
     */
    constructor(
        modifier: Modifier,
        text: String,
        enabled: Boolean,
        onClick: Function0<*>,
        changed: Int
    ) : this(0, modifier, text, enabled, onClick, changed)

    /**
     * Takes the same values in a different order, with classId last; any id other than 0 or 1
     * draws the local scenic materials view.
     */
    constructor(
        text: String,
        enabled: Boolean,
        modifier: Modifier,
        onClick: Function0<*>,
        changed: Int,
        classId: Int
    ) : this(classId, modifier, text, enabled, onClick, changed)

    /**
     * The stored changed value is forwarded; changedFlags is ignored.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return when (classId) {
            0 -> renderHeader(modifier, text, enabled, onClick, composer, changed)
            1 -> renderRemoteScenicMaterials(modifier, text, enabled, onClick, composer, changed)
            else -> renderScenicMaterials(modifier, text, enabled, onClick, composer, changed)
        }
    }
}
