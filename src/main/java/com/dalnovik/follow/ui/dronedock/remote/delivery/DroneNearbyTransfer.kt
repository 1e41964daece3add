/*
 * Wraps DroneNearbyHttpServer behind DroneNearbyTransferring and gives the server a lambda that
 * finds the phone's LAN IPv4 address. The state is the server's own flow. start is ignored while a
 * url is published; otherwise it bumps the server's generation counter and starts the server on
 * the IO dispatcher.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

class DroneNearbyTransfer(
    private val context: Context,
) : DroneNearbyTransferring {
    /**
     * The lambda needs an active Wi-Fi or Ethernet network and returns its first site-local,
     * non-loopback IPv4 address, such as 192.168.1.20. It throws if there is no such network or
     * address.
     */
    private val server = DroneNearbyHttpServer {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: error("请先连接与游客相同的 Wi-Fi")
        val capabilities = cm.getNetworkCapabilities(network) ?: error("无法读取当前网络")
        require(
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET),
        ) { "请先连接与游客相同的 Wi-Fi" }
        cm.getLinkProperties(network)?.linkAddresses
            ?.map { it.address }
            ?.filterIsInstance<Inet4Address>()
            ?.firstOrNull { !it.isLoopbackAddress && it.isSiteLocalAddress }
            ?: error("当前 Wi-Fi 没有可用的局域网地址")
    }

    override val state: StateFlow<DroneNearbyState> = server.state

    override suspend fun start(film: DroneLocalFilm, scope: CoroutineScope) {
        if (server.state.value.active) return
        // Each accepted start gets a new generation number, which is passed to server.start.
        val generation = server.generation.incrementAndGet()
        withContext(Dispatchers.IO) {
            server.start(scope, film, generation)
        }
    }

    override fun close() = server.close()
}
