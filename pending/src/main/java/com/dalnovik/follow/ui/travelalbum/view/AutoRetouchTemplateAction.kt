/*
 * Three click handlers written as function classes. The first asks zzra.comparisonContent for a
 * preview of a retouch template and either stores it in shared state or shows a toast when none
 * exists. The second starts the remote drone materials block in a coroutine, and the third reports
 * a purchased spot's id and bumps a counter.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.android.gms.internal.mlkit_common.zzra
import com.dalnovik.follow.network.model.response.TravelAlbumAIRetouchTemplateEntity
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedSpot
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsModel
import com.dalnovik.follow.ui.dronedock.remote.media.remoteDroneMaterialsLaunchBlock
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneSpot
import com.dalnovik.follow.ui.travelalbum.model.BeforeAfterComparisonContent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AutoRetouchTemplateAction(
    private val template: TravelAlbumAIRetouchTemplateEntity,
    private val context: Context,
    private val comparisonContent: MutableState<BeforeAfterComparisonContent?>,
) : () -> Unit {
    override fun invoke() {
        val content = zzra.comparisonContent(template)
        // A null result leaves comparisonContent untouched, so any preview already shown stays in
        // place.
        if (content == null) {
            Toast.makeText(context, "暂无对比预览", Toast.LENGTH_SHORT).show()
        } else {
            comparisonContent.value = content
        }
    }
}

class RemoteDroneSpotLaunchAction(
    private val scope: CoroutineScope,
    private val model: RemoteDroneMaterialsModel,
    private val spot: RemoteDroneSpot,
) : () -> Unit {
    override fun invoke() {
        // launch returns at once, so invoke does not wait for the block; each call starts a
        // separate coroutine, and none runs if scope is already cancelled.
        scope.launch {
            remoteDroneMaterialsLaunchBlock(model, spot)
        }
    }
}

class RemoteDronePurchasedSpotSelectAction(
    private val onSelect: (Int?) -> Unit,
    private val spot: RemoteDronePurchasedSpot,
    private val selectCount: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        onSelect(spot.id)
        // The counter is incremented after onSelect on every call, repeats included; for example,
        // two taps on the same spot take it from 0 to 2.
        selectCount.intValue = selectCount.intValue + 1
    }
}
