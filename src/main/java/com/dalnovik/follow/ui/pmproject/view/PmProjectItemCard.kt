/*
 * Draws one row of the store manager's project list: a rounded white card whose content comes from
 * ProjectCardContent, with a detail button below it. The caller owns the selection. It passes
 * isSelected in and gets taps back through onSelectClick and onDetailClick. showHintToast passes
 * its message straight to Toaster.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.project.view.ProjectCardContent
import com.hjq.toast.Toaster

/** 项目管理列表的一项：点击卡片切换选中，按钮打开详情。 */
@Composable
fun ProjectItemCard(item: ProjectItem, isSelected: Boolean, onDetailClick: () -> Unit, onSelectClick: () -> Unit) {
    // clip comes before background so the white fill gets the rounded corners. clickable comes
    // before padding so the padding area also toggles selection. An unselected card still has a
    // border, in white, so it keeps the same size as a selected one.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .border(1.dp, if (isSelected) Primary else Color.White, RoundedCornerShape(8.dp))
            .clickable(onClick = onSelectClick)
            .padding(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) { ProjectCardContent(item) }
        // The button handles its own tap, so opening the detail does not also toggle the card's
        // selection.
        Button(
            onClick = onDetailClick,
            modifier = Modifier.align(Alignment.End),
            colors = ButtonDefaults.buttonColors(containerColor = Primary),
            shape = RoundedCornerShape(6.dp)
        ) { Text(text = "查看详情", color = Color.White, fontSize = 14.sp) }
    }
}

/** 列表页的提示。 */
fun showHintToast(message: String) = Toaster.show(message)
