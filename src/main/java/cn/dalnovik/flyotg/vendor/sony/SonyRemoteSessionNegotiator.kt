/*
 * Negotiates a Sony remote session through steps supplied as functions, reporting a mode label
 * with its PTP result.
 */
package cn.dalnovik.flyotg.vendor.sony

import cn.dalnovik.flyotg.vendor.ptp.PtpTransport

/**
 * Every step defaults to returning null, so a step left unsupplied yields no result.
 */
internal class SonyRemoteSessionNegotiator(
    private val readRemoteModeStatus: () -> Pair<String?, PtpTransport.PtpResult?>? = { null },
    private val setStillRecordingMode: (SonyStillRecordingMode) -> PtpTransport.PtpResult? = { null },
    private val sdioConnect4: () -> PtpTransport.PtpResult? = { null },
    private val sdioConnect1: () -> PtpTransport.PtpResult? = { null },
    private val sdioConnect2: () -> PtpTransport.PtpResult? = { null },
    private val sdioConnect3: () -> PtpTransport.PtpResult? = { null },
    private val openSession: () -> PtpTransport.PtpResult? = { null },
) {
    data class Result(
        val modeLabel: String,
        val ptpResult: PtpTransport.PtpResult,
    )
}
