/*
 * Receives PaddingValues and passes it, after twenty-four captured form values and callbacks, to
 * addDetailPane when classId is 0 or to editDetailPane otherwise, with the composer and i last.
 * Every field is a val, so invoking again draws the same values, and a changed value needs a new
 * instance.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem

/**
 * Most String fields are followed by a (String) -> Unit callback: label/onLabelChange,
 * hint/onHintChange, subtitle/onSubtitle, caption/onCaption and footer/onFooter. placeholder has
 * no such partner, and enabled is followed by onEnable.
 */
@Suppress("FunctionName")
class ProjectAddScreenLambda4(
    private val label: String,
    private val onLabelChange: (String) -> Unit,
    private val hint: String,
    private val onHintChange: (String) -> Unit,
    private val info: ScenicInfo,
    private val list: List<ScenicSpotItem>,
    private val flag: Boolean,
    private val onAdd: () -> Unit,
    private val onRemove: () -> Unit,
    private val onSelect: (String) -> Unit,
    private val selected: Set<String>,
    private val options: List<ScenicFloorGroup>,
    private val onClear: () -> Unit,
    private val onChoose: (ScenicFloorGroup) -> Unit,
    private val subtitle: String,
    private val onSubtitle: (String) -> Unit,
    private val caption: String,
    private val onCaption: (String) -> Unit,
    private val footer: String,
    private val onFooter: (String) -> Unit,
    private val placeholder: String,
    private val enabled: Boolean,
    private val onEnable: (Boolean) -> Unit,
    private val onDone: () -> Unit,
    private val classId: Int
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(paddingValues: PaddingValues, composer: Composer, i: Int) {
        when(classId){
            0-> {
                // The arguments are positional, and neighbours such as the Strings and the
                // (String) -> Unit callbacks share a type, so swapping two of them still compiles.
                // Keep this list in constructor order, matching the edit call below.
                addDetailPane(
                    label,
                    onLabelChange,
                    hint,
                    onHintChange,
                    info,
                    list,
                    flag,
                    onAdd,
                    onRemove,
                    onSelect,
                    selected,
                    options,
                    onClear,
                    onChoose,
                    subtitle,
                    onSubtitle,
                    caption,
                    onCaption,
                    footer,
                    onFooter,
                    placeholder,
                    enabled,
                    onEnable,
                    onDone,
                    paddingValues,
                    composer,
                    i
                )
            }

            else-> {
                // The same twenty-seven arguments go here in the same order as the add branch, so
                // a field added above must be added to both calls.
                editDetailPane(
                    label,
                    onLabelChange,
                    hint,
                    onHintChange,
                    info,
                    list,
                    flag,
                    onAdd,
                    onRemove,
                    onSelect,
                    selected,
                    options,
                    onClear,
                    onChoose,
                    subtitle,
                    onSubtitle,
                    caption,
                    onCaption,
                    footer,
                    onFooter,
                    placeholder,
                    enabled,
                    onEnable,
                    onDone,
                    paddingValues,
                    composer,
                    i
                )
            }
        }
    }
}
