package com.dalnovik.follow.ui.schedule.view

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the dialer with [phone] filled in (ACTION_DIAL needs no call permission); a blank number opens nothing. */
fun Context.callPhone(phone: String?) {
    if (phone.isNullOrBlank()) return
    runCatching { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}
