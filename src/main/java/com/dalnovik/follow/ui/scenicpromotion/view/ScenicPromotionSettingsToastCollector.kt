/*
 * Receives each CharSequence from a collected flow and shows it as a toast through Toaster.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import com.hjq.toast.Toaster

import kotlinx.coroutines.flow.FlowCollector

class ScenicPromotionSettingsToastCollector : FlowCollector<CharSequence> {
    override suspend fun emit(value: CharSequence) {
        Toaster.show(value)
    }
}
