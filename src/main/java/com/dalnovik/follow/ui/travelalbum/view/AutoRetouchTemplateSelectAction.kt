/*
 * Two click handlers for a template: one passes only its id to onSelect, and the other passes the
 * whole template entity to onPick, once per call.
 */
package com.dalnovik.follow.ui.travelalbum.view

import com.dalnovik.follow.network.model.response.TravelAlbumAIRetouchTemplateEntity

class AutoRetouchTemplateSelectAction(
    private val onSelect: (Int) -> Unit,
    private val template: TravelAlbumAIRetouchTemplateEntity,
) : () -> Unit {
    override fun invoke() {
        onSelect(template.id)
    }
}

class AutoRetouchTemplatePickAction(
    private val onPick: (TravelAlbumAIRetouchTemplateEntity) -> Unit,
    private val template: TravelAlbumAIRetouchTemplateEntity,
) : () -> Unit {
    override fun invoke() {
        onPick(template)
    }
}
