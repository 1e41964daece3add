/*
 * Describes the camera-history catalog as one of four states: loading, loaded photos, empty with a
 * fixed message, or an error with its own message.
 */
package com.dalnovik.follow.ui.travelalbum.view

sealed interface CameraHistoryCatalogUiState {
    data object Loading : CameraHistoryCatalogUiState {
        override fun toString(): String = "Loading"
    }
    data class Loaded(val photos: List<CameraHistoryPhotoUiModel>) : CameraHistoryCatalogUiState
    /**
     * Its toString and hashCode are written out below, and toString shows the message.
     */
    object Empty : CameraHistoryCatalogUiState {
        val message: String = "\u76f8\u673a\u4e2d\u6ca1\u6709\u53ef\u5bfc\u5165\u7684\u7167\u7247"

        override fun hashCode(): Int = -1182504993

        override fun toString(): String = "Empty(message=${message})"
    }
    data class Error(val message: String) : CameraHistoryCatalogUiState
}
