/*
 * Stand-in for a USB PTP camera (no camera can be plugged into this host): a Robolectric shadow of
 * UsbDeviceConnection whose bulk endpoints answer the PTP commands the app sends (OpenSession,
 * CloseSession, GetStorageIDs, GetObjectHandles, GetObjectInfo, GetObject, GetThumb) for the JPEG
 * files of a folder, and the UsbDevice it is attached as (Nikon's vendor id, one still-image
 * interface with bulk in, bulk out and interrupt in). A JPEG copied into the folder later is a new
 * shot. Tests use it with @Config(shadows = [PtpCameraStandIn::class]) and [PtpCameraStandIn.attach].
 */
package camera

import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.os.Parcelable
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbDeviceConnection
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(UsbDeviceConnection::class)
class PtpCameraStandIn : ShadowUsbDeviceConnection() {
    @Implementation
    override fun claimInterface(intf: UsbInterface, force: Boolean) = true

    @Implementation
    override fun releaseInterface(intf: UsbInterface) = true

    /**
     * Every control request reports 0 bytes and leaves buffer untouched, where a real device
     * answers a data-in class request, such as PTP's Get Device Status, with its data.
     */
    @Implementation
    override fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray?, length: Int, timeout: Int) = 0

    @Implementation
    override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int) =
        bulkTransfer(endpoint, buffer, 0, length, timeout)

    @Implementation
    override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int =
        camera?.transfer(endpoint, buffer, offset, length, timeout) ?: -1

    /** The camera's PTP side: the files of [folder], each with a handle that stays while it exists. */
    class Camera(val folder: File) {
        private val handles = LinkedHashMap<String, Int>()
        private val incoming = ArrayDeque<ByteArray>()

        private fun files(): Map<Int, File> = folder.listFiles { file -> file.extension.equals("jpg", true) }.orEmpty()
            .sortedBy { it.name }.associateBy { handles.getOrPut(it.name) { handles.size + 1 } }

        @Synchronized
        fun transfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
            // Each OUT transfer is read as one complete command container, while a PTP device also
            // accepts a container split over several transfers, and data-out phases after a
            // command.
            if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
                command(ByteBuffer.wrap(buffer, offset, length).order(ByteOrder.LITTLE_ENDIAN))
                return length
            }
            // The camera raises no events: the interrupt endpoint times out as an idle one does.
            if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_INT) return -1.also { Thread.sleep(minOf(timeout, 50).toLong()) }
            // An empty queue gives -1 at once, whatever the timeout, while a real bulk read waits
            // up to the timeout for data.
            val next = incoming.removeFirstOrNull() ?: return -1
            val count = minOf(length, next.size)
            next.copyInto(buffer, offset, 0, count)
            if (count < next.size) incoming.addFirst(next.copyOfRange(count, next.size))
            return count
        }

        private fun command(command: ByteBuffer) {
            val length = command.int
            command.short
            val code = command.short.toInt() and 0xFFFF
            val tx = command.int
            val params = IntArray((length - 12) / 4) { command.int }
            val files = files()
            fun file() = files[params.getOrElse(0) { 0 }]
            val data: ByteArray? = when (code) {
                // No session state is kept, so commands run without OpenSession, whereas a PTP
                // device answers SessionNotOpen to them.
                OPEN_SESSION, CLOSE_SESSION -> null
                GET_STORAGE_IDS -> array(listOf(STORAGE))
                GET_OBJECT_HANDLES -> array(if (params.getOrElse(0) { STORAGE } in listOf(STORAGE, -1)) files.keys.toList() else emptyList())
                GET_OBJECT_INFO -> file()?.let { objectInfo(it) } ?: return respond(INVALID_OBJECT_HANDLE, tx)
                // GetThumb sends the whole JPEG, where a camera sends a small thumbnail, and the
                // ObjectInfo's thumb size is the file length to match.
                GET_OBJECT, GET_THUMB -> file()?.readBytes() ?: return respond(INVALID_OBJECT_HANDLE, tx)
                else -> return respond(OPERATION_NOT_SUPPORTED, tx)
            }
            data?.let { incoming += container(2, code, tx, it) }
            respond(OK, tx)
        }

        private fun respond(code: Int, tx: Int) {
            incoming += container(3, code, tx, ByteArray(0))
        }

        private fun container(type: Int, code: Int, tx: Int, payload: ByteArray): ByteArray =
            ByteBuffer.allocate(12 + payload.size).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(12 + payload.size).putShort(type.toShort()).putShort(code.toShort()).putInt(tx).put(payload).array()

        private fun array(values: List<Int>): ByteArray =
            ByteBuffer.allocate(4 + 4 * values.size).order(ByteOrder.LITTLE_ENDIAN).putInt(values.size).apply { values.forEach { putInt(it) } }.array()

        /** The ObjectInfo dataset of an EXIF JPEG in the storage's root. */
        private fun objectInfo(file: File): ByteArray {
            val date = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(Date(file.lastModified()))
            val strings = listOf(file.name, date, date, "").map { text ->
                if (text.isEmpty()) byteArrayOf(0) else byteArrayOf((text.length + 1).toByte()) + (text + "\u0000").toByteArray(Charsets.UTF_16LE)
            }
            return ByteBuffer.allocate(52 + strings.sumOf { it.size }).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(STORAGE).putShort(EXIF_JPEG.toShort()).putShort(0).putInt(file.length().toInt())
                .putShort(EXIF_JPEG.toShort()).putInt(file.length().toInt()).putInt(64).putInt(48).putInt(64).putInt(48).putInt(24)
                .putInt(0).putShort(0).putInt(0).putInt(0)
                .apply { strings.forEach { put(it) } }.array()
        }
    }

    companion object {
        const val OPEN_SESSION = 0x1002
        const val CLOSE_SESSION = 0x1003
        const val GET_STORAGE_IDS = 0x1004
        const val GET_OBJECT_HANDLES = 0x1007
        const val GET_OBJECT_INFO = 0x1008
        const val GET_OBJECT = 0x1009
        const val GET_THUMB = 0x100A
        const val OK = 0x2001
        const val OPERATION_NOT_SUPPORTED = 0x2005
        const val INVALID_OBJECT_HANDLE = 0x2009
        const val EXIF_JPEG = 0x3801
        const val STORAGE = 0x00010001

        /** The camera every opened connection talks to. */
        @Volatile
        var camera: Camera? = null

        /** Makes [folder] the camera's card and returns the USB device it is plugged in as. */
        fun attach(folder: File): UsbDevice {
            camera = Camera(folder)
            fun endpoint(address: Int, attributes: Int, size: Int) = ReflectionHelpers.callConstructor(
                UsbEndpoint::class.java, ClassParameter.from(Int::class.java, address), ClassParameter.from(Int::class.java, attributes),
                ClassParameter.from(Int::class.java, size), ClassParameter.from(Int::class.java, 0),
            )
            val still = ReflectionHelpers.callConstructor(
                UsbInterface::class.java, ClassParameter.from(Int::class.java, 0), ClassParameter.from(Int::class.java, 0),
                ClassParameter.from(String::class.java, "PTP"), ClassParameter.from(Int::class.java, UsbConstants.USB_CLASS_STILL_IMAGE),
                ClassParameter.from(Int::class.java, 1), ClassParameter.from(Int::class.java, 1),
            )
            val endpoints: Array<Parcelable> = arrayOf(endpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512), endpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 512), endpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 64))
            ReflectionHelpers.callInstanceMethod<Any?>(still, "setEndpoints", ClassParameter.from(Array<Parcelable>::class.java, endpoints))
            val configuration = ReflectionHelpers.callConstructor(
                UsbConfiguration::class.java, ClassParameter.from(Int::class.java, 1), ClassParameter.from(String::class.java, "PTP"),
                ClassParameter.from(Int::class.java, 0x80), ClassParameter.from(Int::class.java, 250),
            )
            ReflectionHelpers.callInstanceMethod<Any?>(configuration, "setInterfaces", ClassParameter.from(Array<Parcelable>::class.java, arrayOf<Parcelable>(still)))
            val readerType = Class.forName("android.hardware.usb.IUsbSerialReader")
            val serialReader = Proxy.newProxyInstance(readerType.classLoader, arrayOf(readerType)) { _, method, _ ->
                if (method.name == "getSerial") "STANDIN0001" else null
            }
            return ReflectionHelpers.callConstructor(
                UsbDevice::class.java, ClassParameter.from(String::class.java, "/dev/bus/usb/001/002"),
                ClassParameter.from(Int::class.java, 0x04B0), ClassParameter.from(Int::class.java, 0x0441),
                ClassParameter.from(Int::class.java, 0), ClassParameter.from(Int::class.java, 0), ClassParameter.from(Int::class.java, 0),
                ClassParameter.from(String::class.java, "Nikon"), ClassParameter.from(String::class.java, "Stand-in PTP camera"),
                ClassParameter.from(String::class.java, "1.00"), ClassParameter.from(Array<UsbConfiguration>::class.java, arrayOf(configuration)),
                ClassParameter.from(readerType, serialReader), ClassParameter.from(Boolean::class.java, false), ClassParameter.from(Boolean::class.java, false),
                ClassParameter.from(Boolean::class.java, false), ClassParameter.from(Boolean::class.java, false), ClassParameter.from(Boolean::class.java, false),
            )
        }
    }
}
