package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.IosShare
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
private fun TravelAlbumBottomBar(
    isEditing: Boolean,
    selectedCount: Int,
    onAction: () -> Unit,
    onPrimary: () -> Unit,
    onDanger: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TravelAlbumDetailColors.White)
            .navigationBarsPadding(),
    ) {
        HorizontalDivider(
            color = TravelAlbumDetailColors.Border.copy(alpha = 0.65f),
            thickness = 0.5.dp,
        )
        Box(modifier = Modifier.padding(horizontal = 18.dp, vertical = 12.dp)) {
            if (isEditing) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Button(
                        onClick = onPrimary,
                        enabled = selectedCount > 0,
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .semantics {
                                role = Role.Button
                                // This replaces the short visible label for screen readers and
                                // carries the live count, for example "已选择 3 张" when three photos
                                // are selected. At zero it still announces 0 while the button is
                                // disabled.
                                contentDescription = "编辑选中照片，已选择 $selectedCount 张"
                            },
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = TravelAlbumDetailColors.Primary,
                            disabledContainerColor = TravelAlbumDetailColors.Primary.copy(alpha = 0.45f),
                            disabledContentColor = TravelAlbumDetailColors.White,
                        ),
                    ) {
                        // The icon has a null description, so the button's own description is not
                        // read twice.
                        Icon(Icons.Outlined.Edit, contentDescription = null)
                        Spacer(Modifier.width(8.dp))
                        Text("编辑", fontWeight = FontWeight.Bold)
                    }
                    Button(
                        onClick = onDanger,
                        enabled = selectedCount > 0,
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .semantics {
                                role = Role.Button
                                contentDescription = "删除选中照片，已选择 $selectedCount 张"
                            },
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = TravelAlbumDetailColors.Danger,
                            disabledContainerColor = TravelAlbumDetailColors.Danger.copy(alpha = 0.45f),
                            disabledContentColor = TravelAlbumDetailColors.White,
                        ),
                    ) {
                        Icon(Icons.Outlined.Delete, contentDescription = null)
                        Spacer(Modifier.width(8.dp))
                        Text("删除", fontWeight = FontWeight.Bold)
                    }
                }
            } else {
                // This button has no enabled condition, so sharing is always available outside
                // editing mode.
                Button(
                    onClick = onAction,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = TravelAlbumDetailColors.Primary,
                    ),
                ) {
                    Icon(Icons.Outlined.IosShare, contentDescription = null)
                    Spacer(Modifier.width(8.dp))
                    Text("分享相册", fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
