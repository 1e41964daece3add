/*
 * Turns a report marker into actions that open other apps: one opens the dialer with the
 * reporter's phone number filled in, and the other hands the marker's coordinates to a map app.
 * Both are no-argument functions, so a click handler can keep them and call them later. A failed
 * launch shows a toast instead of throwing.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker

// Opens the system dialer with the reporter's phone number.
class WildReportDialAction(
    private val context: Context,
    private val marker: WildReportMapMarker
) : () -> Unit {
    override fun invoke() {
        // The number is URI-encoded so characters such as + or # stay part of the tel: value.
        // ACTION_DIAL only fills in the number, so it needs no call permission.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${Uri.encode(marker.reporterPhone)}"))
        runCatching { context.startActivity(intent) }
            .onFailure { Toaster.show("无法打开拨号页面") }
    }
}

class WildReportLaunchAction(
    private val context: Context,
    private val marker: WildReportMapMarker
) : () -> Unit {
    override fun invoke() {
        val title = marker.displayTitle
        // A blank display title falls back to the raw title. Encoding keeps spaces and & in the
        // label from breaking the geo query.
        val label = Uri.encode(title.ifBlank { marker.title })
        val uri = Uri.parse(
            "geo:${marker.latitude},${marker.longitude}?q=${marker.latitude},${marker.longitude}($label)"
        )
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // A context that is not an Activity cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Checking resolveActivity first gives its own toast when no app handles geo URIs. The
        // runCatching below still catches a launch that fails anyway.
        if (intent.resolveActivity(context.packageManager) == null) {
            Toaster.show("未找到可用的地图应用")
            return
        }
        runCatching { context.startActivity(intent) }
            .onFailure { Toaster.show("无法打开地图导航") }
    }
}
