/*
 * Renders one receipt entry of a lazy list as a payment card. It reads each field from a JSON
 * object by key and shows a placeholder when a key yields null. The pay time is converted from a
 * numeric string of epoch seconds into a formatted local date-time.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import kotlinx.serialization.json.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
internal fun LazyItemScope.RemoteDroneReceiptItem(items: List<JsonObject>, index: Int) {
    // Throws IndexOutOfBoundsException unless the caller passes an index inside items.
    val item = items[index]
    RemotePaymentCard {
        Text(
            JsonFields.text("project_name", item) ?: "套餐名称未提供",
            color = RemoteDockText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        Text("付款人  ${JsonFields.text("payer", item) ?: "—"}", color = RemoteDockSecondary, fontSize = 12.sp)
        RemoteReceiptAmounts(item)
        HorizontalDivider(color = RemoteDockBorder)
        // pay_time is read as seconds, so it is multiplied by 1000 for Date. For example,
        // "1700000000" becomes Date(1700000000000). Text that is not a number, or a value of zero
        // or less, falls through to a dash. Locale.CHINA sets only the locale, so the device's
        // default time zone decides the shown clock time.
        Text(
            "支付时间  ${JsonFields.text("pay_time", item)?.toLongOrNull()?.takeIf { it > 0 }?.let {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(it * 1000))
            } ?: "—"}",
            color = RemoteDockSecondary,
            fontSize = 12.sp
        )
        Text("订单号  ${JsonFields.text("order_number", item) ?: "—"}", color = RemoteDockSecondary, fontSize = 12.sp)
    }
}
