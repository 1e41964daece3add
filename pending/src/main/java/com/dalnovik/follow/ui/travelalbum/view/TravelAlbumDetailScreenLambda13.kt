/*
 * Holds the arguments for one row of a selectable list and draws that row when Compose invokes it,
 * using one of four renderers picked by classId: an album material, a purchased drone route, a
 * purchased drone spot or a scenic queue setting. The item, or an extra callback, is kept in the
 * untyped target field and cast back at draw time.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedRoute
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedSpot
import com.dalnovik.follow.ui.dronedock.remote.preparation.renderRemoteDroneRoute
import com.dalnovik.follow.ui.dronedock.remote.preparation.renderRemoteDroneSpot
import com.dalnovik.follow.ui.scenicqueue.view.renderScenicQueueSetting

/** Composable content lambda; [classId] selects which item is rendered. */
class TravelAlbumDetailScreenLambda13 private constructor(
    private val classId: Int,
    private val target: Any?,
    private val selectable: Boolean,
    private val selected: Boolean,
    private val onClick: Function0<*>,
    private val changed: Int
) : Function2<Composer, Int, Any?> {

    constructor(
        target: Any?,
        selectable: Boolean,
        selected: Boolean,
        onClick: Function0<*>,
        changed: Int,
        classId: Int
    ) : this(classId, target, selectable, selected, onClick, changed)

    /**
     * Always uses classId 3 and stores onSecondaryClick in target, which the else branch casts
     * back to Function0.
     */
    constructor(
        selectable: Boolean,
        selected: Boolean,
        onClick: Function0<*>,
        onSecondaryClick: Function0<*>,
        changed: Int
    ) : this(3, onSecondaryClick, selectable, selected, onClick, changed)

    /**
     * changedFlags from the caller is ignored, and the changed value captured at construction goes
     * to the renderer instead; a target of the wrong type for its classId throws
     * ClassCastException.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return when (classId) {
            0 -> renderMaterialItem(target as TravelAlbumMaterialEntity, selectable, selected, onClick, composer, changed)
            1 -> renderRemoteDroneRoute(target as RemoteDronePurchasedRoute, selectable, selected, onClick, composer, changed)
            2 -> renderRemoteDroneSpot(target as RemoteDronePurchasedSpot, selectable, selected, onClick, composer, changed)
            else -> renderScenicQueueSetting(selectable, onClick, selected, target as Function0<*>, composer, changed)
        }
    }
}
