/*
 * Re-enumerates object handles in a short-lived PTP session. Only when that succeeds does it reset
 * handleBaseline and return the historical entries wrapped as a baseline.
 */
package cn.dalnovik.flyotg.vendor.nikon

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.vendor.VendorLiveCaptureBaseline
import java.util.concurrent.CancellationException

/** 重新基线：在临时 PTP 会话中重新枚举句柄，并刷新 handleBaseline。 */
internal suspend fun NikonCameraAdapter.rebaselineLiveCaptureWork(): Result<VendorLiveCaptureBaseline> =
    withTransientPtpSession("rebaseline") {
        // Cancellation is rethrown by the onFailure below rather than returned. Other errors come
        // back as a failed Result and leave handleBaseline untouched.
        snapshotForLiveBaseline()
    }.onFailure { if (it is CancellationException) throw it }
        .map { (handles, historical) ->
            handleBaseline.reset(handles)
            AppFileLogger.i("NikonCameraAdapter", "Nikon live baseline refreshed: ${handles.size} handle(s), historical=${historical.size}")
            VendorLiveCaptureBaseline(historical)
        }
