/*
 * Closed set of reasons to prompt an exit: three fixed cases, plus one carrying free message text.
 */
package com.dalnovik.follow.ui.operatingarea.viewmodel

sealed interface OperatingAreaExitPrompt {
    data object EmptyAreaList : OperatingAreaExitPrompt
    data object NoParsableFenceData : OperatingAreaExitPrompt
    data object InvalidNavigationArgs : OperatingAreaExitPrompt
    data class BackendMessage(val message: String) : OperatingAreaExitPrompt
}
