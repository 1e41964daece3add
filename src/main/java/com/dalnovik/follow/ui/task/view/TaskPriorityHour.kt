package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.MutableState

// Copies the urgent hour into the custom hour text; 0 and 2 clear it, negatives leave it as is.
private fun setCustomHourText(
    urgentHour: Int, customHourText: MutableState<String>
) {
    // A positive hour such as 5 becomes "5"; 2 falls through to the clearing branch.
    if (urgentHour > 0 && urgentHour != 2) {
        customHourText.value = urgentHour.toString()
    } else if (urgentHour == 0 || urgentHour == 2) {
        customHourText.value = ""
    }
}
