/*
 * Shows a payment QR bitmap in a modal dialog, with the merchant's name and company at the top,
 * the amount after a yuan sign, the code in a fixed square and a close button. It keeps no state
 * of its own. Whether it is shown is up to the caller, and both an outside tap and the close
 * button go back through onDismiss.
 */
package com.dalnovik.follow.ui.payment.view

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.payment.viewmodel.MerchantInfo

/** The payment QR code for an amount, under the merchant's name and company. */
@Composable
fun QrCodeDialog(
    qrCode: Bitmap,
    amount: String,
    merchantInfo: MerchantInfo,
    onDismiss: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(merchantInfo.name, color = TextColor333, fontSize = 17.sp, fontWeight = FontWeight.Medium)
            Text(merchantInfo.company, color = TextColor666, fontSize = 13.sp)
            Spacer(Modifier.height(12.dp))
            // The amount is inserted exactly as passed after the ¥ sign, with no rounding or
            // formatting here.
            Text("¥$amount", color = TextColor333, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            // The bitmap is drawn into a fixed 220 dp square whatever its pixel size, and is
            // converted for Compose each time the dialog recomposes.
            Image(qrCode.asImageBitmap(), contentDescription = "收款码", modifier = Modifier.size(220.dp))
            Spacer(Modifier.height(16.dp))
            // The close button calls the same onDismiss as an outside tap, so the caller only has
            // one place to hide the dialog.
            AppButton(modifier = Modifier.fillMaxWidth().height(44.dp), text = "关闭", fontSize = 16.sp, onClick = onDismiss)
        }
    }
}
