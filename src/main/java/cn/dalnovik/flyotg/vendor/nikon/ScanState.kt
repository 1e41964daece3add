package cn.dalnovik.flyotg.vendor.nikon

/** 枚举过程中已检查的对象数及其上限。 */
internal data class ScanState(val maxInspected: Int, var inspected: Int = 0)
