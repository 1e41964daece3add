/*
 * Stores the arguments of one of two composables in shared fields and replays them on restart,
 * with kind choosing the target. The fields change meaning with kind. For kind 0, countOrChanged
 * is the bar's count, changedOrDefaults is its changed flags, and templateOrAction and
 * modifierOrAction hold its third and fourth actions. For kind 1, countOrChanged holds the changed
 * flags, changedOrDefaults holds the defaults, and the two Any fields hold the template and
 * modifier.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dalnovik.follow.network.model.response.TravelAlbumAIRetouchTemplateEntity

/**
 * Restart callback shared by [TransferBottomActionBar] (kind 0) and [AIRetouchTemplateCard] (kind 1);
 * it calls the composable again with the captured arguments.
 */
class BottomBarCardRestartLambda private constructor(
    val kind: Int,
    val primaryFlag: Boolean,
    val secondaryFlag: Boolean,
    val countOrChanged: Int,
    val primaryAction: () -> Unit,
    val secondaryAction: () -> Unit,
    val templateOrAction: Any,
    val modifierOrAction: Any,
    val changedOrDefaults: Int
) : (Composer, Int) -> Unit {

    /**
     * Kind 1 stores isSelected as primaryFlag and isInternational as secondaryFlag.
     */
    constructor(
        template: TravelAlbumAIRetouchTemplateEntity,
        isSelected: Boolean,
        onSelect: () -> Unit,
        onPreview: () -> Unit,
        modifier: Modifier,
        isInternational: Boolean,
        changed: Int,
        defaults: Int
    ) : this(1, isSelected, isInternational, changed, onSelect, onPreview, template, modifier, defaults)

    /**
     * Kind 0 keeps its third and fourth actions in Any fields, which invoke casts back to () ->
     * Unit.
     */
    constructor(
        primaryFlag: Boolean,
        secondaryFlag: Boolean,
        count: Int,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        fourthAction: () -> Unit,
        changed: Int
    ) : this(0, primaryFlag, secondaryFlag, count, firstAction, secondAction, thirdAction, fourthAction, changed)

    /**
     * The casts hold because each constructor stores values of the type its branch casts back to.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            // The low bit is set before updateChangedFlags. The bar takes no defaults argument,
            // while the card gets its defaults unchanged.
            0 -> TransferBottomActionBar(
                primaryFlag,
                secondaryFlag,
                countOrChanged,
                primaryAction,
                secondaryAction,
                templateOrAction as () -> Unit,
                modifierOrAction as () -> Unit,
                composer,
                updateChangedFlags(changedOrDefaults or 1)
            )
            else -> AIRetouchTemplateCard(
                templateOrAction as TravelAlbumAIRetouchTemplateEntity,
                primaryFlag,
                primaryAction,
                secondaryAction,
                modifierOrAction as Modifier,
                secondaryFlag,
                composer,
                updateChangedFlags(countOrChanged or 1),
                changedOrDefaults
            )
        }
    }
}
