/*
 * Shows the payment collection details page: a payment code card, a payment status card, scenic
 * area and payee details, a link to collection records, a voice alert switch and an offline
 * collection section, plus two dialogs, one for entering an amount and one for showing an
 * amount-specific QR code. PaymentCollectionDetailsRoute reads flows and fields from
 * PaymentCollectionDetailsViewModel and passes them to PaymentCollectionDetailsScreen, along with
 * lambdas that call back into the view model; the screen holds no state of its own. When branding
 * is enabled, PaymentCollectionDetailsScreen hands everything to
 * BrandedPaymentCollectionDetailsScreen; otherwise it draws its own layout. SetAmountDialog is a
 * controlled form: it shows the amount and remark it is given and reports every edit and button
 * press through callbacks.
 */
package com.dalnovik.follow.ui.payment.view

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.checkbox.IosSwitch
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.ui.payment.model.PayPageBrandingState
import com.dalnovik.follow.ui.payment.model.PayPageConfig
import com.dalnovik.follow.ui.payment.viewmodel.MerchantInfo
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Connects the view model to the stateless screen. Every argument is read during composition, so
 * when a collected flow emits, the route recomposes and the screen gets the new value. The lambdas
 * only forward clicks to the view model and do no work of their own.
 */
@Composable
fun PaymentCollectionDetailsRoute(
    model: PaymentCollectionDetailsViewModel = koinViewModel(),
) {
    // collectAsState turns each flow into Compose state. A new emission from any of them, such as
    // a fresh static code bitmap or a new scan time, triggers a recomposition of this route.
    val scenicName by model.currentScenicName.collectAsState()
    val staticPayCodeBitmap by model.staticPayCodeBitmap.collectAsState()
    val isVoiceBroadcast by model.isVoiceBroadcast.collectAsState()
    val scanSuccessTime by model.scanSuccessTime.collectAsState()
    val paymentSuccessData by model.paymentSuccessData.collectAsState()
    // These three are read as plain properties rather than collected flows. The screen picks up
    // their changes only if the view model backs them with Compose-observable state.
    val showAmountDialog = model.showAmountDialog
    val amount = model.amount
    val remark = model.remark

    val dynamicPayCodeBitmap by model.dynamicPayCodeBitmap.collectAsState()
    val payPageBrandingState by model.payPageBrandingState.collectAsState()

    // Registered during composition so it survives recomposition and can deliver a result back
    // here. StartIntentSenderForResult launches an IntentSender, and the ActivityResult it returns
    // is passed straight to onSaveQrCodeResult.
    val saveQrCodeActivityResultLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            model.onSaveQrCodeResult(result)
        }

    // scenicName.ifEmpty replaces only an empty name with the 暂无景区 placeholder, so a name made
    // only of spaces is shown as it is. onAmountChange and onRemarkChange receive objects built
    // from the model rather than lambdas, so those objects must be usable as (String) -> Unit.
    // getDisplayPhotographerName and getDisplayStoreNames are called on every recomposition of the
    // route. The launcher is passed into saveDynamicQrCode, so the view model starts the save
    // request and receives its result through the callback above.
    PaymentCollectionDetailsScreen(
        scenicName = scenicName.ifEmpty { "暂无景区" },
        staticPayCodeBitmap = staticPayCodeBitmap,
        isVoiceBroadcast = isVoiceBroadcast,
        scanSuccessTime = scanSuccessTime,
        paymentSuccessData = paymentSuccessData,
        showAmountDialog = showAmountDialog,
        amount = amount,
        remark = remark,
        onAmountChange = PaymentCollectionDetailsAmountCallback(model),
        onRemarkChange = PaymentCollectionDetailsRemarkCallback(model),
        onConfirmAmount = { model.confirmAmount() },
        onHideAmountDialog = { model.hideAmountDialog() },
        dynamicPayCodeBitmap = dynamicPayCodeBitmap,
        merchantInfo = model.merchantInfo,
        photographerName = model.getDisplayPhotographerName(),
        storeNames = model.getDisplayStoreNames(),
        onDismissQrCodeDialog = { model.dismissQrCodeDialog() },
        onActiveClick = { model.onActiveClick() },
        onReceiveVoiceChange = { model.onReceiveVoiceChange() },
        onRefresh = { model.refresh() },
        onBack = { model.navigateBack() },
        staffId = model.staffId,
        onSaveQrCode = {
            model.saveDynamicQrCode(saveQrCodeActivityResultLauncher)
        },
        onPaymentRecordClick = { model.onPaymentRecordClick() },
        brandingState = payPageBrandingState,
    )
}

/**
 * Stateless details screen: every value comes in as a parameter and every user action goes out
 * through a callback. The defaults let it render with no arguments. It composes up to three layers
 * in order: the branded screen or the default Scaffold, then the amount dialog when
 * showAmountDialog is true, then the QR code dialog when dynamicPayCodeBitmap is non-null.
 * scanSuccessTime and paymentSuccessData decide which status the two top cards show.
 */
@Composable
fun PaymentCollectionDetailsScreen(
    onBack: () -> Unit = {},
    scenicName: String = "",
    staffId: String = "",
    staticPayCodeBitmap: Bitmap? = null,
    onActiveClick: () -> Unit = {},
    onSaveQrCode: () -> Unit = {},
    onPaymentRecordClick: () -> Unit = {},
    onReceiveVoiceChange: () -> Unit = {},
    onRefresh: () -> Unit = {},
    isVoiceBroadcast: Boolean = false,
    scanSuccessTime: String? = null, // 如果不为空，显示静态码扫描成功状态
    paymentSuccessData: PaymentCollectionDetailsViewModel.PaymentSuccessData? = null, // 如果不为空，显示支付成功状态
    showAmountDialog: Boolean = false,
    amount: String = "",
    onAmountChange: (String) -> Unit = {},
    remark: String = "",
    onRemarkChange: (String) -> Unit = {},
    onConfirmAmount: () -> Unit = {},
    onHideAmountDialog: () -> Unit = {},
    dynamicPayCodeBitmap: Bitmap? = null,
    merchantInfo: PaymentCollectionDetailsViewModel.MerchantInfo =
        PaymentCollectionDetailsViewModel.MerchantInfo("", ""),
    photographerName: String = "-",
    storeNames: String = "-",
    onDismissQrCodeDialog: () -> Unit = {},
    brandingState: PayPageBrandingState =
        PayPageBrandingState(false, "", PayPageConfig.NalatiDefault),
) {
    // When branding is enabled, the whole page is delegated, and several parameters are renamed on
    // the way: scanSuccessTime becomes paymentProgressText, dynamicPayCodeBitmap becomes
    // qrCodeDialogBitmap and onHideAmountDialog becomes onDismissAmountDialog. staffId is not
    // among the arguments passed, so the branded screen does not receive it from here.
    if (brandingState.enabled) {
        BrandedPaymentCollectionDetailsScreen(
            onBack = onBack,
            bitmap = staticPayCodeBitmap,
            onActiveClick = onActiveClick,
            onSaveQrcode = onSaveQrCode,
            onPaymentRecordClick = onPaymentRecordClick,
            onReceiveVoiceChange = onReceiveVoiceChange,
            onRefresh = onRefresh,
            receiveVoiceEnabled = isVoiceBroadcast,
            paymentProgressText = scanSuccessTime,
            paymentSuccessData = paymentSuccessData,
            showAmountDialog = showAmountDialog,
            amount = amount,
            onAmountChange = onAmountChange,
            remark = remark,
            onRemarkChange = onRemarkChange,
            onConfirmAmount = onConfirmAmount,
            onDismissAmountDialog = onHideAmountDialog,
            qrCodeDialogBitmap = dynamicPayCodeBitmap,
            merchantInfo = merchantInfo,
            photographerName = photographerName,
            storeNames = storeNames,
            onDismissQrCodeDialog = onDismissQrCodeDialog,
            brandingState = brandingState,
        )
        // Returning here stops the default Scaffold and both dialogs below from also being
        // composed. The branded screen receives showAmountDialog and qrCodeDialogBitmap, so
        // showing those dialogs is left to it.
        return
    }
    // Default layout: the cards sit in one LazyColumn inside the Scaffold. The list is padded
    // first by the Scaffold's insets, so the title bar does not cover it, and then by 16dp on
    // every side.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "收款详情",
                onBack = onBack,
            )
        },
    ) { paddingValues ->
        LazyColumn(
            modifier =
                Modifier.fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp),
        ) {
            // 收款码区域
            item {
                // Top card. It shows either the success result or the payment code, never both,
                // and only paymentSuccessData decides which; scanSuccessTime has no effect on this
                // card.
                Column(
                    modifier =
                        Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .padding(vertical = 32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // paymentSuccessData is a parameter, so the smart cast to non-null holds
                    // inside this branch and orderAmount can be read directly. The inner Column
                    // repeats the outer card's clip, background and vertical padding, so the
                    // success content gets 32dp of padding inside the outer 32dp.
                    if (paymentSuccessData != null) {
                        // 被扫成功状态 - 显示支付成功信息
                        Column(
                            modifier =
                                Modifier.fillMaxWidth()
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(Color.White)
                                    .padding(vertical = 32.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // "付款成功" 标题
                            Text(
                                text = "付款成功",
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            // Color.Unspecified leaves the drawable's own colours as they are
                            // instead of tinting it with the current content colour.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_order_successful),
                                contentDescription = "付款成功",
                                modifier = Modifier.size(90.dp),
                                tint = Color.Unspecified,
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            // 支付金额
                            Text(
                                text = "¥ ${paymentSuccessData.orderAmount}",
                                color = Color.Black,
                                fontSize = 28.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    } else {
                        // 正常收款码状态
                        // 景区名称
                        Text(
                            text = scenicName,
                            color = Color.Black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        // QR Code
                        if (staticPayCodeBitmap != null) {
                            // The Bitmap is wrapped as an ImageBitmap for Compose on each
                            // recomposition. It is drawn at 182dp square, the same size as the
                            // placeholder below, so the layout keeps its size when the code loads.
                            Image(
                                bitmap = staticPayCodeBitmap.asImageBitmap(),
                                contentDescription = "二维码",
                                modifier = Modifier.size(182.dp),
                            )
                        } else {
                            // Shown whenever the static code bitmap is null, whatever the cause.
                            // The only way out offered here is the refresh row.
                            Column(
                                modifier =
                                    Modifier.size(182.dp)
                                        .clip(RoundedCornerShape(24.dp))
                                        .background(Color(0xFFF4F4F4)),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Text(
                                    text = "未选景区或网络问题",
                                    color = Color(0xFFEF4444),
                                    fontSize = 14.sp,
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                // The whole row, icon and text together, is the tap target, and it
                                // only calls onRefresh. The placeholder stays until the caller
                                // supplies a non-null staticPayCodeBitmap.
                                Row(
                                    modifier = Modifier.clickable { onRefresh() },
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // contentDescription is null because the text beside the icon
                                    // already says what the row does.
                                    Image(
                                        painter =
                                            painterResource(
                                                id = R.mipmap.icon_payment_code_refresh,
                                            ),
                                        contentDescription = null,
                                        modifier = Modifier.size(16.dp),
                                    )
                                    Spacer(modifier = Modifier.width(2.dp))
                                    Text(
                                        text = "点击刷新",
                                        color = Color(0xFF0073FF),
                                        fontSize = 14.sp,
                                    )
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(24.dp))
                        // 设置金额和保存二维码
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Only reports the tap through onActiveClick. This screen shows the
                            // amount dialog only when the caller sets showAmountDialog to true.
                            Text(
                                text = "设置金额",
                                modifier = Modifier.clickable { onActiveClick() },
                                color = Color(0xFF0073FF),
                                fontSize = 14.sp,
                            )
                            Spacer(modifier = Modifier.width(32.dp))
                            // Saving is left to the caller; in the route this calls
                            // saveDynamicQrCode with the activity-result launcher.
                            Text(
                                text = "保存二维码",
                                modifier = Modifier.clickable { onSaveQrCode() },
                                color = Color(0xFF0073FF),
                                fontSize = 14.sp,
                            )
                        }
                    }
                }
            }
            // 支付详情卡片
            item {
                // Status card. scanSuccessTime is checked first, so if it and paymentSuccessData
                // are both set, this card shows the in-progress line while the top card already
                // shows the success result. If both are null, the card is drawn as an empty white
                // block holding only its 16dp padding.
                Column(
                    modifier =
                        Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // 扫码成功支付中状态（静态码）
                    if (scanSuccessTime != null) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // scanSuccessTime is shown exactly as given; this screen neither
                            // parses nor formats it.
                            Text(
                                text = scanSuccessTime,
                                color = Color(0xFF4B5563),
                                fontSize = 14.sp,
                            )
                            Text(
                                text = "扫码成功支付中...",
                                color = Color(0xFF22C55E),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    } else if (paymentSuccessData != null) {
                        // 支付成功状态
                        Column {
                            // Each detail is a label on the left and a value on the right, pushed
                            // apart by SpaceBetween across the full width, with 6dp gaps between
                            // rows.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = "付款金额",
                                    color = TextColor563,
                                    fontSize = 14.sp,
                                )
                                // The text is ¥ and a space followed by orderAmount as given, so
                                // an orderAmount of 12.50 reads ¥ 12.50. No rounding or formatting
                                // happens here.
                                Text(
                                    text = "¥ ${paymentSuccessData.orderAmount}",
                                    color = Color(0xFF0073FF),
                                    fontSize = 14.sp,
                                )
                            }
                            Spacer(Modifier.height(6.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = "付款时间",
                                    color = TextColor563,
                                    fontSize = 14.sp,
                                )
                                Text(
                                    text = paymentSuccessData.payTime,
                                    color = Color.Black,
                                    fontSize = 14.sp,
                                )
                            }
                            Spacer(Modifier.height(6.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = "付款单号",
                                    color = TextColor563,
                                    fontSize = 14.sp,
                                )
                                Text(
                                    text = paymentSuccessData.orderNumber,
                                    color = Color.Black,
                                    fontSize = 14.sp,
                                )
                            }
                            // The remark row and the gap above it appear only for a non-empty
                            // remark, so a payment without a remark ends at the order number.
                            if (paymentSuccessData.remark.isNotEmpty()) {
                                Spacer(Modifier.height(6.dp))
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text(
                                        text = "备注信息",
                                        color = TextColor563,
                                        fontSize = 14.sp,
                                    )
                                    Text(
                                        text = paymentSuccessData.remark,
                                        color = Color.Black,
                                        fontSize = 14.sp,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // 景区和收款方信息卡片
            item {
                // Static information card. scenicName is the same value the top card shows, so in
                // the route it already carries the 暂无景区 placeholder when empty. staffId and
                // merchantInfo.name are shown as given, and an empty value leaves the right side
                // blank.
                Column(
                    modifier =
                        Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // 景区名称
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "景区名称",
                            color = TextColor563,
                            fontSize = 14.sp,
                        )
                        Text(
                            text = scenicName,
                            color = Color.Black,
                            fontSize = 14.sp,
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                    // 收款方
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "收款方",
                            color = Color(0xFF4B5563),
                            fontSize = 14.sp,
                        )
                        Text(
                            text = merchantInfo.name,
                            color = Color.Black,
                            fontSize = 14.sp,
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                    // 员工ID
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "员工ID",
                            color = Color(0xFF4B5563),
                            fontSize = 14.sp,
                        )
                        Text(
                            text = staffId,
                            color = Color.Black,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
            // 收款记录卡片
            item {
                // Modifier order matters here. clip comes before background and clickable, so the
                // white fill and the press ripple both follow the rounded corners. clickable comes
                // before padding, so the whole 52dp row, including its horizontal padding,
                // responds to taps.
                Row(
                    modifier =
                        Modifier.fillMaxWidth()
                            .height(52.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .clickable { onPaymentRecordClick() }
                            .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "收款记录",
                        color = Color(0xFF4B5563),
                        fontSize = 14.sp,
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = "arrow",
                        modifier = Modifier.size(18.dp),
                        tint = Color(0xFF9CA3AF),
                    )
                }
            }
            // 收款语音提醒
            item {
                // Unlike the record row, this row has no clickable modifier, so only the switch
                // itself toggles the voice alert.
                Row(
                    modifier =
                        Modifier.fillMaxWidth()
                            .height(52.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "收款到账语音提醒",
                        color = Color(0xFF4B5563),
                        fontSize = 14.sp,
                    )
                    // The new checked value is ignored and only the toggle is reported. checked
                    // follows isVoiceBroadcast, so the switch moves only after the caller updates
                    // that flag.
                    IosSwitch(
                        checked = isVoiceBroadcast,
                        onCheckedChange = { onReceiveVoiceChange() },
                    )
                }
            }
            // A 16dp gap, then the offline collection section with 8dp of bottom padding as the
            // last list items. The cards above have no spacing between them.
            item { Spacer(modifier = Modifier.height(16.dp)) }
            // 离线收款区域
            item { OfflineCollectionHomeSection(modifier = Modifier.padding(bottom = 8.dp)) }
        }
    }
    // 设置金额对话框
    if (showAmountDialog) {
        // Composed only while showAmountDialog is true. The dialog keeps no copy of the amount or
        // remark and reads them straight from these parameters.
        SetAmountDialog(
            amount = amount,
            onAmountChange = onAmountChange,
            remark = remark,
            onRemarkChange = onRemarkChange,
            onConfirm = onConfirmAmount,
            onDismiss = onHideAmountDialog,
        )
    }
    // QR码弹窗
    if (dynamicPayCodeBitmap != null) {
        // QrCodeDialog takes the MerchantInfo imported from the viewmodel package, not the nested
        // PaymentCollectionDetailsViewModel.MerchantInfo this screen receives, so the name and
        // company are copied across. This local val shadows the parameter of the same name inside
        // this block only.
        val merchantInfo =
            MerchantInfo(
                name = merchantInfo.name,
                company = merchantInfo.company,
            )
        // Shown whenever a dynamic bitmap is present, together with the current amount string. It
        // leaves the screen only when the caller sets dynamicPayCodeBitmap back to null, typically
        // after onDismissQrCodeDialog.
        QrCodeDialog(
            qrCode = dynamicPayCodeBitmap,
            amount = amount,
            merchantInfo = merchantInfo,
            onDismiss = onDismissQrCodeDialog,
        )
    }
}

/**
 * Sets only a scenic name and turns the voice switch on. staticPayCodeBitmap, scanSuccessTime and
 * paymentSuccessData keep their null defaults, so in the default layout the refresh placeholder
 * shows instead of a QR code and the status card stays empty.
 */
@Preview
@Composable
fun PaymentCollectionDetailsScreenPreview() {
    PaymentCollectionDetailsScreen(
        scenicName = "测试景点",
        isVoiceBroadcast = true,
    )
}

// 设置金额弹窗页面
@Composable
fun SetAmountDialog(
    amount: String,
    onAmountChange: (String) -> Unit,
    remark: String,
    onRemarkChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Captured here so the buttons and the amount field's keyboard action can drop focus and close
    // the keyboard before the dialog's callbacks run. LocalSoftwareKeyboardController can be null,
    // hence the safe calls below.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Back press calls onDismiss, but a tap outside the card does nothing, so input typed so far
    // is not lost to a stray touch. Dismissing only reports the request; the dialog stays until
    // the caller sets showAmountDialog to false.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
        ),
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
        ) {
            // The amount field below uses a decimal keyboard on a single line, and its Next key
            // clears focus instead of moving to the remark field. Both fields are controlled: each
            // keystroke goes to onAmountChange or onRemarkChange, and the shown text changes only
            // when the caller passes the new value back. The remark field shows up to four lines
            // within a fixed 100dp height.
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "收款金额",
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 20.dp),
                )
                // 金额输入
                OutlinedTextField(
                    value = amount,
                    onValueChange = onAmountChange,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                    textStyle =
                        TextStyle(
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                        ),
                    placeholder = { Text(text = "请输入金额") },
                    leadingIcon = { Text(text = "¥") },
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Decimal,
                            imeAction = ImeAction.Next,
                        ),
                    keyboardActions =
                        KeyboardActions(
                            onNext = { focusManager.clearFocus() },
                        ),
                    singleLine = true,
                    shape = RoundedCornerShape(8.dp),
                    colors =
                        TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = Color.Black,
                            focusedContainerColor = Color(0xFFF4F4F4),
                            unfocusedContainerColor = Color(0xFFF4F4F4),
                            focusedIndicatorColor = Color(0xFFFFFFFF),
                            unfocusedIndicatorColor = Color(0xFFFFFFFF),
                        ),
                )
                // 备注标签
                Text(
                    text = "备注 (选填)",
                    color = TextColor563,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
                // 备注输入
                OutlinedTextField(
                    value = remark,
                    onValueChange = onRemarkChange,
                    modifier = Modifier.fillMaxWidth().height(100.dp).padding(bottom = 4.dp),
                    placeholder = { Text(text = "请输入备注") },
                    shape = RoundedCornerShape(8.dp),
                    maxLines = 4,
                    colors =
                        TextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = Color.Black,
                            focusedIndicatorColor = Color(0xFF0073FF),
                            unfocusedIndicatorColor = Color(0xFFE5E7EB),
                        ),
                )
                // 字数统计
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // remark.length counts the UTF-16 characters of the current remark, so a
                    // remark of 好的 shows 2/200. This Text only displays the count; it does not
                    // limit the input.
                    Text(
                        text = "${remark.length}/200",
                        color = Color(0xFF9CA3AF),
                        fontSize = 12.sp,
                        modifier = Modifier.padding(bottom = 16.dp),
                    )
                }
                // 按钮行
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel clears focus and hides the keyboard first, then calls onDismiss, the
                    // same callback the back press uses.
                    Button(
                        onClick = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                            // 关闭弹窗
                            onDismiss()
                        },
                        modifier = Modifier.width(84.dp).height(38.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors =
                            ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFEFF6FF),
                                contentColor = Primary,
                            ),
                    ) {
                        Text("取消", fontSize = 16.sp)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // Confirm is enabled only for text that parses to a number above zero. 12.5
                    // gives 12.5 > 0, which enables it; 0 or -3 give false; abc gives null, and
                    // null == true is false; an empty or blank string is rejected by isNotBlank
                    // before parsing. On click it drops focus and hides the keyboard before
                    // calling onConfirm, and closing the dialog is left to the caller.
                    Button(
                        onClick = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                            onConfirm()
                        },
                        modifier = Modifier.width(84.dp).height(38.dp),
                        enabled = amount.isNotBlank() && amount.toDoubleOrNull()?.let { it > 0 } == true,
                        shape = RoundedCornerShape(8.dp),
                        colors =
                            ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF0073FF),
                                contentColor = Color.White,
                                disabledContainerColor = Color(0xFF0073FF).copy(alpha = 0.5f),
                            ),
                    ) {
                        Text("确定", fontSize = 16.sp)
                    }
                }
            }
        }
    }
}
