/*
 * Serves one local film to nearby phones over a minimal HTTP/1.1 server bound to an address from
 * addressProvider, under a random token path. The token path gives a landing page, and its /file
 * path gives the video with Range support. Progress and phases go out through state. A generation
 * counter ties everything to one session: start only proceeds if its expected value still matches,
 * and close increments it, which makes the accept loop, every transfer loop and the expiry timer
 * of that session stop or give up.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

internal class DroneNearbyHttpServer(private val addressProvider: suspend () -> InetAddress) {
    /**
     * Backing flow for state; transfer coroutines update it with copy, so fields they do not set
     * keep earlier values.
     */
    private val mutable = MutableStateFlow(DroneNearbyState())
    val state: StateFlow<DroneNearbyState> = mutable.asStateFlow()
    private var server: ServerSocket? = null
    private var session: Job? = null
    private var expiry: Job? = null
    /**
     * Session identity: start and close compare their expected value against it, and each
     * increment invalidates all work launched for earlier values.
     */
    val generation = AtomicInteger()
    private val lifecycleLock = Any()
    /**
     * Accepted sockets still being handled, kept so close can shut them and so the accept loop can
     * count them.
     */
    private val clients = linkedSetOf<Socket>()
    /**
     * With expected null the close is unconditional; otherwise a stale caller, such as an old
     * expiry timer, does nothing. State resets to a fresh DroneNearbyState, with message as its
     * phase if given.
     */
    fun close(message: String? = null, expected: Int? = null) {
        synchronized(lifecycleLock) {
            // Only the session that scheduled this close may end it.
            if (expected != null && expected != generation.get()) return
            generation.incrementAndGet()
            expiry?.cancel()
            expiry = null
            session?.cancel()
            session = null
            runCatching { server?.close() }
            server = null
            synchronized(clients) {
                clients.forEach { runCatching { it.close() } }
                clients.clear()
            }
            mutable.value = DroneNearbyState(phase = message ?: DroneNearbyState().phase)
        }
    }

    suspend fun start(scope: CoroutineScope, film: DroneLocalFilm, expected: Int) {
        DroneFilmPolicy.validate(film)
        val address = addressProvider(); val port = 0
        // Port 0 picks a free ephemeral port and backlog is 2; the 1 s accept timeout lets the
        // loop recheck cancellation and generation about once a second.
        val listener = ServerSocket(port, 2, address).apply { soTimeout = 1_000 }
        // Random path token keeps the download link unguessable.
        val token = ByteArray(32).also(SecureRandom()::nextBytes).joinToString("") { "%02x".format(it) }
        val body = "/t/$token"
        val context = currentCoroutineContext()
        synchronized(lifecycleLock) {
            // The listener is opened before taking the lock, so if the session was closed or
            // cancelled meanwhile it is closed here and nothing is published.
            if (expected != generation.get() || !context.isActive) { listener.close(); return }
            server = listener
            mutable.value = DroneNearbyState(
                url = "http://${address.hostAddress}:${listener.localPort}$body",
                phase = "等待游客连接",
                total = film.size,
                expiresAtMillis = System.currentTimeMillis() + 10 * 60 * 1_000L.coerceAtLeast(50L)
            )
        }
        val limiter = Semaphore(2)
        session = scope.launch(Dispatchers.IO) {
            try {
                while (isActive && expected == generation.get()) {
                    val socket = try { listener.accept() } catch (_: SocketTimeoutException) { continue }
                    // At most two guests are served at the same time.
                    val accepted = synchronized(clients) { if (clients.size >= 2) false else clients.add(socket) }
                    // The 503 is best effort; the socket is closed either way and never enters
                    // clients.
                    if (!accepted) { runCatching { reply(socket, "503 Service Unavailable", "当前接收连接较多，请稍后重试") }; socket.close(); continue }
                    launch {
                        try {
                            limiter.acquire()
                            // The semaphore bounds concurrent serve calls to two, alongside the
                            // clients count checked on accept.
                            try { serve(socket, film, body, expected) } finally { limiter.release() }
                        } catch (_: Exception) {
                            // Any failure inside serve, including the header-limit exceptions,
                            // lands here; the error is shown only while the session is still
                            // current.
                            if (expected == generation.get()) mutable.value = state.value.copy(phase = "连接中断，可重新下载", error = "请保持连接同一 Wi-Fi，在接收页重试")
                        } finally { synchronized(clients) { clients.remove(socket) }; runCatching { socket.close() } }
                    }
                }
            } catch (_: Exception) {
                // Closing the listener from close makes accept throw, but close has already
                // incremented generation, so its own state is not overwritten here.
                if (expected == generation.get()) mutable.value = DroneNearbyState(phase = "闪传已结束")
            } finally { runCatching { listener.close() } }
        }
        // Lazy so it only runs if the generation check below still matches; close(…, expected)
        // also ignores it if a newer session exists.
        val timer = scope.launch(start = CoroutineStart.LAZY) { delay(10 * 60 * 1_000L.coerceAtLeast(50L)); close("本次闪传已到期，请重新生成二维码", expected) }
        synchronized(lifecycleLock) {
            if (expected == generation.get()) { expiry = timer; timer.start() } else timer.cancel()
        }
    }

    private suspend fun serve(socket: Socket, film: DroneLocalFilm, body: String, expected: Int) {
        socket.soTimeout = 15_000
        val reader = BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.US_ASCII))
        val requestLine = reader.readLine() ?: return
        // Overlong request lines get no reply; the connection is simply dropped.
        if (requestLine.length > 2_048) return
        val parts = requestLine.split(' ')
        if (parts.size != 3 || parts[0] !in setOf("GET", "HEAD")) {
            reply(socket, "405 Method Not Allowed", ""); return
        }
        val headers = mutableMapOf<String, String>()
        // Counts characters of the request line without its spaces, then adds each header line;
        // more than 40 headers or 16,384 characters throws.
        var headerBytes = parts.sumOf { it.length }
        var headerCount = 0
        while (true) {
            val line = reader.readLine() ?: return
            if (line.isEmpty()) break
            if (++headerCount > 40) throw IllegalArgumentException("请求头过多")
            headerBytes += line.length
            if (headerBytes > 16_384) throw IllegalArgumentException("请求头过长")
            val split = line.indexOf(':')
            // Header names are lowercased so lookups such as "range" ignore case; lines without a
            // colon, or starting with one, are skipped.
            if (split > 0) headers[line.take(split).lowercase()] = line.drop(split + 1).trim()
        }
        if (expected != generation.get()) return
        // Query strings are ignored; only the exact token path, with or without a trailing slash,
        // gives the landing page, and token path plus /file gives the video.
        val path = parts[1].substringBefore('?')
        if (path != body && path != "$body/") {
            if (path != "$body/file") { reply(socket, "404 Not Found", "二维码已失效或地址无效"); return }
            DroneFilmPolicy.validate(film)
            val fileSize = film.size
            val range = try { DroneNearbyHttpPolicy.range(fileSize, headers["range"])
            } catch (_: Exception) { socket.getOutputStream().write("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */$fileSize\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray(Charsets.US_ASCII)); return }
            val length = range.last - range.first + 1L
            // Partial is decided by the presence of the header, so any Range request answers 206
            // with the computed first-last span.
            val partial = headers.containsKey("range")
            val status = if (partial) "206 Partial Content" else "200 OK"
            val contentRange = if (partial) "Content-Range: bytes ${range.first}-${range.last}/$fileSize\r\n" else ""
            val out = socket.getOutputStream()
            out.write(("HTTP/1.1 $status\r\nContent-Type: ${DroneFilmPolicy.contentType(film.name)}\r\nContent-Length: $length\r\nAccept-Ranges: bytes\r\n$contentRange" +
                "Content-Disposition: attachment; filename=\"film.${film.name.substringAfterLast('.').lowercase()}\"\r\n" +
                "Cache-Control: no-store\r\nConnection: close\r\n\r\n").toByteArray(Charsets.US_ASCII))
            if (parts[0] == "HEAD") { out.flush(); return }
            var sent = 0L; RandomAccessFile(film.file, "r").use { input ->
                input.seek(range.first); val buffer = ByteArray(64 * 1024)
                // Reads at most 64 KiB per chunk and never past the range: for length 100,000 it
                // reads 65,536 then 34,464. Each chunk rechecks cancellation and generation so
                // close stops a running download, and sent and total report progress within the
                // range, not the whole file.
                while (sent < length) { currentCoroutineContext().ensureActive(); if (expected != generation.get()) throw IllegalStateException("会话已结束"); val read = input.read(buffer, 0, minOf(buffer.size.toLong(), length - sent).toInt()); if (read <= 0) throw IllegalStateException("本地视频读取中断"); out.write(buffer, 0, read); sent += read; mutable.value = state.value.copy(phase = "正在发送", sent = sent, total = length, error = null) }
                out.flush()
            }
            // A full-length send reports completion; a shorter range reports that the guest can
            // continue downloading.
            if (expected == generation.get()) mutable.value = state.value.copy(phase = if (length == fileSize) "文件已发送，请游客核对下载结果" else "已发送部分内容，游客可继续下载", sent = sent, total = length)
            return
        }
        mutable.value = state.value.copy(phase = "游客已连接", error = null)
        val extension = film.name.substringAfterLast('.').lowercase()
        // Whole megabytes by integer division: 5,767,168 bytes shows 5, and anything under 1 MiB
        // shows 0.
        val mb = film.size / 1_024 / 1_024
        reply(socket, "200 OK", "<!doctype html><html lang=\"zh-CN\"><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>随心瞰 · 接收成片</title>" +
            "<style>body{font-family:system-ui;padding:28px;color:#172033;background:#f5f7fc}main{max-width:480px;margin:auto;background:white;padding:24px;border-radius:16px}a{display:block;padding:16px;background:#1677ff;color:white;text-align:center;border-radius:10px;text-decoration:none}p{line-height:1.7;color:#637089}</style>" +
            "<main><h2>接收拍摄成片</h2><p>请保持与工作人员连接同一 Wi-Fi。文件已发送不代表已保存到相册，请下载后在浏览器核对。</p>" +
            "<a href=\"$body/file\" download=\"film.$extension\">下载视频</a><p>视频大小：${mb} MB。离开或结束闪传后，本二维码失效。</p></main></html>", "text/html; charset=utf-8", parts[0] == "HEAD")
    }

    /**
     * Content-Length counts UTF-8 bytes, not characters; with headOnly the same headers go out
     * without the body, as a HEAD reply needs.
     */
    private fun reply(socket: Socket, code: String, text: String, type: String = "text/plain; charset=utf-8", headOnly: Boolean = false) {
        val data = text.toByteArray(Charsets.UTF_8)
        val out = socket.getOutputStream()
        out.write("HTTP/1.1 $code\r\nContent-Type: $type\r\nContent-Length: ${data.size}\r\nConnection: close\r\nCache-Control: no-store\r\n\r\n".toByteArray(Charsets.US_ASCII))
        if (!headOnly) out.write(data)
        out.flush()
    }
}
