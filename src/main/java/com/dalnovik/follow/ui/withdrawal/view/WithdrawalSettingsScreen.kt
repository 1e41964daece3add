/*
 * Builds a two-step Compose form for setting up a withdrawal bank card. WithdrawalSettingsScreen
 * collects the view model's uiState and five separate StateFlows (bank list, area list, three
 * popup-open flags), then uses state.currentStep to render either StepOneContent (holder name,
 * card front and back images, card number) or StepTwoContent (read-only recap, bank, province,
 * city, branch and verification code). Every user action goes straight to a view-model method. The
 * composables hold no form data of their own, only the measured width used to size each dropdown
 * menu. The bottom button calls onNextStep on step one and submit afterwards, and system back
 * returns from step two to step one.
 */
package com.dalnovik.follow.ui.withdrawal.view

import android.annotation.SuppressLint
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.button.VerificationCodeButton
import com.dalnovik.follow.ext.debounceClickable
import com.dalnovik.follow.ext.dashedBorder
import com.dalnovik.follow.network.model.response.AreasResponse
import com.dalnovik.follow.theme.BgGreyLight
import com.dalnovik.follow.theme.BgWhiteLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.common.view.AgreementRow
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.ui.common.view.TextInputWithTitleBorderView
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsUiState
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

// ---------------------------------------------------------------------------
// Bank card image upload for step 1
// ---------------------------------------------------------------------------

@Composable
private fun BankCardImageUploadSection(
    title: String,
    imageUrl: String,
    uploading: Boolean,
    onUpload: () -> Unit,
    onRemove: () -> Unit
) {
    // Shows a title above a dashed-border box with three looks: an empty tap target, the loaded
    // image with a delete button, or the image under a dimming overlay with a spinner while
    // uploading.
    Column {
        Text(
            text = title,
            fontSize = 14.sp,
            color = TextColor333,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(bottom = 4.dp)
        )
        // aspectRatio(2.1f) derives height from width, so a 315.dp wide box is 150.dp tall. clip
        // comes before dashedBorder, so the image inside is cut to the same 8.dp corners the
        // border follows.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.1f)
                .clip(RoundedCornerShape(8.dp))
                .dashedBorder(
                    color = Color(0xFFEEEEEE),
                    strokeWidth = 2.dp,
                    cornerRadius = 8.dp,
                    dashLength = 6.dp,
                    gapLength = 6.dp,
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The branch depends on imageUrl alone. uploading is read only when a URL is present,
            // so a blank URL shows the upload prompt even while uploading is true.
            if (imageUrl.isNotBlank()) {
                // ContentScale.Inside keeps the whole card image visible and never scales a small
                // image up beyond its own size.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Inside,
                )
                // Delete button
                if (!uploading) {
                    // Declared after the image, so it draws on top at the top-end corner. While
                    // uploading, this branch is replaced by the overlay, so onRemove cannot be
                    // triggered then.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(4.dp)
                            .size(20.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.5f))
                            .clickable { onRemove() },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Default.Close, "删除", Modifier.size(16.dp), tint = Color.White)
                    }
                } else {
                    // This full-size translucent layer covers the image with a white spinner and
                    // adds no click handler of its own.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.45f)),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = Color.White
                        )
                    }
                }
            } else {
                // The whole box is the tap target, and onUpload is the only action offered while
                // no image URL is set.
                Box(
                    modifier = Modifier.fillMaxSize().clickable { onUpload() },
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            Icons.Default.Add,
                            contentDescription = "上传",
                            modifier = Modifier.size(32.dp),
                            tint = Primary
                        )
                        Text(text = "点击上传图片", color = TextColor666, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Dropdown selectors
// ---------------------------------------------------------------------------


@Composable
private fun CityDropDown(
    selectedName: String,
    cities: List<AreasResponse.City>,
    expanded: Boolean,
    enabled: Boolean,
    onSelect: (AreasResponse.City) -> Unit,
    onToggle: () -> Unit,
    onDismiss: () -> Unit
) {
    var menuSize by remember { mutableStateOf(IntSize.Zero) }
    // Stays 0.dp until the first layout pass reports the field width. The DropdownMenu below is
    // sized from it, so after measurement the menu matches the field.
    var menuWidth by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    Box(
        modifier = Modifier.fillMaxWidth().height(54.dp).onGloballyPositioned { coordinates ->
            menuSize = coordinates.size
            // onGloballyPositioned reports pixels, and converting through density gives dp. For
            // example, a 1080 px wide field at density 3.0 becomes 360.dp, which is the menu
            // width.
            menuWidth = with(density){coordinates.size.width.toDp()}
        }.border(1.dp, Color(0xFFE0E0E0), shape = RoundedCornerShape(8.dp))
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // Selector
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(enabled = enabled) { onToggle() }
                .padding(vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows a grey placeholder when no city name is set, and the chosen name in the darker
            // text color once one is picked.
            Text(
                text = selectedName.ifEmpty { "请选择城市" },
                color = if (selectedName.isEmpty()) TextColor999 else TextColor333,
                fontSize = 16.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp)
            )
            // The arrow greys out together with the disabled row click above. StepTwoContent ties
            // enabled to whether a province code is set.
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                tint = if (enabled) TextColor333 else TextColor999,
                modifier = Modifier.padding(end = 12.dp)
            )
        }

        // Dropdown menu
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .width(with(density) { menuWidth })
                .heightIn(max = 200.dp)
        ) {
            // One item per city. The item whose name equals selectedName gets a Primary background
            // and white text, so matching is by name and equal names would all be highlighted. A
            // click reports the city first and then asks to close.
            cities.forEach { city ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = city.name,
                            color = if (city.name == selectedName) Color.White else TextColor333,
                            fontSize = 14.sp
                        )
                    },
                    onClick = { onSelect(city); onDismiss() },
                    modifier = Modifier.background(
                        if (city.name == selectedName) Primary else Color.White
                    )
                )
            }
        }
    }
}

/**
 * Province picker with the same measure-then-size layout as CityDropDown, but it is always
 * tappable. The toggle goes through debounceClickable with its own key, and a choice hands the
 * whole AreasResponse to onSelect before onDismiss.
 */
@Composable
private fun ProvinceCityDropDown(
    selectedName: String,
    provinces: List<AreasResponse>,
    expanded: Boolean,
    onSelect: (AreasResponse) -> Unit,
    onToggle: () -> Unit,
    onDismiss: () -> Unit
) {
    var menuSize by remember { mutableStateOf(IntSize.Zero) }
    var menuWidth by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .onGloballyPositioned { coordinates ->
                menuSize = coordinates.size
                // Same pixel-to-dp conversion as the city picker; the menu stays 0.dp wide until
                // this first runs.
                menuWidth = with(density) { coordinates.size.width.toDp() }
            }
            .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clip(RoundedCornerShape(8.dp))
                .debounceClickable(key = "province") { onToggle() }
                .padding(vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Placeholder in grey while selectedName is empty; otherwise the province name in the
            // darker color.
            Text(
                text = selectedName.ifEmpty { "请选择省份" },
                color = if (selectedName.isEmpty()) TextColor999 else TextColor333,
                fontSize = 16.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp)
            )
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                tint = TextColor333,
                modifier = Modifier.padding(end = 12.dp)
            )
        }

        // Menu width follows the measured field, and heightIn caps the menu at 200.dp, so a long
        // province list scrolls inside the menu instead of growing past that height.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .width(with(density) { menuWidth })
                .heightIn(max = 200.dp)
        ) {
            // Each province becomes one item, highlighted by a name match against selectedName.
            // onSelect runs before onDismiss, so the model receives the province before the close
            // request.
            provinces.forEach { province ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = province.name,
                            color = if (province.name == selectedName) Color.White else TextColor333,
                            fontSize = 14.sp
                        )
                    },
                    onClick = { onSelect(province); onDismiss() },
                    modifier = Modifier.background(
                        if (province.name == selectedName) Primary else Color.White
                    )
                )
            }
        }
    }
}


/**
 * Public bank picker working on plain strings. It is driven entirely by the caller: expandPop
 * opens it, onDismissRequest closes it, and a chosen name goes to onSelect before the close
 * request.
 */
@Composable
fun SelceterDropDown(
    expanded: Boolean,
    selectedName: String,
    dataList: List<String>,
    onSelect: (String) -> Unit,
    expandPop: () -> Unit,
    onDismissRequest: () -> Unit
) {
    var menuSize by remember { mutableStateOf(IntSize.Zero) }
    var menuWidth by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    Box(
        modifier = Modifier.fillMaxWidth().height(54.dp).onGloballyPositioned { coordinates ->
            menuSize = coordinates.size
            // Converts the measured pixel width to dp for the menu, so the bank list lines up with
            // the field edges.
            menuWidth = with(density){coordinates.size.width.toDp()}
        }.border(1.dp, Color(0xFFE0E0E0), shape = RoundedCornerShape(8.dp))
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // Bank selector
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clip(RoundedCornerShape(8.dp))
                .debounceClickable(key = "home_back"){
                    expandPop()
                }
                .padding(vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the chosen bank name, or the placeholder text when selectedName is empty.
            Text(
                text = selectedName.ifEmpty { "请选择银行" },
                color = TextColor999,
                fontSize = 16.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp)
            )
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                tint = TextColor333,
                modifier = Modifier
                    .padding(end = 12.dp)
            )
        }

        // Dropdown menu
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = Modifier
                .width(menuWidth)
                .heightIn(max = 200.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
        ) {
            // The current bank is marked by Primary text color rather than the filled background
            // the area pickers use. Items get no background of their own beyond the menu's white
            // rounded one.
            dataList.forEach { name ->
                DropdownMenuItem(
                    text = { Text(name, color = if (name == selectedName) Primary else TextColor333, fontSize = 14.sp) },
                    onClick = {
                        onSelect(name)
                        onDismissRequest()
                    }
                )
            }
        }
    }
}

/**
 * Shared bold 16.sp heading used at the top of each step's card section.
 */
@Composable
private fun SectionTitle(text: String) =
    Text(text, color = TextColor333, fontSize = 16.sp, fontWeight = FontWeight.Bold)

/**
 * Step one: every field is editable, and each edit or image action calls straight into the model.
 * Values come back only through state, so what is displayed is always the model's copy.
 */
@Composable
private fun StepOneContent(
    state: WithdrawalSettingsUiState,
    model: WithdrawalSettingsViewModel,
    activity: Activity?
) {
    SectionTitle("银行卡信息")

    TextInputWithTitleBorderView(
        title = "持卡人姓名",
        value = state.holderName,
        onValueChange = model::onHolderNamePicked,
        hint = "请输入姓名"
    )

    // Upload needs an Activity. When LocalContext is not one, activity is null, ?.let skips the
    // call and the tap does nothing. Removal needs no Activity.
    BankCardImageUploadSection(
        title = "银行卡正面",
        imageUrl = state.bankCardFrontImageUrl,
        uploading = state.bankCardFrontImageUploading,
        onUpload = { activity?.let(model::onSelectBankCardFrontImage) },
        onRemove = { model.onDeleteBankCardFrontImage() }
    )

    // Same wiring for the back side of the card, with its own URL, uploading flag and model
    // methods.
    BankCardImageUploadSection(
        title = "银行卡背面",
        imageUrl = state.bankCardBackImageUrl,
        uploading = state.bankCardBackImageUploading,
        onUpload = { activity?.let(model::onSelectBankCardBackImage) },
        onRemove = { model.onDeleteBankCardBackImage() }
    )

    // KeyboardType.Number only picks the soft keyboard layout. The shown value is whatever
    // onBankNoChange stores back into state.
    TextInputWithTitleBorderView(
        title = "银行卡号",
        value = state.bankNo,
        onValueChange = model::onBankNoChange,
        hint = "请输入银行卡号",
        keyboardType = KeyboardType.Number
    )
}

/**
 * Step two: a recap of step one plus bank location and OTP. The popup flags and lists arrive as
 * separate parameters because the screen collects them from their own flows, not from uiState.
 */
@Composable
private fun StepTwoContent(
    state: WithdrawalSettingsUiState,
    model: WithdrawalSettingsViewModel,
    bankList: List<String>,
    bankPopExpanded: Boolean,
    provincePopExpanded: Boolean,
    cityPopExpanded: Boolean,
    areasList: List<AreasResponse>
) {
    SectionTitle("银行卡信息")

    // Holder name (read-only)
    Column {
        Text(
            text = "持卡人姓名",
            fontSize = 14.sp,
            color = TextColor333,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(bottom = 4.dp)
        )
        // Read-only recap of the step-one holder name. It is a plain Text in a grey box with no
        // input, so it can only change by going back to step one.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp)
                .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(8.dp))
                .background(Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = state.holderName, color = TextColor333, fontSize = 14.sp)
        }
    }

    // Bank no (read-only)
    Column {
        Text(
            text = "银行卡号",
            fontSize = 14.sp,
            color = TextColor333,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(bottom = 4.dp)
        )
        // Card number recap with the same read-only box; editing again requires returning to step
        // one.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp)
                .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(8.dp))
                .background(Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = state.bankNo, color = TextColor333, fontSize = 14.sp)
        }
    }

    Spacer(Modifier.height(8.dp))

    // Bank name dropdown
    Text(
        text = "开户银行",
        fontSize = 14.sp,
        color = TextColor333,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(bottom = 4.dp)
    )

    // The bank menu opens through expandBankPop and closes through collapseScenicPop. A picked
    // name goes to onBankPopSelect, and the open flag comes from the bankPopExpanded flow.
    SelceterDropDown(
        expanded = bankPopExpanded,
        selectedName = state.bankName,
        dataList = bankList,
        onSelect = model::onBankPopSelect,
        expandPop = model::expandBankPop,
        onDismissRequest = model::collapseScenicPop
    )

    // Province dropdown
    Text(
        text = "银行所在省",
        fontSize = 14.sp,
        color = TextColor333,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(top = 8.dp, bottom = 4.dp)
    )
    // The province list comes from the areasList flow. Picking one passes the full AreasResponse
    // to onProvinceSelect, and open or closed state comes from provincePopExpanded.
    ProvinceCityDropDown(
        selectedName = state.provinceName,
        provinces = areasList,
        expanded = provincePopExpanded,
        onSelect = model::onProvinceSelect,
        onToggle = model::expandProvincePop,
        onDismiss = model::collapseProvincePop
    )

    // City dropdown
    Text(
        text = "银行所在市",
        fontSize = 14.sp,
        color = TextColor333,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(top = 8.dp, bottom = 4.dp)
    )
    // Fetched from the model on every recomposition of this step, not read from state, so the city
    // menu follows whichever province the model holds at that moment.
    val citiesForSelectedProvince = model.getCitiesForSelectedProvince()
    // A blank provinceCode, meaning no province chosen yet, keeps the city picker disabled: no
    // toggle on tap and a grey arrow.
    val provinceSelected = state.provinceCode.isNotBlank()
    CityDropDown(
        selectedName = state.cityName,
        cities = citiesForSelectedProvince,
        expanded = cityPopExpanded,
        enabled = provinceSelected,
        onSelect = model::onCitySelect,
        onToggle = model::expandCityPop,
        onDismiss = model::collapseCityPop
    )

    // Branch name
    TextInputWithTitleBorderView(
        title = "支行名称",
        value = state.branchName,
        onValueChange = model::onBranchChange,
        hint = "请输入支行名称"
    )

    // Security verification
    Spacer(Modifier.height(8.dp))
    SectionTitle("安全验证")

    // Bottom alignment lines the fixed-width button up with the code input rather than with the
    // hint text stacked above it in the weighted column.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // This is the only weighted child, so it takes all the width left after the 100.dp button
        // and the 8.dp gap.
        Box(modifier = Modifier.weight(2f)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(Modifier.height(8.dp))
                // The phone number is read from model.getUserPhone() during composition, not from
                // uiState.
                Text(
                    "验证码将发送至：${model.getUserPhone()}",
                    color = TextColor666,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(Modifier.height(8.dp))
                TextInputBorderView(
                    value = state.verificationCode,
                    onValueChange = model::onPhoneCodeChange,
                    hint = "请输入验证码",
                    keyboardType = KeyboardType.Number,
                    fontSize = 14.sp
                )
            }
        }

        // The countdown value comes from state. How the button looks or blocks clicks for a given
        // value is decided inside VerificationCodeButton, and each click it passes on calls
        // requestOtp.
        VerificationCodeButton(
            countdown = state.otpCountdown,
            onClick = { model.requestOtp() },
            modifier = Modifier.width(100.dp),
        )
    }
}

// ---------------------------------------------------------------------------
// Entry points
// ---------------------------------------------------------------------------

@Composable
fun WithdrawalRoute(model: WithdrawalSettingsViewModel = koinViewModel()) {
    // Route entry resolves the view model through Koin and leaves onDismiss and onSuccess at their
    // defaults.
    WithdrawalSettingsScreen(model = model)
}

/**
 * Screen root: collects state, shows toasts as snackbars, handles system back, and lays out a
 * scrolling card above a fixed agreement-and-button bar whose behavior switches on currentStep.
 */
@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun WithdrawalSettingsScreen(
    onDismiss: () -> Unit = {},
    onSuccess: (() -> Unit)? = null,
    model: WithdrawalSettingsViewModel = koinViewModel()
) {
    // Each collectAsState recomposes the screen when its flow emits, and the step composables
    // receive the plain values.
    val state by model.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // as? yields null when the context is not an Activity, such as a wrapped context.
    // StepOneContent then ignores upload taps.
    val activity = context as? Activity

    // These five flows live beside uiState in the view model and are collected separately, so a
    // change in any of them recomposes the screen.
    val bankList by model.bankList.collectAsState()
    val bankPopExpanded by model.bankPopExpanded.collectAsState()
    val provincePopExpanded by model.provincePopExpanded.collectAsState()
    val cityPopExpanded by model.cityPopExpanded.collectAsState()
    val areasList by model.areasList.collectAsState()

    // Toast
    LaunchedEffect(state.toast) {
        val message = state.toast
        if (!message.isNullOrEmpty()) {
            // showSnackbar suspends until the snackbar is gone. Launching it in the screen scope
            // lets consumeToast run right away instead of after the message disappears.
            scope.launch { snackbarHostState.showSnackbar(message) }
            // LaunchedEffect restarts only when state.toast changes. The same text shows again
            // only if the value changes to something else in between.
            model.consumeToast()
        }
    }

    // Back: return to step one from step two, otherwise leave the screen
    BackHandler(enabled = true) {
        // On step 1 back leaves the screen, and on any other step it returns to step one. The
        // title bar back button below always calls navigateBack, even on step two.
        if (state.currentStep == 1) model.navigateBack() else model.onBackToStep1()
    }

    Scaffold(
        topBar = {
            AppTitleBar(
                title = "提现设置",
                onBack = model::navigateBack
            )
        },
        containerColor = BgGreyLight
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // weight(1f) gives the scrolling form all the height left after the bottom bar, so the
            // agreement row and button stay pinned while the card scrolls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = BgWhiteLight)
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Only step 1 is tested here, so every other currentStep value renders
                        // step two.
                        if (state.currentStep == 1) {
                            StepOneContent(state, model, activity)
                        } else {
                            StepTwoContent(state,model,bankList,bankPopExpanded,provincePopExpanded,cityPopExpanded,areasList)
                        }
                    }
                }
            }

            // Agreement and submit button
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The checkbox's new value is ignored, and onToggleAgree flips isAgree in the
                // model, which the checkbox then reads back.
                AgreementRow(
                    checked = state.isAgree,
                    onCheckedChange = { model.onToggleAgree() },
                    onPrivacyClick = model::goPrivacyPolicy,
                    onUserAgreementClick = model::goUserAgreement,
                    modifier = Modifier.padding(vertical = 8.dp)
                )

                // Label, enabled flag and action all branch on the same currentStep test. Step 1
                // uses canGoNextStep and onNextStep; otherwise canSubmit and submit. Both flags
                // come precomputed in state.
                AppButton(
                    text = if (state.currentStep == 1)
                        "下一步"
                    else
                        "确认提交",
                    enabled = if (state.currentStep == 1)
                        state.canGoNextStep
                    else
                        state.canSubmit,
                    onClick = {
                        if (state.currentStep == 1) model.onNextStep() else model.submit()
                    },
                    modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 16.dp)
                )
            }
        }
    }
}

@Preview
@Composable
private fun WithdrawalSettingsScreenPreview() {
    // Renders the screen with every parameter at its default, including the Koin-resolved model.
    WithdrawalSettingsScreen()
}
