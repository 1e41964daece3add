/*
 * Renders the order-source field of an order form: a summary card that shows the chosen acquirer
 * and referral order, or a hint when nothing is chosen. Tapping the card opens a two-level bottom
 * sheet. The first level lists people; picking one switches to the second level, which lists that
 * person's leads as returned by leadsForPerson, with a spinner while isLeadsLoading is true.
 * Picking a lead reports a new OrderSourceSelection and closes the sheet. Local state tracks the
 * sheet, its level, the person being browsed (separate from the committed selection) and the image
 * preview. SourceLeadContent draws lead details for both the compact summary and the full list
 * items.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.common.dialog.MediaPreviewDialog
import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.order.model.OrderSourceLead
import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.order.model.OrderSourceSelection

/**
 * selection is the committed choice, and null means none. onSelectionChange fires only when a lead
 * is tapped while a browsed person exists. onPersonClick fires each time a person is picked, so
 * the caller can load that person's leads and drive isLeadsLoading.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderSourcePicker(
    selection: OrderSourceSelection?,
    onSelectionChange: (OrderSourceSelection) -> Unit,
    callPhone: (String) -> Unit,
    people: List<OrderSourcePerson>,
    leadsForPerson: (OrderSourcePerson) -> List<OrderSourceLead>,
    onSheetOpen: () -> Unit,
    onPersonClick: (OrderSourcePerson) -> Unit,
    isLeadsLoading: Boolean = false,
) {
    // Whether the bottom sheet is shown. Dismissing the sheet or choosing a lead sets it back to
    // false.
    var showSheet by remember { mutableStateOf(false) }
    // The starting value matters only before the first open, because every tap on the field
    // overwrites it.
    var menuLevel by remember { mutableStateOf(OrderSourceMenuLevel.PERSON) }
    // The person whose leads the sheet is browsing. It stays apart from selection.person until a
    // lead is picked, so leaving the sheet without picking never changes the committed choice.
    var selectedPerson by remember { mutableStateOf<OrderSourcePerson?>(null) }
    // These are the image URLs handed to the preview dialog. They are set together with the index
    // below and kept after the dialog closes.
    var previewImageUrls by remember { mutableStateOf<List<String>>(emptyList()) }
    // A non-null value opens the preview at that position. Null hides the preview.
    var previewImageIndex by remember { mutableStateOf<Int?>(null) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, Color(0xFFE6EAF0), RoundedCornerShape(8.dp))
            .background(Color(0xFFF9FAFC))
            .clickable {
                // The caller's hook runs first, and then the sheet state is reset from the current
                // selection on every open.
                onSheetOpen()
                selectedPerson = selection?.person
                // With a committed selection, the sheet reopens directly on that person's leads,
                // so the user sees their current choice. Without one, it starts at the person
                // list.
                menuLevel = if (selection == null) OrderSourceMenuLevel.PERSON else OrderSourceMenuLevel.LEAD
                showSheet = true
            }
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = "订单来源",
                    color = TextColor563,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
                // Until something is chosen, the summary shows only a hint line and no divider or
                // lead details.
                if (selection == null) {
                    Text(
                        text = "选择获客员及其创建的带客单",
                        color = TextColor666,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                } else {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier.padding(top = 4.dp),
                    ) {
                        Text(
                            text = selection.person.name,
                            color = TextColor333,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        // The phone number is omitted when it is blank, so an empty phone leaves
                        // no gap after the name.
                        if (selection.person.phone.isNotBlank()) {
                            Text(
                                text = selection.person.phone,
                                color = TextColor666,
                                fontSize = 13.sp,
                                modifier = Modifier.padding(start = 10.dp),
                            )
                        }
                    }
                }
            }
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = "选择订单来源",
                tint = Primary,
                modifier = Modifier.size(20.dp),
            )
        }

        // phoneClickable is false here, so a tap on the customer phone is not handled by the text
        // and reaches this card, which opens the sheet. Image thumbnails keep their own click, so
        // tapping one opens the preview instead of the sheet.
        if (selection != null) {
            HorizontalDivider(color = Color(0xFFE9EDF3))
            SourceLeadContent(
                lead = selection.lead,
                onImageClick = { urls, index ->
                    previewImageUrls = urls
                    previewImageIndex = index
                },
                compact = true,
                phoneClickable = false,
            )
        }
    }

    if (showSheet) {
        ModalBottomSheet(
            onDismissRequest = { showSheet = false },
            containerColor = Color.White,
        ) {
            // The sheet content is capped at 82% of the available height, and bottom padding keeps
            // it clear of the navigation bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.82f)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp),
            ) {
                // Only the current level is drawn. Switching menuLevel swaps the whole sheet body
                // without opening a new sheet.
                when (menuLevel) {
                    OrderSourceMenuLevel.PERSON -> {
                        Text(
                            text = "选择获客员",
                            color = TextColor333,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            text = "选择人员后，再选择该人员创建的带客单",
                            color = TextColor666,
                            fontSize = 13.sp,
                            modifier = Modifier
                                .padding(top = 5.dp, bottom = 14.dp),
                        )
                        // With no people there is nothing to drill into, so a centred message
                        // replaces the list.
                        if (people.isEmpty()) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 32.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = "暂无合作获客员",
                                    color = TextColor666,
                                    fontSize = 14.sp,
                                )
                            }
                        } else {
                            LazyColumn(
                                verticalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                                // The highlight follows the committed selection's person key, not
                                // the browsed person. Picking a person records them as browsed,
                                // switches to the lead level, and then calls onPersonClick so the
                                // caller can start loading that person's leads.
                                items(people) { person ->
                                    SourcePersonItem(
                                        person = person,
                                        selected = selection?.person?.key == person.key,
                                        callPhone = callPhone,
                                        onClick = {
                                            selectedPerson = person
                                            menuLevel = OrderSourceMenuLevel.LEAD
                                            onPersonClick(person)
                                        },
                                    )
                                }
                            }
                        }
                    }

                    OrderSourceMenuLevel.LEAD -> {
                        // Copied into a local val because a delegated var cannot be smart-cast,
                        // and the null checks below need the cast.
                        val person = selectedPerson
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // The back arrow returns to the person list but keeps selectedPerson.
                            // Picking another person replaces it.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                                contentDescription = "返回获客员列表",
                                tint = TextColor333,
                                modifier = Modifier
                                    .size(28.dp)
                                    .clickable { menuLevel = OrderSourceMenuLevel.PERSON }
                                    .padding(3.dp),
                            )
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 10.dp),
                            ) {
                                // If no person is set, the name part is empty and only the suffix
                                // text is shown.
                                Text(
                                    text = "${person?.name.orEmpty()}创建的带客单",
                                    color = TextColor333,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                                Row(
                                    modifier = Modifier.padding(top = 3.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Tapping the phone text dials the browsed person's number
                                    // through callPhone.
                                    Text(
                                        text = person?.phone.orEmpty(),
                                        color = Primary,
                                        fontSize = 13.sp,
                                        modifier = Modifier.clickable { person?.let { callPhone(it.phone) } },
                                    )
                                    // The round call button appears only when there is a non-blank
                                    // number to dial.
                                    if (person != null && person.phone.isNotBlank()) {
                                        Spacer(modifier = Modifier.width(6.dp))
                                        AcquirerCallButton(
                                            phone = person.phone,
                                            callPhone = callPhone,
                                        )
                                    }
                                }
                            }
                        }
                        // While leads load, a spinner replaces the list, and leadsForPerson is not
                        // called.
                        if (isLeadsLoading) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 32.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(28.dp),
                                    color = Primary,
                                )
                            }
                        } else {
                            // leadsForPerson is called during composition, so it runs again on
                            // each recomposition of this branch. A null person or an empty result
                            // gives a list with no rows and no empty-state text.
                            val leads = person?.let(leadsForPerson).orEmpty()
                            LazyColumn(
                                verticalArrangement = Arrangement.spacedBy(12.dp),
                                modifier = Modifier.padding(top = 14.dp),
                                contentPadding = PaddingValues(bottom = 24.dp),
                            ) {
                                // A lead is marked selected only when both the person key and the
                                // lead key match the committed selection. A lead with the same key
                                // under a different browsed person is not marked.
                                items(leads) { lead ->
                                    SourceLeadItem(
                                        lead = lead,
                                        selected = selection?.person?.key == person?.key && selection?.lead?.key == lead.key,
                                        callPhone = callPhone,
                                        onImageClick = { urls, index ->
                                            previewImageUrls = urls
                                            previewImageIndex = index
                                        },
                                        onClick = {
                                            person?.let {
                                                // The new selection pairs the browsed person with
                                                // the tapped lead. Closing the sheet happens only
                                                // inside this let, so with a null person the tap
                                                // does nothing.
                                                onSelectionChange(
                                                    OrderSourceSelection(
                                                        person = it,
                                                        lead = lead,
                                                    ),
                                                )
                                                showSheet = false
                                            }
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The preview dialog stays open as long as previewImageIndex is non-null, and its dismiss
    // callback sets it back to null. Every URL is wrapped as a MediaPreviewItem with the same
    // second argument.
    previewImageIndex?.let { initialIndex ->
        MediaPreviewDialog(
            previewImageUrls.map { MediaPreviewItem(it, 1) },
            initialIndex,
        ) { previewImageIndex = null }
    }
}

/**
 * A person row in the sheet. The whole row is the select target, and the selected state only
 * changes the border and background tint.
 */
@Composable
private fun SourcePersonItem(
    person: OrderSourcePerson,
    selected: Boolean,
    callPhone: (String) -> Unit,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, if (selected) Primary else Color(0xFFE6EAF0), RoundedCornerShape(8.dp))
            .background(if (selected) Primary.copy(alpha = 0.05f) else Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = person.name,
                color = TextColor333,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = person.phone,
                color = TextColor666,
                fontSize = 14.sp,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
        // Here the call button is drawn whatever the phone value, unlike the lead-level header,
        // which hides it for a blank phone.
        AcquirerCallButton(
            phone = person.phone,
            callPhone = callPhone,
        )
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = "选择带客单",
            tint = TextColor666,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(20.dp),
        )
    }
}

/**
 * A lead card in the sheet. The whole card is clickable, and the bottom label has no click of its
 * own, so a tap anywhere on the card selects the lead.
 */
@Composable
private fun SourceLeadItem(
    lead: OrderSourceLead,
    selected: Boolean,
    callPhone: (String) -> Unit,
    onImageClick: (List<String>, Int) -> Unit,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, if (selected) Primary else Color(0xFFE6EAF0), RoundedCornerShape(8.dp))
            .background(if (selected) Primary.copy(alpha = 0.04f) else Color.White)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = "带客单",
                color = Primary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Primary.copy(alpha = 0.08f))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            )
            Spacer(modifier = Modifier.weight(1f))
            // The check mark is shown only for the lead matching the committed selection. The
            // spacer keeps the mark pinned to the right edge.
            if (selected) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = "已选择",
                    tint = Primary,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
        // The full, non-compact form shows up to four remark lines and an image placeholder when
        // there are no images. The customer phone dials through callPhone.
        SourceLeadContent(
            lead = lead,
            onImageClick = onImageClick,
            compact = false,
            onPhoneClick = callPhone,
        )
        // The label text and colours flip with selected, so the current choice reads as a pale tag
        // and the others as a solid button.
        Text(
            text = if (selected) "当前已选择" else "选择此带客单",
            color = if (selected) Primary else Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(if (selected) Primary.copy(alpha = 0.10f) else Primary)
                .padding(vertical = 10.dp),
        )
    }
}

/**
 * Emits its parts straight into the caller's column without a container of its own, so spacing
 * between parts comes from the caller's arrangement. Each part is skipped when its data is blank
 * or empty.
 */
@Composable
private fun SourceLeadContent(
    lead: OrderSourceLead,
    onImageClick: (List<String>, Int) -> Unit,
    compact: Boolean,
    onPhoneClick: (String) -> Unit = {},
    phoneClickable: Boolean = true,
) {
    // The customer phone row is left out entirely when the phone number is blank.
    if (lead.userPhone.isNotBlank()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = "客户手机号",
                color = TextColor666,
                fontSize = 12.sp,
            )
            // When phoneClickable is false, the text is drawn in the plain colour and has no click
            // handler, so taps fall through to the enclosing clickable.
            Text(
                text = lead.userPhone,
                color = if (phoneClickable) Primary else TextColor333,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .then(if (phoneClickable) Modifier.clickable { onPhoneClick(lead.userPhone) } else Modifier),
            )
        }
    }

    // The compact summary caps the remark at 2 lines, and the full card at 4 lines, with an
    // ellipsis when the text is cut off.
    if (lead.remark.isNotBlank()) {
        Text(
            text = lead.remark,
            color = TextColor333,
            fontSize = if (compact) 12.sp else 13.sp,
            lineHeight = if (compact) 18.sp else 20.sp,
            maxLines = if (compact) 2 else 4,
            overflow = TextOverflow.Ellipsis,
        )
    }

    val images = lead.images
    // With no images, only the full card shows the placeholder. The compact summary shows nothing,
    // and the early return skips the thumbnail row.
    if (images.isEmpty()) {
        if (!compact) {
            Text(
                text = "暂无图片",
                color = TextColor666,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFFF3F5F8))
                    .padding(vertical = 16.dp),
            )
        }
        return
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // At most three thumbnails are drawn, but a tap passes the full image list. With five
        // images, tapping the second sends all five with index 1, so the preview can show images
        // past the third.
        images.take(3).forEachIndexed { index, path ->
            AsyncImage(
                model = path,
                contentDescription = "带客单图片",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFFF3F5F8))
                    .clickable { onImageClick(lead.images, index) },
            )
        }
        // Fill the remaining slots so image cells keep the same width
        repeat(3 - images.take(3).size) {
            // With one image, this runs 3 - 1 = 2 times, so the thumbnail still takes a third of
            // the row instead of stretching to full width.
            Spacer(modifier = Modifier.weight(1f).aspectRatio(1f))
        }
    }
}

/**
 * A 32 dp round button that passes its phone to callPhone when tapped. The phone number is
 * included in its content description.
 */
@Composable
private fun AcquirerCallButton(
    phone: String,
    callPhone: (String) -> Unit,
) {
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(Color(0xFFEFF6FF))
            .clickable { callPhone(phone) },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Filled.Phone,
            contentDescription = "拨打$phone",
            tint = Primary,
            modifier = Modifier.size(16.dp),
        )
    }
}

/** The two levels of the source sheet: the acquirers, then one acquirer's referral orders. */
enum class OrderSourceMenuLevel { PERSON, LEAD }
