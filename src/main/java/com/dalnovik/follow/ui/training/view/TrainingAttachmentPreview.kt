/*
 * Shows one training attachment inside a Compose layout through a WebView. The WebView loads
 * bundled preview assets from a synthetic https host, and the attachment file itself is served
 * from a fixed path on that host. The page's injected script and the bridge send ready, layout,
 * scroll, link and error messages, which are handled on the view's thread; the reported CSS
 * height, scaled by the page scale, sets the composable's height. Rendering is reported only after
 * a ready message, a viewport as tall as the content, a finished visual-state callback for the
 * latest layout version and at least 40 visible pixels. A timeout, page errors, a lost renderer or
 * overlong content report failure instead, and every callback checks a shared lifecycle tag so a
 * released view does nothing.
 */
package com.dalnovik.follow.ui.training.view

import android.graphics.Rect
import android.net.Uri
import android.view.ViewTreeObserver
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import kotlin.math.ceil
import org.json.JSONObject

/**
 * Each call site gets one WebView per requestId; onRendered fires at most once per view, and the
 * failure guard lets onFailed fire at most once per view.
 */
@Composable
fun TrainingAttachmentPreview(
    document: TrainingPreviewDocument,
    onRendered: () -> Unit,
    onFailed: (String) -> Unit,
    onExternal: (String) -> Unit,
    modifier: Modifier,
    onScrollRequested: (Int) -> Unit = {}
) {
    // Largest allowed height in device pixels; resizeToContent reports failure rather than sizing
    // the view past this.
    val maximumHeight = 250_000.0
    // rememberUpdatedState lets the long-lived WebView callbacks call whichever lambdas the latest
    // recomposition passed, without recreating the view.
    val rendered = rememberUpdatedState(onRendered)
    val failed = rememberUpdatedState(onFailed)
    val scroll = rememberUpdatedState(onScrollRequested)
    val external = rememberUpdatedState(onExternal)
    // A new requestId discards this subtree, running onRelease on the old viewport and building a
    // fresh WebView and height state.
    key(document.requestId) {
        // Placeholder height until the page reports its content; the modifier reads this state, so
        // each change made by resizeToContent triggers a relayout.
        var documentHeight by remember { mutableStateOf(160.dp) }
        // The local vars below are per-view state shared by the closures; they are only touched
        // from posted or main-thread callbacks.
        AndroidView(factory = { context ->
            val density = context.resources.displayMetrics.density
            val lifecycle = PreviewLifecycle().apply { active = true }
            val view = TrainingWholeDocumentWebView(context)
            var failedDocument = false
            var renderedDocument = false
            var readyReceived = false
            var expectedHeight = 0
            var cssContentHeight = 0.0
            var pageScale = 1.0
            var layoutVersion = 0
            var visualRequestVersion = -1
            var visualReadyVersion = -1
            fun isCurrent() = lifecycle.active && view.tag === lifecycle
            val timeout = Runnable {
                // Fires only if neither outcome was reached; a ready message removes this
                // runnable, so the timeout really bounds the wait for ready.
                if (isCurrent() && !renderedDocument && !failedDocument) {
                    failedDocument = true
                    failed.value("附件预览超时，请重新加载")
                }
            }
            fun reportFailure(message: String) {
                // Keeps failure reporting to one call per view and to none after release.
                if (!isCurrent() || failedDocument) return
                failedDocument = true
                view.removeCallbacks(timeout)
                failed.value(message)
            }
            fun checkRendered() {
                // Every condition must hold: a live view, no outcome yet, ready received,
                // attached, laid out with width and a known target height.
                if (
                    !isCurrent() || failedDocument || renderedDocument || !readyReceived ||
                    !view.isAttachedToWindow || view.width <= 0 || expectedHeight <= 0
                ) return
                // The document only counts as shown once its viewport is as tall as the content.
                val shell = view.parent as? TrainingDocumentViewport ?: return
                // Allows two pixels of rounding, because the target passes through a dp value and
                // back to pixels before the viewport is measured.
                if (shell.height < expectedHeight - 2) return
                // Captures the version so a later layout change can be told apart from the one
                // this callback was requested for.
                val requestedLayout = layoutVersion
                // First pass for a version only asks for a visual-state callback and returns; the
                // invalidate in onComplete makes the pre-draw listener call this again for the
                // second pass.
                if (visualRequestVersion != requestedLayout) {
                    visualRequestVersion = requestedLayout
                    view.postVisualStateCallback(
                        requestedLayout.toLong(),
                        object : WebView.VisualStateCallback() {
                            override fun onComplete(requestId: Long) {
                                // A callback for an older layout version is ignored; the next pass
                                // sees visualRequestVersion behind layoutVersion and asks again.
                                if (!isCurrent() || failedDocument || requestedLayout != layoutVersion) {
                                    return
                                }
                                visualReadyVersion = requestedLayout
                                view.postInvalidateOnAnimation()
                            }
                        }
                    )
                    return
                }
                // getGlobalVisibleRect returns false when no part of the view is on screen, which
                // also blocks rendering.
                val visibleRect = Rect()
                if (
                    visualReadyVersion == requestedLayout &&
                    view.getGlobalVisibleRect(visibleRect) && visibleRect.height() >= 40
                ) {
                    // Set before posting so later passes stop here; the posted call rechecks the
                    // lifecycle because release may happen within the frame.
                    renderedDocument = true
                    view.removeCallbacks(timeout)
                    view.postOnAnimation {
                        if (isCurrent() && !failedDocument) {
                            rendered.value()
                        }
                    }
                }
            }
            fun resizeToContent() {
                // Nothing to size until a finite positive height has arrived through updateHeight.
                if (cssContentHeight <= 0.0) return
                // CSS height scaled to device pixels, never less than 80dp.
                val devicePixels = maxOf(80.0 * density, cssContentHeight * pageScale)
                val requested = ceil(devicePixels)
                // Example: CSS height 100000 at scale 3 gives 300000 pixels, above the limit, so
                // failure is reported and the height stays as it was.
                if (requested > maximumHeight) {
                    reportFailure("附件内容过长，暂时无法完整预览，请拆分文件后重试")
                    return
                }
                val nextHeight = requested.toInt()
                // An unchanged height keeps the version, so a visual-state callback already
                // requested for it stays valid.
                if (nextHeight == expectedHeight) return
                expectedHeight = nextHeight
                // Bumping the version makes any pending visual-state callback stale, so rendering
                // waits for a frame at the new size.
                layoutVersion += 1
                // Converts back to dp for Compose; for example 1200 pixels at density 3 gives
                // 400dp.
                documentHeight = (nextHeight / density).dp
            }
            fun updateHeight(message: JSONObject) {
                // A missing or non-numeric height yields NaN and is dropped, as are zero and
                // negative values.
                val contentHeight = message.optDouble("height", Double.NaN)
                if (!contentHeight.isFinite() || contentHeight <= 0) return
                cssContentHeight = contentHeight
                resizeToContent()
            }
            val layoutListener = android.view.View.OnLayoutChangeListener {
                _, _, _, _, _, _, _, _, _ ->
                checkRendered()
            }
            val preDrawListener = ViewTreeObserver.OnPreDrawListener { checkRendered(); true }
            view.apply {
                // isCurrent compares this tag by reference, so only the lifecycle created for this
                // view counts as current.
                tag = lifecycle
                // Transparent, so the surrounding layout shows through before content draws.
                setBackgroundColor(0)
                // Bridge methods run off the main thread, so each event is posted to the view
                // before any state is read or changed.
                addJavascriptInterface(
                    TrainingDocumentBridge(document.requestId) { event ->
                        post {
                            // Rechecked after the post because the view may have been released or
                            // have failed while the message was queued.
                            if (!isCurrent() || failedDocument) return@post
                            when (event.optString("type")) {
                            "ready" -> {
                                // A ready message can carry the first height; an overlong one
                                // fails inside updateHeight, which the next check catches.
                                updateHeight(event)
                                if (!failedDocument) {
                                    readyReceived = true
                                    // Once ready arrives the timeout no longer applies, even if
                                    // the rendered checks pass only later.
                                    view.removeCallbacks(timeout)
                                    checkRendered()
                                }
                            }
                            "layout" -> {
                                updateHeight(event)
                                checkRendered()
                            }
                            "scroll" -> {
                                // Top offset in CSS pixels; example: top 300 at scale 2 with
                                // expected height 500 gives 600, clamped to 500.
                                val relative = event.optDouble("top", Double.NaN)
                                // Scroll requests before ready, or with a missing or negative top,
                                // are dropped.
                                if (!readyReceived || !relative.isFinite() || relative < 0) return@post
                                val absolute = (relative * pageScale)
                                    .coerceIn(0.0, expectedHeight.toDouble()).toInt()
                                scroll.value(absolute)
                            }
                            "link" -> {
                                // optString gives an empty string when url is missing; only URLs
                                // accepted by isSafeAttachmentUrl reach onExternal.
                                val url = event.optString("url")
                                if (TrainingReadingViewModel.isSafeAttachmentUrl(url)) {
                                    external.value(url)
                                }
                            }
                            "error" -> reportFailure("附件无法预览，请检查文件后重试")
                        }
                        }
                    },
                    "TrainingDocument"
                )
                // JavaScript is needed for the injected measuring script and the bridge.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // Pins text zoom at 100 percent, so the user's text zoom setting does not change
                // the measured content height.
                settings.textZoom = 100
                webViewClient = object : WebViewClient() {
                    // Called off the main thread for every request the page makes, including the
                    // main page and the attachment.
                    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest):
                            WebResourceResponse? {
                        // Blob and data URLs are left to the WebView itself.
                        if (request.url.scheme in listOf("blob", "data")) return null
                        // Only GET requests to the synthetic host on the default https port are
                        // answered; anything else receives an empty 403.
                        val allowedDocument = request.method == "GET" &&
                            request.url.scheme == "https" &&
                            request.url.host == "training-document.invalid" &&
                            request.url.port in listOf(-1, 443)
                        if (!allowedDocument) {
                            return WebResourceResponse(
                                "text/plain", "UTF-8", 403, "Blocked", emptyMap(),
                                ByteArrayInputStream(ByteArray(0))
                            )
                        }
                        // A null path becomes empty, which then fails the asset check below.
                        val path = request.url.path.orEmpty()
                        return try {
                            when {
                                // The attachment is streamed from its file with its format's MIME
                                // type and no charset, marked not to be cached.
                                path == "/document/${document.requestId}/file" ->
                                    WebResourceResponse(
                                        document.format.mimeType, null, 200, "OK",
                                        mapOf("Cache-Control" to "no-store"),
                                        FileInputStream(document.file)
                                    )
                                // Any other path is served from the bundled preview assets.
                                else -> {
                                    // Example: "/css/app.css" becomes "css/app.css" and passes; an
                                    // empty path, one with "..", or one with spaces gets a 403.
                                    val assetPath = path.removePrefix("/")
                                    if (assetPath.isEmpty() || ".." in assetPath ||
                                        !Regex("[A-Za-z0-9_./-]+").matches(assetPath)
                                    ) {
                                        return WebResourceResponse(
                                            "text/plain", "UTF-8", 403, "Blocked",
                                            emptyMap(), ByteArrayInputStream(ByteArray(0))
                                        )
                                    }
                                    // Chosen by extension; "index.html" gives text/html, and an
                                    // unlisted extension such as ttf gives
                                    // application/octet-stream.
                                    val mimeType = when (assetPath.substringAfterLast('.')) {
                                        "html" -> "text/html"
                                        "css" -> "text/css"
                                        "js" -> "application/javascript"
                                        "woff2" -> "font/woff2"
                                        else -> "application/octet-stream"
                                    }
                                    // Assets come from the training-document-preview folder; a
                                    // missing file throws and falls to the catch below.
                                    WebResourceResponse(
                                        mimeType, "UTF-8", 200, "OK",
                                        mapOf("Cache-Control" to "no-store"),
                                        context.assets.open("training-document-preview/$assetPath")
                                    )
                                }
                            }
                        } catch (_: Exception) {
                            // Any failure opening the file or asset becomes an empty 403 instead
                            // of propagating out of the WebView callback.
                            WebResourceResponse(
                                "text/plain", "UTF-8", 403, "Blocked",
                                emptyMap(), ByteArrayInputStream(ByteArray(0))
                            )
                        }
                    }
                    // Only the current view's index page for this exact requestId gets the script;
                    // finishes for other URLs or a stale view return early.
                    override fun onPageFinished(view: WebView, url: String) {
                        val documentUrl = Uri.parse(url)
                        if (!isCurrent() ||
                            documentUrl.scheme != "https" ||
                            documentUrl.host != "training-document.invalid" ||
                            documentUrl.path != "/index.html" ||
                            documentUrl.getQueryParameter("requestId") != document.requestId
                        ) return
                        // The script installs once per requestId and measures the element with id
                        // document on the next animation frame after resizes, mutations, loads or
                        // font loading. It posts layout only when height or width changed, and
                        // turns in-page anchor clicks into scroll messages with the target's page
                        // offset.
                        view.evaluateJavascript(
                            """
                            (function () {
                              'use strict';
                              var requestId = ${JSONObject.quote(document.requestId)};
                              if (window.__trainingWholeDocument === requestId) return;
                              window.__trainingWholeDocument = requestId;
                              var content = document.getElementById('document');
                              if (!content) return;
                              var queued = false;
                              var lastHeight = -1;
                              var lastWidth = -1;
                              function post(type, fields) {
                                var message = { type: type, requestId: requestId };
                                Object.keys(fields).forEach(function (key) { message[key] = fields[key]; });
                                if (window.TrainingDocument) window.TrainingDocument.postMessage(JSON.stringify(message));
                              }
                              function measure() {
                                queued = false;
                                if (content.hidden) return;
                                var height = Math.ceil(Math.max(content.scrollHeight, content.getBoundingClientRect().height));
                                var width = window.innerWidth;
                                if (height > 0 && (height !== lastHeight || width !== lastWidth)) {
                                  lastHeight = height; lastWidth = width;
                                  post('layout', { height: height, width: width });
                                }
                              }
                              function schedule() {
                                if (queued) return;
                                queued = true;
                                requestAnimationFrame(measure);
                              }
                              if (window.ResizeObserver) new ResizeObserver(schedule).observe(content);
                              new MutationObserver(schedule).observe(content, { childList: true, subtree: true, characterData: true, attributes: true });
                              content.addEventListener('load', schedule, true);
                              content.addEventListener('error', schedule, true);
                              window.addEventListener('resize', schedule);
                              if (document.fonts && document.fonts.ready) document.fonts.ready.then(schedule);
                              // Window capture precedes the shared shell's document capture handler, so anchors scroll the outer list.
                              window.addEventListener('click', function (event) {
                                var link = event.target instanceof Element ? event.target.closest('a') : null;
                                var href = link ? link.getAttribute('href') || '' : '';
                                if (href.charAt(0) !== '#') return;
                                event.preventDefault();
                                event.stopImmediatePropagation();
                                var name;
                                try { name = decodeURIComponent(href.slice(1)); } catch (_) { return; }
                                var target = name ? document.getElementById(name) : content;
                                if (!target && name) {
                                  var named = document.getElementsByName(name);
                                  if (named.length) target = named[0];
                                }
                                if (target && content.contains(target)) {
                                  post('scroll', { top: Math.max(0, target.getBoundingClientRect().top + window.pageYOffset), width: window.innerWidth });
                                }
                              }, true);
                              schedule();
                            }());
                            """.trimIndent(),
                            null
                        )
                    }
                    // Always returns true, so the WebView never navigates away from the preview
                    // page.
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        request: WebResourceRequest
                    ): Boolean {
                        // The preview never navigates itself; safe links tapped by the user open externally.
                        if (isCurrent() && request.isForMainFrame && request.hasGesture()) {
                            // Requires the current view, the main frame and a user gesture; other
                            // navigations are dropped silently.
                            if (TrainingReadingViewModel.isSafeAttachmentUrl(request.url.toString())) {
                                external.value(request.url.toString())
                            }
                        }
                        return true
                    }
                    override fun onReceivedError(
                        view: WebView,
                        request: WebResourceRequest,
                        error: WebResourceError
                    ) {
                        // Errors on subresources are ignored; only a failed main-frame load fails
                        // the preview.
                        if (request.isForMainFrame) {
                            reportFailure("附件无法预览，请检查文件后重试")
                        }
                    }
                    override fun onRenderProcessGone(
                        view: WebView,
                        detail: android.webkit.RenderProcessGoneDetail
                    ): Boolean {
                        // Returning true tells the WebView the app handled the lost renderer, and
                        // the failure leads the caller away from this preview.
                        reportFailure("附件预览已中断，请重新加载")
                        return true
                    }
                    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                        // Ignores non-finite or non-positive scales, which would give a useless
                        // height.
                        if (!isCurrent() || !newScale.isFinite() || newScale <= 0f) return
                        // Scale multiplies CSS pixels into device pixels, so both the target
                        // height and the rendered check are redone.
                        pageScale = newScale.toDouble()
                        resizeToContent()
                        checkRendered()
                    }
                }
                // The pre-draw listener runs checkRendered every frame, which is how the
                // invalidate from the visual-state callback completes the second pass. It sits on
                // the window's observer while attached and leaves it at detach (onRelease comes
                // after the view is detached, when viewTreeObserver is a new floating one).
                addOnAttachStateChangeListener(object : android.view.View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: android.view.View) = v.viewTreeObserver.addOnPreDrawListener(preDrawListener)
                    override fun onViewDetachedFromWindow(v: android.view.View) {
                        // Removing from an observer that is no longer alive would throw, so the
                        // check comes first.
                        if (v.viewTreeObserver.isAlive) v.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                    }
                })
                // Layout changes of the WebView itself trigger checkRendered, alongside the
                // pre-draw listener.
                addOnLayoutChangeListener(layoutListener)
                // Fifteen seconds for the page to send ready, counted from the start of loading.
                postDelayed(timeout, 15_000L)
                // The requestId is URI-encoded so getQueryParameter in onPageFinished decodes it
                // back to the same value for comparison.
                loadUrl("https://training-document.invalid/index.html?requestId=" + Uri.encode(document.requestId))
            }
            TrainingDocumentViewport(context, view)
        }, modifier = modifier.height(documentHeight), onRelease = { viewport ->
            val web = viewport.getChildAt(0) as? TrainingWholeDocumentWebView
            if (web != null) {
                (web.tag as? PreviewLifecycle)?.let { it.active = false; it.dispose?.invoke() }
                // The lifecycle was deactivated first, so callbacks already posted see isCurrent
                // false; then the bridge is removed, loading is stopped and the view is destroyed.
                web.removeJavascriptInterface("TrainingDocument")
                web.stopLoading()
                web.destroy()
            }
        })
    }
}
