package cn.dalnovik.flyotg.vendor

/**
 * Historical file candidates returned when live capture is rebaselined or resumed; empty by
 * default.
 */
data class VendorLiveCaptureBaseline(
    val historicalFiles: List<VendorHistoricalFileCandidate> = emptyList(),
)
