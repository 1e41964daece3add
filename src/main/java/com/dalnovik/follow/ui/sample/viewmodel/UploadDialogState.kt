/*
 * Carries an upload dialog's title and progress; hashCode and toString also fold in a constant
 * true, shown as visible=true.
 */
package com.dalnovik.follow.ui.sample.viewmodel

data class UploadDialogState(
    val title: String,
    val progress: Int
){
    override fun hashCode(): Int {
        var result = true.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + progress.hashCode()
        return result
    }

    override fun toString(): String {
        return "UploadDialogState(visible=true, title=$title, progress=$progress)"
    }
}
