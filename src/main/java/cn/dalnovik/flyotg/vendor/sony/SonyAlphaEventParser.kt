package cn.dalnovik.flyotg.vendor.sony

/** Sony camera events as [SonyAlphaAdapter] reads them from PTP event codes. */
object SonyAlphaEventParser {
    sealed class ParsedEvent {
        data class ObjectAdded(val objectHandle: Int) : ParsedEvent()
        data object ObjectInMemory : ParsedEvent()
        data class ObjectTransferComplete(val objectHandle: Int) : ParsedEvent()
    }
}
