/*
 * Holds drone telemetry readings with a default for each and turns them into labelled display
 * pairs, where any null reading shows as a dash.
 */
package com.dalnovik.follow.ui.dronedock.data

data class DroneTelemetry(
    val battery: Int? = 95, val temperature: String? = "19.3°C", val wind: String? = "0m/s",
    val rain: String? = "无雨", val signal: String? = "良好", val satellites: Int? = 36
) {
    /**
     * Pairs keep this fixed order; battery gains "%" and satellites "颗", so 36 becomes "36颗".
     */
    val values: List<Pair<String, String>>
        get() = listOf(
            "电池电量" to (battery?.let { "$it%" } ?: "—"),
            "环境温度" to (temperature ?: "—"),
            "风速" to (wind ?: "—"),
            "雨量" to (rain ?: "—"),
            "信号状态" to (signal ?: "—"),
            "搜星状态" to (satellites?.let { "${it}颗" } ?: "—")
        )

    companion object {
        // Every reading is null, so each pair shows "—".
        @JvmField
        val Unknown = DroneTelemetry(null, null, null, null, null, null)
    }
}
