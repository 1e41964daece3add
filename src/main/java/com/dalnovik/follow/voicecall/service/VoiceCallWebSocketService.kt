/*
 * Keeps a long-lived WebSocket open inside a foreground service so voice-call signalling still
 * arrives while the app is in the background. A CONNECT intent with a socket token opens the
 * socket, sends a listen request once it opens, and moves the service to the foreground.
 * DISCONNECT, or stopping the service, closes the socket. Incoming messages set or clear the
 * pending call and its notification, then go to the socket bridge, while a collector started in
 * onCreate sends the bridge's outgoing messages through the current socket.
 */
package com.dalnovik.follow.voicecall.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import okhttp3.Request
import com.google.gson.Gson
import com.dalnovik.follow.R
import com.dalnovik.follow.voicecall.model.VoiceCallMessage
import com.dalnovik.follow.voicecall.model.VoiceCallParams
import com.dalnovik.follow.voicecall.model.VoiceCallPendingCallHolder
import com.dalnovik.follow.voicecall.model.VoiceCallState
import com.dalnovik.follow.voicecall.model.VoiceCallUiState
import com.dalnovik.follow.voicecall.socket.VoiceCallSocketBridge
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket
import org.koin.android.ext.android.inject

class VoiceCallWebSocketService : Service() {

    private val socketBridge by inject<VoiceCallSocketBridge>()
    private val pendingCallHolder by inject<VoiceCallPendingCallHolder>()
    private val notificationHelper by inject<VoiceCallNotificationHelper>()
    private val gson = Gson()

    /**
     * Runs on the main dispatcher, so the reconnect launched from the OkHttp listener thread in
     * onFailure resumes on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Holds only the current socket and is null while disconnected; the reconnect check in
     * onFailure compares against this field by identity.
     */
    private var webSocket: RealWebSocket? = null
    private var sendJob: Job? = null

    /**
     * With an 8 s ping interval, a pong that does not come back fails the socket, which then goes
     * through onFailure.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .pingInterval(8, TimeUnit.SECONDS)
            .build()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val channel = NotificationChannel(
            CHANNEL_ID,
            "语音通话",
            NotificationManager.IMPORTANCE_LOW
        ).apply { description = "语音通话长连接" }
            .also {
                val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // The channel is created only once; later onCreate calls find it already
                // registered and skip creation.
                if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                    manager.createNotificationChannel(it)
                }
            }

        // Forward messages queued by the bridge to the open socket
        sendJob = scope.launch {
            socketBridge.outgoingMessages.collectLatest { message ->
                webSocket?.send(message)
            }
        }
    }

    /**
     * Closes the socket before cancelling the scope, and cancelling the scope also drops any
     * reconnect still waiting in its delay.
     */
    override fun onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        disconnect()
        sendJob?.cancel()
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_DISCONNECT -> {
                stopForeground(STOP_FOREGROUND_REMOVE)
                disconnect()
                stopSelf()
                return START_NOT_STICKY
            }

            ACTION_CONNECT -> {
                // Without a token the service returns before disconnect, so any existing socket
                // stays open.
                val token = intent.getStringExtra(EXTRA_SOCKET_TOKEN) ?: return START_NOT_STICKY
                // Closes and clears the previous socket first, so a pending retry from the old
                // socket fails its identity check and does not reconnect.
                disconnect()
                val request = Request.Builder()
                    .url(org.koin.mp.KoinPlatform.getKoin().get<com.dalnovik.follow.network.NetworkConfig>().webSocketUrl("/wss"))
                    .build()
                // newWebSocket returns a WebSocket, so the result is cast to fit the RealWebSocket
                // field.
                webSocket = okHttpClient.newWebSocket(request, object : WebSocketListener() {
                    override fun onOpen(
                        webSocket: WebSocket,
                        response: Response
                    ) {
                        // Sent on every open, including reconnects, and subscribes with the
                        // captured token on channel "all".
                        val authMessage = """
                            {"action":"voice_call_listen","params":{"socket_token":"$token","channel":"all"}}
                        """.trimIndent()

                        webSocket.send(authMessage)
                    }

                    override fun onMessage(
                        webSocket: WebSocket,
                        text: String
                    ) {
                        Log.d("VoiceCall", "通话收到消息: $text")
                        try {
                            val msg = gson.fromJson(text, VoiceCallMessage::class.java)
                            // Messages with no data or no action are dropped here and never reach
                            // the bridge.
                            val action = msg.data?.action ?: return
                            val params = msg.data.params ?: VoiceCallParams()

                            if (action == "voice_call_request") {
                                val incomingState = VoiceCallUiState(
                                    state = VoiceCallState.INCOMING,
                                    channel = params.channel,
                                    callerUserId = params.userId,
                                    callerName = params.userName,
                                    callerAvatar = params.userAvatar
                                )
                                // Computed before setPending. A repeated request for the same
                                // channel replaces the stored state without showing the
                                // notification again. When nothing is pending, this is true only
                                // if params.channel is also null.
                                val isAlreadyPending = pendingCallHolder.getPending()?.channel == params.channel
                                pendingCallHolder.setPending(incomingState)
                                if (!isAlreadyPending) {
                                    notificationHelper.showIncomingCallNotification(params)
                                }
                            } else if (action == "voice_call_end" || action == "voice_call_cancel") {
                                pendingCallHolder.clear()
                                notificationHelper.cancelIncomingCallNotification()
                            }

                            // Runs after the holder update for every message with an action,
                            // including requests, ends and cancels.
                            socketBridge.emitIncomingMessage(msg)
                        } catch (e: Exception) {
                            Log.e("VoiceCall", "通话消息处理失败: $text", e)
                        }
                    }

                    override fun onFailure(
                        webSocket: WebSocket,
                        t: Throwable,
                        response: Response?
                    ) {
                        (webSocket as RealWebSocket).cancel()
                        // A dropped network or a missed ping ends the socket: while it is still the
                        // current one, the same CONNECT runs again one ping interval later.
                        scope.launch {
                            // Waits pingIntervalMillis, which is 8000 ms here.
                            delay(okHttpClient.pingIntervalMillis.toLong())
                            if (this@VoiceCallWebSocketService.webSocket === webSocket) {
                                // Re-runs the CONNECT branch directly with flags and startId of 0.
                                // This opens a new socket and calls startForeground again.
                                onStartCommand(Intent(ACTION_CONNECT).putExtra(EXTRA_SOCKET_TOKEN, token), 0, 0)
                            }
                        }
                    }

                    override fun onClosing(
                        webSocket: WebSocket,
                        code: Int,
                        reason: String
                    ) {

                    }

                    override fun onClosed(
                        webSocket: WebSocket,
                        code: Int,
                        reason: String
                    ) {

                    }

                }) as RealWebSocket

                val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("语音通话")
                    .setContentText("保持连接以接收来电")
                    .setSmallIcon(R.drawable.ic_access_time)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .build()
                // From API 34 onward the foreground start names the remote-messaging service type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ServiceCompat.startForeground(
                        this,
                        NOTIFICATION_ID,
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING
                    )
                } else {
                    startForeground(NOTIFICATION_ID, notification)
                }
                // After a sticky restart the system can deliver a null intent, which falls to the
                // else branch and returns START_STICKY without reconnecting.
                return START_STICKY
            }

            else -> return START_STICKY
        }
    }

    fun disconnect() {
        // Code 1000 is a normal closure. Nulling the field right away makes any queued outgoing
        // sends and pending reconnects see no current socket.
        webSocket?.close(1000, "Client disconnect")
        webSocket = null
    }

    companion object {
        const val ACTION_CONNECT = "com.dalnovik.follow.voicecall.CONNECT"
        const val ACTION_DISCONNECT = "com.dalnovik.follow.voicecall.DISCONNECT"
        const val EXTRA_SOCKET_TOKEN = "socket_token"
        private const val NOTIFICATION_ID = 1002
        private const val CHANNEL_ID = "voice_call_websocket_channel"

        /** Stops the socket service, if running; onDestroy closes the connection. */
        fun stop(context: Context) {
            // If the service is running, this leads to onDestroy, which removes the foreground
            // notification and closes the socket.
            context.stopService(Intent(context, VoiceCallWebSocketService::class.java))
        }
    }
}
