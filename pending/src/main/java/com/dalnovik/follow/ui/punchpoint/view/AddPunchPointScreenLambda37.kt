/*
 * Fills a lazy column with the add-punch-point form, adding the title, subtitle, description,
 * remark and item list each as its own lazy item. The constructor holds every value and callback
 * these items need, and invoke only reads them, so showing changed form values takes a new
 * instance. Both branches add the same five items in the same order; they differ only in the ids
 * passed to the helper lambdas and in the composable keys.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddScreenLambda3
import com.dalnovik.follow.ui.sample.view.UploadSampleScreenLambda66
import com.dalnovik.follow.ui.wildreport.view.WildReportScreensLambda189

class AddPunchPointScreenLambda37(
    @JvmField val title: String,
    @JvmField val onTitleChange: Function1<*, *>,
    @JvmField val subtitle: String,
    @JvmField val onSubtitleClick: Function0<*>,
    @JvmField val description: String,
    @JvmField val onDescriptionChange: Function1<*, *>,
    @JvmField val remark: String,
    @JvmField val onRemarkChange: Function1<*, *>,
    @JvmField val items: List<*>,
    @JvmField val onAddClick: Function0<*>,
    @JvmField val onItemEdit: Function1<*, *>,
    @JvmField val onItemChange: Function1<*, *>,
    // Selects which of the merged lambdas this instance runs.
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // The title is read once into str and used by whichever branch runs.
        val str = this.title
        when (this.classId) {
            0 -> {
                val lazyColumn = obj as LazyListScope
                // Each item wraps its content in composableLambdaInstance with a fixed key and
                // tracking on, which keeps each item's identity stable across recompositions.
                lazyColumn.item(content = composableLambdaInstance(1340354824, true, UploadSampleScreenLambda66(3, str, this.onTitleChange)))
                // The subtitle gets a click callback rather than a change callback, unlike the
                // text fields around it.
                lazyColumn.item(content = composableLambdaInstance(-1162563983, true, WildReportScreensLambda189(this.subtitle, this.onSubtitleClick, 1)))
                lazyColumn.item(content = composableLambdaInstance(1905191632, true, UploadSampleScreenLambda66(4, this.description, this.onDescriptionChange)))
                lazyColumn.item(content = composableLambdaInstance(677979951, true, UploadSampleScreenLambda66(5, this.remark, this.onRemarkChange)))
                // The last item gets the whole item list plus three callbacks, for adding an item,
                // editing one item and changing one item.
                lazyColumn.item(content = composableLambdaInstance(-549231730, true, PmProjectAddScreenLambda3(2, this.items, this.onAddClick, this.onItemEdit, this.onItemChange)))
                // Unit is returned only to satisfy the Any? return type; the real work is the
                // items added to the scope.
                return Unit
            }
            else -> {
                val lazyColumn2 = obj as LazyListScope
                // This branch repeats the layout of branch 0 with other helper ids and other keys,
                // so the two variants never share a composable group.
                lazyColumn2.item(content = composableLambdaInstance(94986597, true, UploadSampleScreenLambda66(6, str, this.onTitleChange)))
                lazyColumn2.item(content = composableLambdaInstance(-1545110130, true, WildReportScreensLambda189(this.subtitle, this.onSubtitleClick, 2)))
                lazyColumn2.item(content = composableLambdaInstance(1665397037, true, UploadSampleScreenLambda66(7, this.description, this.onDescriptionChange)))
                lazyColumn2.item(content = composableLambdaInstance(580936908, true, UploadSampleScreenLambda66(8, this.remark, this.onRemarkChange)))
                lazyColumn2.item(content = composableLambdaInstance(-503523221, true, PmProjectAddScreenLambda3(3, this.items, this.onAddClick, this.onItemEdit, this.onItemChange)))
                return Unit
            }
        }
    }
}
