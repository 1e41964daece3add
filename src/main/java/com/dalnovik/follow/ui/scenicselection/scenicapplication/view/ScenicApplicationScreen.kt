/*
 * Renders the scenic application form from three flows of ScenicApplicationViewModel: the form
 * state, the upload dialog state and any pending application. Edits, image picks, deletes and
 * retries go straight to the view model's handlers; the screen itself keeps only the two flags
 * that open the province and city pickers. A pending record with status 1 turns every input off
 * and hides the agreement row and the submit button, while any other pending status shows its
 * reason in red above an editable form. Image tiles, picker fields and dialogs are private
 * composables fed with plain values and callbacks.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.checkbox.CustomCheckbox
import com.dalnovik.follow.ext.findActivity
import com.dalnovik.follow.theme.BgGreyLight
import com.dalnovik.follow.theme.ColorDanger
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.scenicselection.scenicapplication.data.CooperationType
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ImageUploadState
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.UploadDialogState
import org.koin.androidx.compose.koinViewModel

/** The scenic application page (route `scenicapplication`). */
@Composable
fun ScenicapplicationRoute(model: ScenicApplicationViewModel = koinViewModel()) {
    // The default resolves the view model through Koin for the current ViewModelStoreOwner;
    // passing a model in skips that lookup.
    ScenicApplicationScreen(model)
}

/**
 * Name, up to 20 images (uploaded one by one as they are picked), province and city, cooperation
 * type, remarks and the agreement. An application under review (status 1) is shown read-only.
 */
@Composable
fun ScenicApplicationScreen(model: ScenicApplicationViewModel) {
    val state by model.uiState.collectAsState()
    val upload by model.uploadDialogState.collectAsState()
    val pending by model.pendingApplication.collectAsState()
    // May be null when the context chain holds no Activity; the add tile then does nothing,
    // because selectImages is only called through activity?.let.
    val activity = LocalContext.current.findActivity()
    // True with no pending record and for any status other than 1, so a rejected record keeps the
    // form editable and the submit button shown.
    val enabled = pending?.status != 1
    // Picker visibility lives in the composable, not the view model; remember keeps it across
    // recompositions but not across a configuration change.
    val provincePicker = remember { mutableStateOf(false) }
    val cityPicker = remember { mutableStateOf(false) }
    Scaffold(
        topBar = { AppTitleBar(title = "景区入驻申请", onBackClick = model::navigateBack) },
        bottomBar = {
            if (enabled) {
                AppButton(
                    Modifier.fillMaxWidth().padding(16.dp).height(48.dp),
                    text = "提交申请",
                    enabled = state.canSubmit,
                    onClick = model::submitApplication,
                )
            }
        },
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            pending?.let {
                item {
                    // For a rejected record the reason falls back from rejectReason to auditNote
                    // to an empty string; with both null the line ends right after the colon.
                    val text = if (it.status == 1) "申请审核中" else "申请未通过：" + (it.rejectReason ?: it.auditNote.orEmpty())
                    Text(text, Modifier.padding(top = 12.dp), if (it.status == 1) TextColor333 else ColorDanger, fontSize = 14.sp)
                }
            }
            item {
                OutlinedTextField(
                    state.scenicName, model::onScenicNameChange, Modifier.fillMaxWidth().padding(top = 12.dp),
                    enabled = enabled, singleLine = true, label = { Text("景区名称") },
                )
            }
            item { Text("景区图片（${state.selectedImages.size}/20）", color = TextColor333) }
            item {
                // Delete and retry receive the tile's index in state.selectedImages, not the image
                // itself.
                ImageUploadSection(state.selectedImages, !enabled, { activity?.let(model::selectImages) }, model::deleteImage, model::retryUpload)
            }
            item { PickerField("所在省份", state.selectedProvince, enabled) { provincePicker.value = true } }
            // The city field opens only once cityList has entries, so its picker never shows an
            // empty list.
            item { PickerField("所在城市", state.selectedCity, enabled && state.cityList.isNotEmpty()) { cityPicker.value = true } }
            item {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("合作类型", color = TextColor333)
                    // One chip per CooperationType entry; a new entry also needs a branch in
                    // cooperationLabel, whose when has no else.
                    CooperationType.entries.forEach { type ->
                        FilterChip(
                            state.selectedCooperationType == type,
                            { model.onCooperationTypeSelected(type) },
                            { Text(cooperationLabel(type)) },
                            enabled = enabled,
                        )
                    }
                }
            }
            item {
                // The counter reads the length of state.remarks, so 12 characters show 备注（12/50）.
                OutlinedTextField(
                    state.remarks, model::onRemarksChange, Modifier.fillMaxWidth(), enabled = enabled,
                    label = { Text("备注（${state.remarks.length}/50）") },
                )
            }
            if (enabled) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The checkbox's own value is ignored; each tap just calls
                        // onAgreementToggle, and state.isAgreed decides the check mark.
                        CustomCheckbox(state.isAgreed, { model.onAgreementToggle() })
                        Text("我已阅读并同意景区入驻协议", Modifier.padding(start = 8.dp), TextColor333, fontSize = 14.sp)
                    }
                }
            }
        }
    }
    // The dialogs sit outside the Scaffold and receive the MutableState itself, so they can close
    // themselves after a choice or a dismiss.
    if (provincePicker.value) {
        // Only names are passed, so onProvinceSelected gets the tapped name string rather than an
        // index or the province object.
        OptionPickerDialog("选择省份", state.provinceList.map { it.name }, provincePicker, model::onProvinceSelected)
    }
    if (cityPicker.value) {
        OptionPickerDialog("选择城市", state.cityList.map { it.name }, cityPicker, model::onCitySelected)
    }
    // Shown only while the upload state is non-null and marked visible.
    upload?.takeIf { it.visible }?.let { UploadProgressDialog(it) }
}

/**
 * The when has no else, so a new CooperationType entry stops compilation here until it gets a
 * label.
 */
private fun cooperationLabel(type: CooperationType) = when (type) {
    CooperationType.PHOTOGRAPHER -> "摄影师"
}

/** The picked images in a row, then an add tile while fewer than 20 and not read-only. */
@Composable
private fun ImageUploadSection(
    images: List<ImageUploadState>,
    isReadOnly: Boolean,
    onAdd: () -> Unit,
    onDelete: (Int) -> Unit,
    onRetry: (Int) -> Unit,
) {
    // Picked images come first in order, then the add tile.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        itemsIndexed(images) { index, image ->
            Box(Modifier.size(80.dp), contentAlignment = Alignment.TopStart) {
                ImageItem(image, { onDelete(index) }, !isReadOnly, { onRetry(index) })
            }
        }
        // With 19 images the add tile still shows; at 20 it goes, matching the 20 in the counter
        // above the row.
        if (!isReadOnly && images.size < 20) {
            item {
                Box(
                    Modifier.size(80.dp).background(BgGreyLight, RoundedCornerShape(6.dp)).clickable(onClick = onAdd),
                    contentAlignment = Alignment.Center,
                ) { Text("+", color = TextColor999, fontSize = 28.sp) }
            }
        }
    }
}

/** One image: its upload progress while uploading, a retry tap after a failure, and a delete corner. */
@Composable
private fun ImageItem(imageState: ImageUploadState, onDelete: () -> Unit, showDeleteButton: Boolean, onRetry: () -> Unit) {
    Box(Modifier.size(80.dp)) {
        // Coil loads the picked uri and crops it to fill the 80dp square; the grey background
        // shows while it loads.
        AsyncImage(imageState.uri, null, Modifier.fillMaxSize().background(BgGreyLight), contentScale = ContentScale.Crop)
        // Uploading wins over an error when both are set; with neither, the plain image shows with
        // no overlay.
        when {
            imageState.isUploading -> Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = .4f)), Alignment.Center) {
                Text("${imageState.uploadProgress}%", color = Color.White, fontSize = 13.sp)
            }
            imageState.errorMessage != null -> Box(
                Modifier.fillMaxSize().background(Color.Black.copy(alpha = .5f)).clickable(onClick = onRetry),
                Alignment.Center,
            ) { Text("上传失败\n点击重试", color = Color.White, fontSize = 12.sp) }
        }
        // Drawn last in the Box, so the delete corner sits above either overlay and takes taps
        // before the retry layer.
        if (showDeleteButton) {
            Text(
                "×",
                Modifier.align(Alignment.TopEnd).background(Color.Black.copy(alpha = .5f)).clickable(onClick = onDelete).padding(horizontal = 6.dp),
                Color.White,
            )
        }
    }
}

/**
 * A bordered row with the label on the left and the value on the right; an empty value shows 请选择
 * in grey.
 */
@Composable
private fun PickerField(label: String, value: String, enabled: Boolean, onClick: () -> Unit) {
    // With enabled false the row ignores taps but still shows its value, which is how read-only
    // mode keeps the choice visible.
    Row(
        Modifier.fillMaxWidth().border(1.dp, BgGreyLight, RoundedCornerShape(6.dp)).clickable(enabled, onClick = onClick).padding(14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(label, color = TextColor333)
        Text(value.ifEmpty { "请选择" }, color = if (value.isEmpty()) TextColor999 else TextColor333)
    }
}

/** A list of names; a tap hands the name on and closes the picker. */
@Composable
private fun OptionPickerDialog(title: String, names: List<String>, visible: MutableState<Boolean>, onSelected: (String) -> Unit) {
    // A back press or a tap outside only hides the picker; nothing is selected.
    Dialog(onDismissRequest = { visible.value = false }) {
        Column(Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(16.dp)) {
            Text(title, color = TextColor333, fontSize = 17.sp)
            LazyColumn(Modifier.heightIn(max = 400.dp)) {
                items(names) { name ->
                    Text(name, Modifier.fillMaxWidth().clickable {
                        // The choice is handed on before the flag is cleared, so the caller's
                        // handler runs even though this dialog leaves composition on the next
                        // frame.
                        onSelected(name)
                        visible.value = false
                    }.padding(vertical = 12.dp), TextColor333)
                }
            }
        }
    }
}

@Composable
private fun UploadProgressDialog(state: UploadDialogState) {
    // The empty dismiss handler makes back presses and outside taps do nothing, so the dialog
    // stays until the view model stops marking it visible.
    Dialog(onDismissRequest = {}) {
        Column(
            Modifier.background(Color.White, RoundedCornerShape(12.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator()
            Text(state.title, Modifier.padding(top = 12.dp), TextColor333)
        }
    }
}
