/*
 * Stand-in for the phone's back camera (this host has none): a CameraX camera, handed to CameraX
 * through its config ([install] before the scan page opens), whose lens sees the picture in
 * [BackCameraStandIn.picture]. While a use case is active it posts a 640x480 frame to each of its
 * ready surfaces ten times a second; the frame's Y plane is the picture's luminance, centred on
 * white ([Frame], a Robolectric shadow of the image an ImageReader hands out). Tests use it with
 * @Config(shadows = [BackCameraStandIn.Frame::class]).
 */
package camera

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.util.Size
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.UseCase
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.MutableLiveData
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowImageReader

object BackCameraStandIn : InvocationHandler {
    private val frameSize = Size(640, 480)

    /** What the lens sees; null shows a white frame. */
    @Volatile var picture: Bitmap? = null

    private val active = CopyOnWriteArraySet<UseCase>()
    private val info = proxy<CameraInfoInternal>()
    private val camera = proxy<CameraInternal>()
    private val factory = proxy<CameraFactory>()
    private val surfaceManager = proxy<CameraDeviceSurfaceManager>()
    private val coordinator = proxy<CameraCoordinator>()
    private val clock = Executors.newSingleThreadScheduledExecutor { Thread(it, "back-camera").apply { isDaemon = true } }

    init {
        clock.scheduleWithFixedDelay(::expose, 100, 100, TimeUnit.MILLISECONDS)
    }

    /** Makes this the camera CameraX finds (in place of the Camera2 one the app's manifest names). */
    fun install() {
        ProcessCameraProvider.configureInstance(
            CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
                .setCameraFactoryProvider { _, _, _, _, _, _ -> factory }
                .setDeviceSurfaceManagerProvider { _, _, _ -> surfaceManager }
                .build()
        )
    }

    /** Closes CameraX, so the next test's app configures it anew. */
    fun uninstall() {
        active.clear()
        picture = null
        ProcessCameraProvider.shutdown().get()
    }

    /** One exposure: the shutter posts a frame to each ready surface of the active use cases. */
    private fun expose() {
        for (useCase in active) for (surface in useCase.sessionConfig.surfaces) {
            val future = surface.surface
            if (!future.isDone) continue
            val target = runCatching { future.get() }.getOrNull() ?: continue
            runCatching { target.unlockCanvasAndPost(target.lockCanvas(null)) }
        }
    }

    /** The Y plane of a frame of [width] x [height]: the picture's luminance, centred on white. */
    fun luminance(width: Int, height: Int): ByteArray {
        val bytes = ByteArray(width * height) { 255.toByte() }
        val picture = picture ?: return bytes
        val left = (width - picture.width) / 2
        val top = (height - picture.height) / 2
        for (y in 0 until picture.height) for (x in 0 until picture.width) {
            val (frameX, frameY) = left + x to top + y
            if (frameX !in 0 until width || frameY !in 0 until height) continue
            val pixel = picture.getPixel(x, y)
            bytes[frameY * width + frameX] = ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000).toByte()
        }
        return bytes
    }

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when (method.name) {
        // CameraFactory
        "getAvailableCameraIds" -> setOf("0")
        "getCamera" -> camera
        "getCameraCoordinator" -> coordinator
        "getCameraPresenceSource" -> ConstantObservable.withValue(listOf(CameraIdentifier.create("0")))
        // CameraInternal
        "getCameraInfoInternal", "getCameraInfo" -> info
        "getCameraControlInternal", "getCameraControl" -> CameraControlInternal.DEFAULT_EMPTY_INSTANCE
        "getCameraState" -> if (proxy === camera) ConstantObservable.withValue(CameraInternal.State.OPEN) else MutableLiveData(null)
        "release" -> Futures.immediateFuture(null)
        "onUseCaseActive" -> active.add(args!![0] as UseCase)
        "onUseCaseInactive" -> active.remove(args!![0] as UseCase)
        "detachUseCases" -> active.removeAll((args!![0] as Collection<*>).toSet())
        // CameraInfoInternal
        "getCameraId" -> "0"
        "getLensFacing" -> CameraSelector.LENS_FACING_BACK
        "getCameraSelector" -> CameraSelector.DEFAULT_BACK_CAMERA
        "getSupportedResolutions" -> listOf(frameSize)
        "getSupportedOutputFormats" -> setOf(ImageFormat.YUV_420_888, ImageFormat.PRIVATE, ImageFormat.JPEG)
        "getSupportedDynamicRanges" -> setOf(DynamicRange.SDR)
        "getSensorRect" -> Rect(0, 0, frameSize.width, frameSize.height)
        "getCameraQuirks" -> Quirks(emptyList())
        "getEncoderProfilesProvider" -> EncoderProfilesProvider.EMPTY
        "getTimebase" -> Timebase.UPTIME
        "getImplementationType" -> "stand-in"
        "getTorchState", "getZoomState" -> MutableLiveData(null)
        // CameraDeviceSurfaceManager
        "transformSurfaceConfig" -> SurfaceConfig.create(SurfaceConfig.getConfigType(args!![0] as Int), SurfaceConfig.ConfigSize.VGA)
        "getSuggestedStreamSpecs" -> SurfaceStreamSpecQueryResult(
            (args!![3] as Map<*, *>).keys.associate { it as UseCaseConfig<*> to StreamSpec.builder(frameSize).build() }, emptyMap(), 30
        )
        "hashCode" -> System.identityHashCode(proxy)
        "equals" -> proxy === args!![0]
        "toString" -> "BackCameraStandIn.${proxy.javaClass.interfaces.first().simpleName}"
        else -> if (method.isDefault) InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray())) else zero(method.returnType)
    }

    private fun zero(type: Class<*>): Any? = when (type) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        List::class.java -> emptyList<Any>()
        Set::class.java -> emptySet<Any>()
        else -> null
    }

    private inline fun <reified T> proxy() = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java), this) as T

    /** The image an ImageReader hands out for a frame: its one plane is the frame's luminance. */
    @Implements(className = "android.media.ImageReader\$SurfaceImage")
    class Frame : ShadowImageReader.ShadowSurfaceImage() {
        @Implementation
        protected fun getPlanes(): Array<Image.Plane> {
            val buffer = ByteBuffer.wrap(luminance(width, height))
            return arrayOf(object : Image.Plane() {
                override fun getRowStride() = width
                override fun getPixelStride() = 1
                override fun getBuffer() = buffer
            })
        }
    }
}
