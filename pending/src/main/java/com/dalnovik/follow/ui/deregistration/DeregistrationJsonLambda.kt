/*
 * Bundles many small callbacks into one function object, where the classId fixed at construction
 * picks the branch that invoke runs. Each branch casts its single argument to the type it expects,
 * so any other type throws ClassCastException. The branches configure a JSON builder, build a
 * scrolling TextView, draw on a DrawScope, pick keys or ids, format bytes as hex, write log lines,
 * decode small images, or do nothing.
 */
package com.dalnovik.follow.ui.deregistration

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import android.widget.TextView

import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.unit.dp

import com.google.android.gms.internal.mlkit_common.zzph
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryUpload
import com.dalnovik.follow.ui.dronedock.media.DroneMediaItem
import com.dalnovik.follow.ui.dronedock.remote.delivery.DeliveryBlue
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHomeViewModel
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneOrder
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentViewModel
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedRoute
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedSpot
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneSpot
import com.dalnovik.follow.ui.dronedock.remote.task.RemoteDroneTaskViewModel

import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject

public final class DeregistrationJsonLambda public constructor(
    private val classId: Int,
) : Function1<Any?, Any?> {
    public override fun invoke(p0: Any?): Any? {
        // Any classId outside 0 through 28, including a negative one, reaches the else branch.
        return when (classId) {
      0 -> {
            // Uses the same settings as DeregistrationJson.codec, so both treat the same input
            // alike.
            val builder = p0 as JsonBuilder
            builder.ignoreUnknownKeys = true
            builder.isLenient = false
            builder.explicitNulls = true
            Unit
          }
          1 -> {
            val view = TextView(p0 as Context)
            view.setMaxLines(1)
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE)
            // A repeat limit of -1 makes the marquee scroll forever, and setSelected(true) below
            // is what lets an unfocused view start scrolling.
            view.setMarqueeRepeatLimit(-1)
            view.setSelected(true)
            view.setSingleLine(true)
            view.setTextColor(TextColor563.toArgb())
            view.setTextSize(14f)
            view
          }
          2 -> {
            // A branch that only casts and returns Unit does nothing else, but a wrong argument
            // type still throws here.
            p0 as String
            Unit
          }
          3 -> {
            p0 as String
            Unit
          }
          4 -> {
            p0 as DeregistrationEligibility
            Unit
          }
          // Tags the semantics node so autofill can offer an SMS one-time code.
          5 -> {
            (p0 as SemanticsPropertyReceiver).contentType = ContentType.SmsOtpCode
            Unit
          }
          6 -> (p0 as DroneDeliveryUpload).video.id
          // first() throws NoSuchElementException on an empty list.
          7 -> ((p0 as List<*>).first() as DroneMediaItem).id
          8 -> {
            Log.i("DroneTask", p0 as String)
            Unit
          }
          9 -> {
            val scope = p0 as DrawScope
            val length = with(scope) { 20.dp.toPx() }
            val strokeWidth = with(scope) { 2.5f.dp.toPx() }
            // Each corner is paired with the direction its two strokes run in.
            val corners = listOf(
              Offset.Zero to Offset(1f, 1f),
              Offset(scope.size.width, 0f) to Offset(-1f, 1f),
              Offset(0f, scope.size.height) to Offset(1f, -1f),
              Offset(scope.size.width, scope.size.height) to Offset(-1f, -1f),
            )
            for ((start, direction) in corners) {
              // For the top-right corner (width, 0) with direction (-1, 1), this stroke runs left
              // to (width - length, 0) and the next runs down to (width, length), which forms an
              // inward bracket.
              scope.drawLine(DeliveryBlue, start, start + Offset(direction.x * length, 0f), strokeWidth, StrokeCap.Round)
              scope.drawLine(DeliveryBlue, start, start + Offset(0f, direction.y * length), strokeWidth, StrokeCap.Round)
            }
            Unit
          }
          10 -> {
            p0 as DrawScope
            Unit
          }
          // Gives two lowercase hex digits, and a negative byte wraps to its unsigned value, so 10
          // gives "0a" and -1 gives "ff".
          11 -> "%02x".format(p0 as Byte)
          12 -> {
            p0 as DrawScope
            Unit
          }
          // A task with id 42 gets the key "film-row-42".
          13 -> "film-row-" + ((p0 as List<*>).first() as RemoteDroneMediaTask).id
          14 -> (p0 as RemoteDroneMediaTask).id
          15 -> (p0 as RemoteDroneSpot).id
          16 -> RemoteDroneHomeViewModel.orderSelector(p0 as RemoteDroneOrder)
          17 -> {
            val bytes = p0 as ByteArray
            // runCatching turns any Throwable from either decode, an out-of-memory error included,
            // into null.
            runCatching {
              val options = BitmapFactory.Options()
              // This pass reads only width and height without allocating pixels, and unreadable
              // data leaves them below 1, so the check rejects it.
              options.inJustDecodeBounds = true
              BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
              // Only small images (at most 256 KiB and 1024 px per side) are decoded.
              if (bytes.size <= 262144 && options.outWidth in 1..1024 && options.outHeight in 1..1024) {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
              } else {
                null
              }
            }.getOrNull()
          }
          18 -> {
            val json = p0 as JsonObject
            // Falls back to the object's full JSON text when zzph.number gives null, so a key is
            // always returned.
            zzph.number("id", json) ?: json.toString()
          }
          19 -> {
            val json = p0 as JsonObject
            zzph.text("order_number", json) ?: json.toString()
          }
          20 -> RemoteDronePaymentViewModel.orderSelector(p0 as JsonObject)
          21 -> (p0 as RemoteDroneOrder).number
          22 -> "%02x".format(p0 as Byte)
          23 -> (p0 as RemoteDroneSpot).id
          24 -> {
            p0 as DrawScope
            Unit
          }
          25 -> {
            // The nullable cast also accepts null.
            p0 as String?
            Unit
          }
          26 -> "route-" + (p0 as RemoteDronePurchasedRoute).id
          27 -> (p0 as RemoteDronePurchasedSpot).id
          28 -> {
            // A 7000-character string is logged as three entries of 3000, 3000 and 1000
            // characters.
            for (chunk in (p0 as String).chunked(3000)) {
              Log.i("ModuleJSON", chunk)
            }
            Unit
          }
          else -> RemoteDroneTaskViewModel.entrySelector(p0 as Map.Entry<*, *>)
      }
    }
}
