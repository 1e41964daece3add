package cn.dalnovik.flyotg.vendor.canon

/** Parser for Canon EOS event data. */
class CanonEosEventParser internal constructor() {

    /**
     * Closed set of decoded event kinds; a when over it needs no else branch.
     */
    internal sealed class ParsedEvent {
        data class CameraStatus(val status: Int) : ParsedEvent()
        data class RequestObjectTransfer(val objectHandle: Int) : ParsedEvent()
        data class ObjectAdded(
            val objectHandle: Int,
            val storageId: Int,
            val formatCode: Int,
            val parentHandle: Int,
            val size: Long,
            val filename: String,
        ) : ParsedEvent()
    }
}
