/*
 * Serves two different lambdas through one class, chosen by constructor. The five-argument grid
 * form (classId 0) adds one lazy-grid item per visible material, plus an optional add-more card.
 * The badge form (classId 1) builds the spoken description and selection state of one material
 * file. Each constructor fills only its own fields and sets the rest to null or false. invoke
 * therefore trusts classId to read only the fields that were set, and the !! checks throw if a
 * field of the other form is read.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity
import com.dalnovik.follow.ui.task.view.TaskAddScreenLambda74
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumMaterialBadgePresentation

// Id 0 fills the material grid, id 1 writes the accessibility semantics of a material item.
class CloudStorageListScreenLambda62 : Function1<Any, Unit> {
    /**
     * Set only by the constructors: 1 for the semantics form, 0 for the grid form.
     */
    private val classId: Int
    private val alterationBadgePresentation: TravelAlbumMaterialBadgePresentation?
    private val onItemClick: Function1<Any?, Unit>?
    private val onItemLongClick: Function1<Any?, Unit>?
    private val selectable: Boolean
    private val selected: Boolean
    /**
     * Grid form only. When true, an extra card item follows the material items.
     */
    private val showAddMoreCard: Boolean
    private val visibleMaterials: List<Any?>?
    private val acquisitionBadgePresentation: TravelAlbumMaterialBadgePresentation?
    private val file: TravelAlbumMaterialEntity?

    constructor(acquisitionBadgePresentation: TravelAlbumMaterialBadgePresentation?, alterationBadgePresentation: TravelAlbumMaterialBadgePresentation?, file: TravelAlbumMaterialEntity, selectable: Boolean, selected: Boolean) {
        this.classId = 1
        this.acquisitionBadgePresentation = acquisitionBadgePresentation
        this.alterationBadgePresentation = alterationBadgePresentation
        this.file = file
        this.selectable = selectable
        this.selected = selected
        this.showAddMoreCard = false
        this.visibleMaterials = null
        this.onItemClick = null
        this.onItemLongClick = null
    }

    constructor(visibleMaterials: List<Any?>, showAddMoreCard: Boolean, selected: Boolean, onItemClick: Function1<Any?, Unit>, onItemLongClick: Function1<Any?, Unit>) {
        this.classId = 0
        this.visibleMaterials = visibleMaterials
        this.showAddMoreCard = showAddMoreCard
        this.selected = selected
        this.onItemClick = onItemClick
        this.onItemLongClick = onItemLongClick
        this.selectable = false
        this.acquisitionBadgePresentation = null
        this.alterationBadgePresentation = null
        this.file = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(target: Any) {
        when (this.classId) {
            0 -> {
                // The caller must pass a LazyGridScope for this form, or the cast throws
                // ClassCastException.
                val scope = target as LazyGridScope
                val list = this.visibleMaterials!!
                val size = list.size
                val key = TaskAddScreenLambda74(list, 1)
                val onItemClick = this.onItemClick!!
                val onItemLongClick = this.onItemLongClick!!
                // Copying the fields into locals means the item lambda captures these values, not
                // this instance.
                val selected = this.selected
                // The item count equals the list size, so an empty list adds no material items.
                // The add-more card is still added if requested.
                scope.items(
                    size,
                    key,
                    itemContent = composableLambdaInstance(-502449983, true,
                        { itemScope: LazyGridItemScope, index: Int, composer: Composer, changed: Int ->
                            CloudStorageListScreenKt.materialGridItemContent(list, selected, onItemClick, onItemLongClick, itemScope, index, composer, changed)
                        }) as @Composable LazyGridItemScope.(Int) -> Unit
                )
                if (this.showAddMoreCard) {
                    // The card's span comes from CloudFileItemLambda3 with id 28, and its content
                    // is a shared singleton lambda rather than one built per call.
                    scope.item(span = CloudFileItemLambda3(28), content = `ComposableSingletons$CloudStorageListScreenKt`.`lambda$1399171445`)
                }
            }
            else -> {
                // The caller must pass a SemanticsPropertyReceiver for this form.
                val semantics = target as SemanticsPropertyReceiver
                val presentation = this.acquisitionBadgePresentation
                // A missing badge gives an empty clause. With a badge, a full-width comma, a
                // status label and the badge text are appended after the size.
                var badgeDescription: String? = if (presentation != null) "，购买状态：" + presentation.text else null
                if (badgeDescription == null) {
                    badgeDescription = ""
                }
                val presentation2 = this.alterationBadgePresentation
                var alterationBadgeDescription: String? = if (presentation2 != null) "，修图状态：" + presentation2.text else null
                if (alterationBadgeDescription == null) {
                    alterationBadgeDescription = ""
                }
                val file = this.file!!
                var name = file.fileName
                // isBlank also catches whitespace-only names. Such a name is replaced by a fixed
                // placeholder, so the description never begins empty.
                if (name.isBlank()) {
                    name = "未命名照片"
                }
                val size = file.fileSize
                val formatByteSize: String
                // Zero or negative sizes print as 0 B and skip the loop, which avoids scaling a
                // non-positive value.
                if (size <= 0L) {
                    formatByteSize = "0 B"
                } else {
                    val units = arrayOf("B", "KB", "MB", "GB", "TB")
                    var value = size.toDouble()
                    var unitIndex = 0
                    // Scale down to the largest unit that keeps the value at least 1.
                    while (value >= 1024.0 && unitIndex < units.lastIndex) {
                        value /= 1024.0
                        unitIndex++
                    }
                    // Example: 1536 bytes becomes 1536 / 1024 = 1.5 at KB and prints as 1.50 KB.
                    // Sizes of 1024 TB or more stay in TB because the loop stops at the last unit.
                    // String.format uses the default locale, so the decimal separator can vary.
                    formatByteSize = String.format("%.2f %s", value, units[unitIndex])
                }
                // For example, a.jpg at 2048 bytes with no badges becomes a.jpg，2.00 KB.
                semantics.contentDescription = name + "，" + formatByteSize + badgeDescription + alterationBadgeDescription
                // The selected property is written only for selectable items. Otherwise it is left
                // unset, so non-selectable items expose no selection state.
                if (this.selectable) {
                    semantics.selected = this.selected
                }
            }
        }
    }
}
