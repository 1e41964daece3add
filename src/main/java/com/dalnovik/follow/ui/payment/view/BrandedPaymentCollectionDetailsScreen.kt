/*
 * Renders a branded payment-collection screen in Jetpack Compose: a full-screen background image
 * sits behind a transparent Scaffold whose scrolling column shows a logo, a title, a subtitle, a
 * QR code or success card, an optional progress card and several translucent cards for info and
 * settings. All data comes in as parameters and every user action goes out through a callback, so
 * the caller owns the state; locally the screen keeps only its scroll position and a status-bar
 * effect. The branding config picks remote images loaded through Coil, and bundled drawables
 * chosen by scenicId are used when the config is blank or a load fails. Screen height and payment
 * state select one of three size tiers, whose sizes and spacings are passed down to the private
 * helpers below. The amount dialog and the enlarged-QR dialog are composed after the main box
 * whenever their flag or bitmap is set.
 */
package com.dalnovik.follow.ui.payment.view

import android.app.Activity
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.checkbox.IosSwitch
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.payment.model.PayPageBrandingState
import com.dalnovik.follow.ui.payment.viewmodel.MerchantInfo
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel
import com.dalnovik.follow.ui.payment.viewmodel.PaymentCollectionDetailsViewModel.PaymentSuccessData

/**
 * Shared brand palette; these are public top-level values, so other files in the package can use
 * them as well.
 */
val BrandNavy = Color(0xFF102D54)
val BrandMuted = Color(0xFF475569)
val GlassWhite = Color.White.copy(alpha = 0.90f)

/**
 * Stateless entry point: every visual choice is derived on each recomposition from brandingState,
 * the screen height and the payment fields, and every tap is forwarded to one of the callback
 * parameters.
 */
@Composable
fun BrandedPaymentCollectionDetailsScreen(
    onBack: () -> Unit,
    bitmap: Bitmap?,
    onActiveClick: () -> Unit,
    onSaveQrcode: () -> Unit,
    onPaymentRecordClick: () -> Unit,
    onReceiveVoiceChange: () -> Unit,
    onRefresh: () -> Unit,
    receiveVoiceEnabled: Boolean,
    paymentProgressText: String?,
    paymentSuccessData: PaymentSuccessData?,
    showAmountDialog: Boolean,
    amount: String,
    onAmountChange: (String) -> Unit,
    remark: String,
    onRemarkChange: (String) -> Unit,
    onConfirmAmount: () -> Unit,
    onDismissAmountDialog: () -> Unit,
    qrCodeDialogBitmap: Bitmap?,
    merchantInfo: PaymentCollectionDetailsViewModel.MerchantInfo,
    photographerName: String,
    storeNames: String,
    onDismissQrCodeDialog: () -> Unit,
    brandingState: PayPageBrandingState,
) {
    // Called first so the status-bar change is tied to the lifetime of this composable and is
    // undone when it leaves composition.
    BrandSystemBars()

    val context = LocalContext.current
    val config = brandingState.config
    val scenicId = brandingState.scenicId
    // Scenic area "125" uses the Sailimu artwork, every other one the Nalati artwork
    val backgroundRes = if (scenicId.trim() == "125") {
        R.drawable.payment_sailimu_background
    } else {
        R.drawable.payment_nalati_background
    }
    // Uses the same trimmed scenicId check as the background, so a value with surrounding spaces
    // such as " 125 " still selects the matching logo.
    val logoRes = if (scenicId.trim() == "125") R.drawable.payment_sailimu_logo else R.drawable.payment_nalati_logo

    // Read from the current configuration, so the size tier is recomputed whenever the
    // configuration reports a new height.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val hasProgress = paymentProgressText != null || paymentSuccessData != null
    // Shrink the layout on short screens or while a payment is shown
    val compact = screenHeightDp <= 700 || hasProgress
    // Worked example: at 760 dp with no payment in progress, compact is false and medium is true,
    // giving a 96 dp logo and a 190 dp QR box; at 700 dp, or whenever progress is shown, compact
    // wins; above 780 dp the largest sizes are used.
    val medium = !compact && screenHeightDp <= 780

    val logoHeight = if (compact) 82.dp else if (medium) 96.dp else 112.dp
    val qrSize = if (compact) 170.dp else if (medium) 190.dp else 210.dp
    // Always 8 dp smaller than qrSize in every tier, which leaves a 4 dp white margin around the
    // QR image inside its rounded box.
    val qrInnerSize = if (compact) 162.dp else if (medium) 182.dp else 202.dp
    val sectionSpacing = if (compact) 8.dp else if (medium) 10.dp else 12.dp
    val subtitleSpacing = if (compact) 16.dp else if (medium) 18.dp else 20.dp
    // Only two tiers here: medium and full screens share the same 52 dp row height.
    val entryRowHeight = (if (compact) 44 else 52).dp
    val infoRowVerticalPadding = (if (compact) 8 else 12).dp

    // Typed as Any because AsyncImage takes either a drawable resource id or an ImageRequest; a
    // blank URL goes straight to the bundled artwork without a network request.
    val backgroundModel: Any = if (config.background.isBlank()) {
        backgroundRes
    } else {
        // Memory and disk caches are both keyed by the same value from the config, so one key
        // identifies the image in both caches.
        ImageRequest.Builder(context)
            .data(config.background)
            .memoryCacheKey(config.backgroundImageCacheKey())
            .diskCacheKey(config.backgroundImageCacheKey())
            .crossfade(200)
            .build()
    }
    val logoModel: Any = if (config.logo.isBlank()) {
        logoRes
    } else {
        ImageRequest.Builder(context)
            .data(config.logo)
            .memoryCacheKey(config.logoImageCacheKey())
            .diskCacheKey(config.logoImageCacheKey())
            .crossfade(200)
            .build()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Placeholder, error and fallback all point at the bundled background, so bundled artwork
        // is on screen while the remote image loads and also when it fails.
        AsyncImage(
            model = backgroundModel,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            placeholder = painterResource(backgroundRes),
            error = painterResource(backgroundRes),
            fallback = painterResource(backgroundRes),
            contentScale = ContentScale.Crop
        )

        // Scaffold and title bar are transparent so the background image drawn first in the Box
        // shows through behind them.
        Scaffold(
            topBar = {
                AppTitleBar(
                    backgroundColor = Color.Transparent,
                    title = "",
                    onBack = onBack,
                    showDivider = false
                )
            },
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets.safeDrawing
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        top = paddingValues.calculateTopPadding(),
                        bottom = paddingValues.calculateBottomPadding()
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Same fallback scheme as the background, with Fit so the logo keeps its
                // proportions inside the tier height.
                AsyncImage(
                    model = logoModel,
                    contentDescription = "${config.subtitle} Logo",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(logoHeight),
                    placeholder = painterResource(logoRes),
                    error = painterResource(logoRes),
                    fallback = painterResource(logoRes),
                    contentScale = ContentScale.Fit
                )

                Spacer(Modifier.height(if (compact) 8.dp else 10.dp))

                Text(
                    text = config.title,
                    modifier = Modifier.fillMaxWidth(),
                    color = BrandNavy,
                    fontSize = if (compact) 21.sp else 23.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = if (brandingState.scenicId.trim() == "125") 2 else 1
                )

                Spacer(Modifier.height(if (compact) 6.dp else 8.dp))

                BrandSubtitle(config.subtitle)

                Spacer(Modifier.height(subtitleSpacing))

                // A non-null success result replaces the QR code and its buttons; until then the
                // QR section stays visible, even while progress text is shown.
                if (paymentSuccessData == null) {
                    PaymentQrContent(
                        bitmap,
                        onRefresh,
                        onActiveClick,
                        onSaveQrcode,
                        qrSize,
                        qrInnerSize,
                        sectionSpacing
                    )
                } else {
                    PaymentSuccessContent(paymentSuccessData)
                }

                // True for either a progress message or a success result, so after payment the
                // success card and the detailed progress card appear together.
                if (hasProgress) {
                    Spacer(Modifier.height(sectionSpacing))
                    PaymentProgressCard(paymentProgressText, paymentSuccessData)
                }

                Spacer(Modifier.height(sectionSpacing))

                GlassCard {
                    PaymentInfoRow("摄影师名称", photographerName, verticalPadding = infoRowVerticalPadding)
                    HorizontalDivider(color = Color(0xFFD9E2EA).copy(alpha = 0.75f))
                    PaymentInfoRow("店铺名称", storeNames, verticalPadding = infoRowVerticalPadding)
                }

                Spacer(Modifier.height(sectionSpacing))

                GlassCard {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(entryRowHeight)
                            .clickable(onClick = onPaymentRecordClick)
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "收款记录",
                            color = BrandMuted,
                            fontSize = 14.sp
                        )
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = "进入收款记录",
                            modifier = Modifier.size(18.dp),
                            tint = Color(0xFF64748B)
                        )
                    }
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = Color(0xFFD9E2EA).copy(alpha = 0.75f)
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(entryRowHeight)
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "收款到账语音提醒",
                            color = BrandMuted,
                            fontSize = 14.sp
                        )
                        // The lambda calls onReceiveVoiceChange without passing a value, so the
                        // switch only shows a new state once the caller supplies a different
                        // receiveVoiceEnabled.
                        IosSwitch(receiveVoiceEnabled, { onReceiveVoiceChange() })
                    }
                }

                Spacer(Modifier.height(sectionSpacing))

                GlassCard {
                    Text(
                        text = "顾客扫码付款后，款项将实时到账",
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                        color = BrandMuted,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }

    // Dialogs sit outside the Box and are driven only by their parameters; dismissing them is left
    // to the callbacks passed in.
    if (showAmountDialog) {
        SetAmountDialog(amount, onAmountChange, remark, onRemarkChange, onConfirmAmount, onDismissAmountDialog)
    }

    // The dialog appears whenever a bitmap is supplied; name and company are copied from the view
    // model's nested MerchantInfo into the separate top-level MerchantInfo type that the dialog
    // takes.
    if (qrCodeDialogBitmap != null) {
        QrCodeDialog(
            qrCodeDialogBitmap,
            amount,
            MerchantInfo(merchantInfo.name, merchantInfo.company),
            onDismissQrCodeDialog
        )
    }
}

/**
 * Symmetric ornament: line, diamond, text, diamond, line, separated by equal 9 dp gaps, centred as
 * a single row.
 */
@Composable
private fun BrandSubtitle(text: String) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BrandLine()
        Spacer(Modifier.width(9.dp))
        BrandDiamond()
        Spacer(Modifier.width(9.dp))
        Text(
            text = text,
            color = Color(0xFF183A61),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(Modifier.width(9.dp))
        BrandDiamond()
        Spacer(Modifier.width(9.dp))
        BrandLine()
    }
}

@Composable
private fun BrandLine() {
    Box(
        modifier = Modifier
            .width(42.dp)
            .height(1.dp)
            .background(Color(0xFF27496D).copy(alpha = 0.75f))
    )
}

/**
 * A 6 dp square turned 45 degrees; graphicsLayer rotates only the drawing, so layout still
 * reserves a 6 dp box while the rotated corners reach slightly past it. The background comes after
 * graphicsLayer, which is why it is drawn rotated.
 */
@Composable
private fun BrandDiamond() {
    Box(
        modifier = Modifier
            .size(6.dp)
            .graphicsLayer(rotationZ = 45f)
            .background(Color(0xFF27496D))
    )
}

/**
 * Shown in place of the QR code once payment succeeds; the amount is printed as received, with a
 * currency sign prefixed and no formatting.
 */
@Composable
private fun PaymentSuccessContent(
    successData: PaymentSuccessData,
) {
    GlassCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "付款成功",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )

            Spacer(Modifier.height(6.dp))

            // Color.Unspecified keeps the drawable's own colours instead of tinting it.
            Icon(
                painter = painterResource(R.drawable.ic_order_successful),
                contentDescription = "付款成功",
                modifier = Modifier.size(48.dp),
                tint = Color.Unspecified
            )

            Spacer(Modifier.height(6.dp))

            Text(
                text = "¥ ${successData.orderAmount}",
                color = BrandNavy,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Progress text takes priority: if both arguments are set, only the in-progress row is drawn and
 * the success details are skipped; if both are null the card is empty.
 */
@Composable
private fun PaymentProgressCard(
    progressText: String?,
    successData: PaymentSuccessData?,
) {
    GlassCard {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
        ) {
            if (progressText != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = progressText,
                        color = BrandMuted,
                        fontSize = 14.sp
                    )

                    Text(
                        text = "扫码成功支付中...",
                        color = Color(0xFF15803D),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            } else if (successData != null) {
                // The amount row passes Primary as the value colour and uses tighter 4 dp padding
                // than the default 12 dp.
                PaymentInfoRow("付款金额", "¥ ${successData.orderAmount}", Primary, 4.dp)
                PaymentInfoRow("付款时间", successData.payTime, verticalPadding = 4.dp)
                PaymentInfoRow("付款单号", successData.orderNumber, verticalPadding = 4.dp)
                // The remark row is left out for an empty remark, so the card shrinks to three
                // rows.
                if (successData.remark.isNotEmpty()) {
                    PaymentInfoRow("备注信息", successData.remark, verticalPadding = 4.dp)
                }
            }
        }
    }
}

/**
 * The label column is fixed at 92 dp and the value takes the remaining width through weight,
 * right-aligned, so long values wrap inside their column instead of pushing the label aside.
 */
@Composable
private fun PaymentInfoRow(
    label: String,
    value: String,
    valueColor: Color = Color(0xFF111827),
    verticalPadding: Dp = 12.dp,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = verticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.width(92.dp),
            color = BrandMuted,
            fontSize = 14.sp
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = valueColor,
            fontSize = 14.sp,
            textAlign = TextAlign.End
        )
    }
}


/**
 * Shows the QR bitmap when one is available; otherwise a same-sized placeholder that calls
 * onRefresh when tapped, so the layout height stays the same in both cases.
 */
@Composable
private fun PaymentQrContent(
    bitmap: Bitmap?,
    onRefresh: () -> Unit,
    onActive: () -> Unit,
    onSaveQrcode: () -> Unit,
    qrSize: Dp,
    qrInnerSize: Dp,
    sectionSpacing: Dp,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (bitmap != null) {
            Box(
                modifier = Modifier
                    .size(qrSize)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // The bitmap is converted again on every recomposition, and Fit scales it into the
                // inner square without cropping.
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "收款二维码",
                    modifier = Modifier.size(qrInnerSize),
                    contentScale = ContentScale.Fit
                )
            }
        } else {
            Column(
                modifier = Modifier
                    .size(qrSize)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.White.copy(alpha = 0.92f))
                    .clickable(onClick = onRefresh),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "未选景区或网络问题",
                    color = Color(0xFFDC2626),
                    fontSize = 14.sp
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "点击刷新",
                    color = Primary,
                    fontSize = 14.sp
                )
            }
        }

        Spacer(Modifier.height(sectionSpacing))

        // Pill-shaped bar holding two text buttons split by a 1 dp divider; the clip comes before
        // the background so the background takes the rounded shape.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White.copy(alpha = 0.88f))
                .height(48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // clickable comes before padding, so the touch target covers the whole padded area and
            // not only the glyphs.
            Text(
                text = "设置金额",
                modifier = Modifier
                    .clickable(onClick = onActive)
                    .padding(horizontal = 24.dp, vertical = 14.dp),
                color = Primary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(24.dp)
                    .background(Color(0xFFD6E1EE))
            )
            Text(
                text = "保存二维码",
                modifier = Modifier
                    .clickable(onClick = onSaveQrcode)
                    .padding(horizontal = 24.dp, vertical = 14.dp),
                color = Primary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Shared translucent container: it fills the width and clips to 18 dp corners before painting the
 * background, and its children are laid out top-to-bottom in the Column scope it passes on.
 */
@Composable
private fun GlassCard(
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(GlassWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * Switches the window to dark status-bar icons so they stay readable over the light artwork, and
 * restores the previous setting on dispose.
 */
@Composable
private fun BrandSystemBars() {
    val view = LocalView.current
    val context = LocalContext.current
    // Dark status bar icons while this screen is shown, restored when it leaves
    DisposableEffect(view, context) {
        // Null when the context is not an Activity, in which case every step below is skipped and
        // nothing is restored.
        val window = (context as? Activity)?.window
        val controller = window?.let { WindowCompat.getInsetsController(it, view) }
        // Captured before overwriting so onDispose can put back whatever the earlier screen had
        // set.
        val previousLightStatusBars = controller?.isAppearanceLightStatusBars
        controller?.isAppearanceLightStatusBars = true
        onDispose {
            // Restores only when a value was captured; because the effect is keyed on view and
            // context, a change to either first disposes and restores, then applies the setting
            // again.
            if (controller != null && previousLightStatusBars != null) {
                controller.isAppearanceLightStatusBars = previousLightStatusBars
            }
        }
    }
}
