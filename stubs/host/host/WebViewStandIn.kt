/*
 * Stand-in for the WebView's browser engine, which Robolectric lacks (it calls no client callbacks and
 * runs no page script, and its view takes no size): a Robolectric shadow of WebView that is measured and
 * laid out as a plain view, and whose load reports the page to the client
 * (onPageStarted/onPageFinished, through Robolectric's own ShadowWebView) and then does what the
 * training attachment page's script (assets/training-document-preview/index.html) would do: it reads
 * the document the page names (`requestId` in the URL) through the client's shouldInterceptRequest,
 * lays it out as lines of the page's text (16px at line height 1.6, 16px padding) and posts the
 * page's `ready` message with that height to the `TrainingDocument` bridge. A visual state callback
 * completes on the next message of the main looper, as a drawn frame would.
 * Tests use it with @Config(shadows = [WebViewStandIn::class]).
 */
package host

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import kotlin.math.ceil
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(WebView::class)
class WebViewStandIn : ShadowWebView() {
    @RealObject private lateinit var view: WebView

    @Implementation
    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>?) {
        performSuccessfulPageLoadClientCallbacks()
        super.loadUrl(url, additionalHttpHeaders)
        // Posted after the client's page callbacks, as the page's script runs once it has loaded.
        Handler(Looper.getMainLooper()).post { postDocumentReady(Uri.parse(url)) }
    }

    /** The engine takes the size its parent gives... */
    @Implementation
    protected fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = ReflectionHelpers.callInstanceMethod<Unit>(
        view, "setMeasuredDimension", ClassParameter.from(Int::class.javaPrimitiveType, View.getDefaultSize(0, widthMeasureSpec)),
        ClassParameter.from(Int::class.javaPrimitiveType, View.getDefaultSize(0, heightMeasureSpec)),
    )

    /** ...and the frame it is laid out in, as a plain view does. */
    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean = Shadow.directlyOn(
        view, View::class.java, "setFrame", *listOf(left, top, right, bottom).map { ClassParameter.from(Int::class.javaPrimitiveType, it) }.toTypedArray(),
    )

    @Implementation
    protected fun postVisualStateCallback(requestId: Long, callback: WebView.VisualStateCallback) {
        view.post { callback.onComplete(requestId) }
    }

    private fun postDocumentReady(page: Uri) {
        val requestId = page.getQueryParameter("requestId") ?: return
        val bridge = getJavascriptInterface("TrainingDocument") ?: return
        val document = page.buildUpon().path("/document/$requestId/file").clearQuery().build()
        val response = webViewClient?.shouldInterceptRequest(view, get(document))
        val message = JSONObject().put("requestId", requestId)
        if (response?.statusCode == 200) {
            val lines = response.data.bufferedReader().use { it.readLines() }.size
            message.put("type", "ready").put("height", ceil(lines * 16 * 1.6 + 2 * 16))
        } else {
            message.put("type", "error")
        }
        bridge.javaClass.methods.first { it.name == "postMessage" && it.isAnnotationPresent(JavascriptInterface::class.java) }
            .invoke(bridge, message.toString())
    }

    private fun get(url: Uri) = object : WebResourceRequest {
        override fun getUrl() = url
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
