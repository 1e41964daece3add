/*
 * Moves PTP containers over USB for one device connection. Open claims an interface with a bulk
 * IN/OUT pair; the transact methods then write a little-endian command container and read the data
 * and response containers back. The endpoint fields are shared state that open sets and close
 * clears, so transfers made before a successful open return an error result or null. Each
 * transaction takes a fresh id from nextTransactionId. readEvent separately polls the interrupt
 * endpoint for event containers.
 */
package cn.dalnovik.flyotg.vendor.ptp

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.util.Log

import cn.dalnovik.flyotg.log.AppFileLogger

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * PTP/MTP USB 传输通道。
 *
 * 负责：
 *  - 找 interface + endpoint，claim
 *  - 发 command container / 收 response container
 *  - 收 data phase（拉镜像）
 *  - 读 interrupt 事件
 *
 * 端点选择：优先 class=0x06 (PTP)，仅当构造时 allowVendorInterface=true 才回退到 0xFF vendor class。
 */
class PtpTransport(
    val device: UsbDevice,
    val connection: UsbDeviceConnection,
    val logTag: String,
    val allowVendorInterface: Boolean,
) {
    /**
     * Set together with the bulk endpoints, and only when one interface has both bulk directions;
     * close releases it and nulls all four fields.
     */
    var ptpInterface: UsbInterface? = null
    var bulkIn: UsbEndpoint? = null
    var bulkOut: UsbEndpoint? = null
    /**
     * May stay null after a successful open, in which case readEvent returns null.
     */
    var interruptIn: UsbEndpoint? = null

    /**
     * Next id to hand out; it starts at 0 and is advanced only by nextTransactionId.
     */
    var transactionId = 0

    /**
     * 找首个 bulk IN+OUT 齐备的 interface 并 claim。
     * 回退顺序：
     *   1. class=0x06 (PTP/MTP) 标准
     *   2. class=0xFF (vendor-specific) 仅当 allowVendorInterface=true
     */
    fun open(): Boolean {
        // Because of short-circuit ||, the vendor-class scan runs only when no still-image
        // interface yielded a bulk pair, and only if allowVendorInterface is set.
        if (openMatchingInterface { it.interfaceClass == UsbConstants.USB_CLASS_STILL_IMAGE } ||
            (allowVendorInterface && openMatchingInterface { it.interfaceClass == UsbConstants.USB_CLASS_VENDOR_SPEC })
        ) {
            return true
        }
        AppFileLogger.w(logTag, "No PTP interface found on device", null)
        return false
    }

    /**
     * Scans interfaces in index order and stops at the first one that matches the predicate, can
     * be force-claimed and has both a bulk IN and a bulk OUT endpoint. A claimed interface without
     * the pair is released before the scan moves on. Returns false if none qualifies, leaving the
     * fields unchanged.
     */
    fun openMatchingInterface(predicate: (UsbInterface) -> Boolean): Boolean {
        for (i in 0 until device.interfaceCount) {
            val iface = device.getInterface(i)
            if (!predicate(iface)) continue
            if (!connection.claimInterface(iface, true)) {
                AppFileLogger.w(logTag, "claimInterface failed on iface ${iface.id} class=${iface.interfaceClass}", null)
                continue
            }
            var localIn: UsbEndpoint? = null
            var localOut: UsbEndpoint? = null
            var localInt: UsbEndpoint? = null
            for (j in 0 until iface.endpointCount) {
                val ep = iface.getEndpoint(j)
                when (ep.type) {
                    // If an interface lists several bulk endpoints in one direction, the last one
                    // listed wins.
                    UsbConstants.USB_ENDPOINT_XFER_BULK -> if (ep.direction == UsbConstants.USB_DIR_IN) localIn = ep else localOut = ep
                    // Only an IN interrupt endpoint is kept; an OUT interrupt endpoint is ignored.
                    UsbConstants.USB_ENDPOINT_XFER_INT -> if (ep.direction == UsbConstants.USB_DIR_IN) localInt = ep
                }
            }
            if (localIn != null && localOut != null) {
                ptpInterface = iface
                bulkIn = localIn
                bulkOut = localOut
                interruptIn = localInt
                Log.i(logTag, "PTP interface claimed: id=${iface.id} class=${iface.interfaceClass} bulkIn=${localIn.address} bulkOut=${localOut.address}")
                return true
            } else {
                // 这个 interface 没我们要的 bulk pair，释放掉继续找
                connection.releaseInterface(iface)
            }
        }
        return false
    }

    fun close() {
        // A throw from releaseInterface is logged rather than propagated, so the fields below are
        // still cleared.
        ptpInterface?.let { runCatching { connection.releaseInterface(it) }.onFailure { t -> AppFileLogger.w(logTag, "releaseInterface threw", t) } }
        ptpInterface = null
        bulkIn = null
        bulkOut = null
        interruptIn = null
    }

    /** 清除各 endpoint 的 halt。 */
    fun clearEndpointHalts() {
        // Only endpoints found by open are touched, so before open or after close this loop does
        // nothing.
        for (ep in listOfNotNull(bulkIn, bulkOut, interruptIn)) {
            // CLEAR_FEATURE = 0x01, ENDPOINT_HALT = 0x00
            val rc = connection.controlTransfer(
                /* requestType */ 0x02, // direction=host→dev, type=standard, recipient=endpoint
                /* request */ 0x01,
                /* value */ 0x00,
                /* index */ ep.address,
                /* buffer */ null,
                /* length */ 0,
                /* timeout */ 1000,
            )
            // A negative return means the request failed. The failure is only logged, and the
            // remaining endpoints are still processed.
            if (rc < 0) AppFileLogger.w(logTag, "clear halt failed for endpoint 0x${ep.address.toString(16)}", null)
        }
    }

    /**
     * Returns the current id and then advances it, wrapping from Int.MAX_VALUE to 0 instead of
     * going negative. For example, with transactionId=5 this returns 5 and leaves 6.
     */
    fun nextTransactionId(): Int {
        val current = transactionId
        transactionId = if (transactionId == Int.MAX_VALUE) 0 else transactionId + 1
        return current
    }

    /**
     * Used for operations with no data phase: a command and then a response. A local failure is
     * reported as code 0 with an error string, so isOk is false.
     */
    fun transact(opcode: Int, vararg params: Int): PtpResult {
        val tx = nextTransactionId()
        if (!sendCommand(opcode, tx, params)) {
            return PtpResult(code = 0, params = IntArray(0), error = "command send failed")
        }
        return readResponse(tx)
    }

    /** 收数据阶段：长度由 data container header 决定，返回数据 + 后续 response container。 */
    fun transactReceive(opcode: Int, vararg params: Int): PtpDataResult {
        val tx = nextTransactionId()
        if (!sendCommand(opcode, tx, params)) {
            return PtpDataResult(data = null, response = PtpResult(0, IntArray(0), "command send failed"))
        }
        // The labeled run block lets each failure path yield null without leaving the method; the
        // null is turned into a data-phase error below.
        val data: ByteArray? = run readData@{
            val bIn = bulkIn ?: return@readData null
            val buffer = ByteArray(16 * 1024)
            val out = ByteArrayOutputStream()
            var totalExpected = -1L
            var firstPacket = true

            while (true) {
                // Each read takes at most 16 KiB. A zero-length read is simply retried.
                val n = connection.bulkTransfer(bIn, buffer, buffer.size, 10_000)
                if (n < 0) return@readData null
                if (n == 0) continue
                var srcOff = 0
                if (firstPacket) {
                    // The first read must hold the whole 12-byte header: a 4-byte length, a 2-byte
                    // type, a 2-byte code and a 4-byte transaction id.
                    if (n < 12) return@readData null
                    val bb = ByteBuffer.wrap(buffer, 0, 12).order(ByteOrder.LITTLE_ENDIAN)
                    // The length is unsigned 32-bit and includes the header; masking into a Long
                    // keeps values above 2^31 positive.
                    val payloadLength = bb.int.toLong() and 0xFFFF_FFFFL
                    val type = bb.short.toInt() and 0xFFFF
                    bb.short // code (unused for data phase)
                    val gotTx = bb.int
                    // container type 2 = data
                    if (type != 2) {
                        AppFileLogger.w(logTag, "readDataPhase: expected type=2, got type=$type", null)
                        return@readData null
                    }
                    // A mismatched id is only logged, and the data is still accepted.
                    if (gotTx != tx) AppFileLogger.w(logTag, "readDataPhase: tx mismatch $gotTx vs $tx", null)
                    // Rejects lengths shorter than the header and payloads too large for one
                    // ByteArray. For example, a length of 1036 gives totalExpected 1024.
                    if (payloadLength < 12 || payloadLength - 12 > Int.MAX_VALUE) {
                        AppFileLogger.w(logTag, "readDataPhase: unsupported container length $payloadLength", null)
                        return@readData null
                    }
                    totalExpected = payloadLength - 12
                    srcOff = 12
                    firstPacket = false
                    if (n - 12 > 0) out.write(buffer, srcOff, n - 12)
                } else {
                    out.write(buffer, 0, n)
                }
                // Reading stops once the collected bytes reach the expected payload size; the last
                // read is written out in full.
                if (totalExpected >= 0 && out.size() >= totalExpected) break
            }
            out.toByteArray()
        }
        if (data == null) {
            return PtpDataResult(data = null, response = PtpResult(0, IntArray(0), "data phase read failed"))
        }
        // The response is read only after the data phase ends, matching the order of containers on
        // bulk IN.
        val response = readResponse(tx)
        return PtpDataResult(data = data, response = response)
    }

    /**
     * 流式收数据：每收到 chunk 就回调 [onChunk]，避免整段缓冲。返回最后的 response container。
     */
    fun transactReceiveStream(
        opcode: Int,
        params: IntArray,
        onChunk: (bytes: ByteArray, offset: Int, length: Int) -> Unit,
        onProgress: (bytesReceived: Long) -> Unit,
    ): PtpResult {
        // Uses the same framing as transactReceive, but each read goes to onChunk instead of being
        // collected, so only one 16 KiB buffer is held.
        val tx = nextTransactionId()
        if (!sendCommand(opcode, tx, params)) return PtpResult(0, IntArray(0), "command send failed")

        val bIn = bulkIn ?: return PtpResult(0, IntArray(0), "bulk-in not open")
        val buffer = ByteArray(16 * 1024)
        var totalExpected = -1L
        var totalReceived = 0L
        var firstPacket = true

        loop@ while (true) {
            val n = connection.bulkTransfer(bIn, buffer, buffer.size, 10_000)
            if (n < 0) return PtpResult(0, IntArray(0), "bulkTransfer read<0 during stream")
            if (n == 0) continue

            var srcOff = 0
            if (firstPacket) {
                if (n < 12) return PtpResult(0, IntArray(0), "short first packet: $n bytes")
                val bb = ByteBuffer.wrap(buffer, 0, 12).order(ByteOrder.LITTLE_ENDIAN)
                val payloadLength = bb.int.toLong() and 0xFFFF_FFFFL
                val type = bb.short.toInt() and 0xFFFF
                bb.short // code (ignore for data phase)
                bb.int // tx
                // container type 2 = data
                if (type != 2) return PtpResult(0, IntArray(0), "expected data container, got type=$type")
                totalExpected = payloadLength - 12
                srcOff = 12
                firstPacket = false
                if (n - 12 > 0) {
                    // onChunk receives a view into the shared buffer, which the next read
                    // overwrites; the callback must consume or copy the bytes before it returns.
                    onChunk(buffer, srcOff, n - 12)
                    totalReceived += (n - 12)
                    // The progress count covers payload bytes only; the header is excluded.
                    onProgress(totalReceived)
                }
            } else {
                onChunk(buffer, 0, n)
                totalReceived += n
                onProgress(totalReceived)
            }

            // Worked example: a length of 40012 gives totalExpected 40000. Full 16 KiB reads
            // deliver 16372 payload bytes, then 32756, and the third read reaches 40000 and ends
            // the loop.
            if (totalExpected >= 0 && totalReceived >= totalExpected) break@loop
        }

        return readResponse(tx)
    }

    /** 监听一次事件（阻塞直到 timeout 或收到一个 event）。 */
    fun readEvent(): PtpEvent? {
        val eIn = interruptIn ?: return null
        // The buffer is at least 64 bytes even when the endpoint's max packet size is smaller.
        val buffer = ByteArray(eIn.maxPacketSize.coerceAtLeast(64))
        // Waits up to one second; a timeout or an error gives null, so callers poll repeatedly.
        val n = connection.bulkTransfer(eIn, buffer, buffer.size, 1_000)
        if (n <= 0) return null
        val data = buffer.copyOf(n)
        if (data.size < 12) return null
        val bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val payloadLength = bb.int.toLong() and 0xFFFF_FFFFL
        val type = bb.short.toInt() and 0xFFFF
        val code = bb.short.toInt() and 0xFFFF
        val tx = bb.int
        // container type 4 = event
        if (type != 4) return null
        // The declared length must cover the header and fit within the bytes actually received.
        if (payloadLength < 12 || payloadLength > data.size) return null
        // At most five parameters are read; for example, a length of 24 gives (24-12)/4 = 3.
        val paramCount = ((payloadLength - 12) / 4).toInt().coerceAtMost(5)
        // The non-local return inside the initializer makes the whole method return null if the
        // bytes run out.
        val params = IntArray(paramCount) { if (bb.remaining() >= 4) bb.int else return null }
        return PtpEvent(code = code, transactionId = tx, params = params)
    }

    fun sendCommand(opcode: Int, tx: Int, params: IntArray): Boolean {
        val out = bulkOut ?: return false
        // For example, two params give 12 + 8 = 20 bytes, and 20 is also written as the length
        // field.
        val length = 12 + 4 * params.size
        val buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(length)
        // container type 1 = command
        buffer.putShort(1.toShort())
        // Only the low 16 bits of the opcode are sent.
        buffer.putShort(opcode.toShort())
        buffer.putInt(tx)
        for (p in params) buffer.putInt(p)
        val bytes = buffer.array()
        val n = connection.bulkTransfer(out, bytes, bytes.size, 10_000)
        // A partial write or a negative return counts as failure, and the transaction id has
        // already been consumed.
        if (n != bytes.size) {
            AppFileLogger.w(logTag, "sendCommand short write: expected=${bytes.size} actual=$n opcode=0x${opcode.toString(16)}", null)
            return false
        }
        return true
    }

    fun readResponse(tx: Int): PtpResult {
        val o = bulkIn ?: return PtpResult(0, IntArray(0), "bulk-in not open")
        val buffer = ByteArray(16 * 1024)
        var n = connection.bulkTransfer(o, buffer, buffer.size, 10_000)
        // A zero-length packet ending a preceding data phase is skipped once.
        if (n == 0) n = connection.bulkTransfer(o, buffer, buffer.size, 10_000)
        // Fewer than 12 bytes, including a negative error return, cannot hold a header.
        if (n < 12) return PtpResult(0, IntArray(0), "short response: $n bytes")

        val bb = ByteBuffer.wrap(buffer, 0, n).order(ByteOrder.LITTLE_ENDIAN)
        val payloadLength = bb.int.toLong() and 0xFFFF_FFFFL
        val type = bb.short.toInt() and 0xFFFF
        val code = bb.short.toInt() and 0xFFFF
        val gotTx = bb.int
        // container type 3 = response
        if (type != 3) return PtpResult(0, IntArray(0), "expected response, got type=$type code=0x${code.toString(16)}")
        if (gotTx != tx) AppFileLogger.w(logTag, "Response tx mismatch: $gotTx vs $tx", null)
        // The parameter count comes from the declared length, clamped to the bytes actually
        // received and then to five. For example, a length of 20 with 20 bytes read gives 2
        // params.
        val paramCount = ((payloadLength - 12) / 4).coerceIn(0L, (bb.remaining() / 4).toLong()).toInt()
        val params = IntArray(paramCount.coerceAtMost(5)) { bb.int }
        return PtpResult(code = code, params = params, error = null)
    }

    /**
     * code holds the 16-bit response code, or 0 for a local failure described by error.
     */
    class PtpResult(val code: Int, val params: IntArray, val error: String?) {
        // 0x2001 = PTP response code OK
        val isOk: Boolean get() = code == 0x2001 && error == null
    }

    class PtpDataResult(val data: ByteArray?, val response: PtpResult) {
        /**
         * Success needs both a payload and an OK response.
         */
        val isOk: Boolean get() = data != null && response.isOk
    }

    /**
     * Built only by readEvent, so params holds at most five values.
     */
    data class PtpEvent(val code: Int, val transactionId: Int, val params: IntArray)
}
