/*
 * Gathers unrelated helpers on one class. A lazily created singleton acts as a clock, a Dynamite
 * module version policy and a CreationExtras key. Static functions encode ALPN protocol names,
 * filter and rebase okio paths, map server strings to drone-order and marker enums, and bump a
 * shared permission version. Only getInstance touches the shared instance field, and
 * concatLengthPrefixed builds on the output of alpnProtocolNames.
 */
package com.ralnevan.lite.util

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.datatransport.runtime.time.Clock
import com.google.android.gms.dynamite.DynamiteModule
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.ui.dronedock.remote.RemoteDroneOrderStatus
import com.dalnovik.follow.ui.wildreport.model.WildReportMarkerKind
import kotlinx.coroutines.flow.update
import okhttp3.Protocol
import okio.Buffer
import okio.Path
import okio.internal.ResourceFileSystem

class CommonHelper : CreationExtras.Key<Any>, Clock, DynamiteModule.VersionPolicy {

    companion object {
        /**
         * Volatile so a thread that reads the field outside the lock sees a fully built instance.
         */
        @Volatile
        @JvmField
        var instance: CommonHelper? = null

        @JvmField
        var DEFAULT: CommonHelper? = null

        /**
         * 获取懒加载的单例实例
         */
        @JvmStatic
        fun getInstance(): CommonHelper {
            // Double-checked locking: the second null check inside synchronized stops two racing
            // callers from each creating an instance.
            return instance ?: synchronized(CommonHelper::class.java) {
                instance ?: CommonHelper().also { instance = it }
            }
        }

        /**
         * 判断路径是否需要保留：文件名不以 .class 结尾时保留
         */
        @JvmStatic
        fun keepPath(path: Path): Boolean {
            return !path.name.endsWith(".class")
        }

        /**
         * 将权限版本号加一，通知权限发生变化
         */
        @JvmStatic
        fun notifyPermissionChanges() {
            // update retries its lambda until its compare-and-set succeeds, so concurrent calls
            // each add exactly one.
            AppStoreDataSource.permissionVersion.update { it + 1L }
        }

        /**
         * 辅助方法：创建协议名称列表
         */
        @JvmStatic
        fun alpnProtocolNames(protocols: List<Protocol>): List<String> {
            // HTTP/1.0 is dropped and the rest keep their order, e.g. [HTTP_1_0, HTTP_1_1, HTTP_2]
            // gives ["http/1.1", "h2"].
            return protocols.filter { it !== Protocol.HTTP_1_0 }
                .map { it.toString() }
        }

        /**
         * 合并带长度前缀的协议名称
         */
        @JvmStatic
        fun concatLengthPrefixed(protocols: List<Protocol>): ByteArray {
            val result = Buffer()
            for (protocol in alpnProtocolNames(protocols)) {
                // Each name gets a one-byte length prefix, so "h2" is written as 0x02 followed by
                // 'h' and '2'.
                result.writeByte(protocol.length)
                result.writeUtf8(protocol)
            }
            return result.readByteArray()
        }

        /**
         * 路径处理辅助方法，用于移除路径中的基础路径
         * 
         * @param path 需要处理的路径
         * @param base 要移除的基础路径
         * @return 移除基础路径后的新路径
         */
        @JvmStatic
        fun removeBase(path: Path, base: Path): Path {
            // Prefix removal is textual: if path does not start with base, the whole path string
            // is kept. For base "/a" and path "/a/b/C.class", the result is "/b/C.class" resolved
            // against ROOT, with any backslashes turned into slashes first.
            val relativePath = path.toString().removePrefix(base.toString())
            return ResourceFileSystem.ROOT.resolve(relativePath.replace('\\', '/'))
        }


        /**
         * 将状态字符串映射为状态枚举
         */
        @JvmStatic
        fun resolve(status: String?, roleCode: Int?): RemoteDroneOrderStatus {
            // roleCode is checked before status. 30 always gives COMPLETED. 20 gives PENDING only
            // for "pending" and EXECUTING for anything else, including null. Any other code falls
            // through to the status mapping.
            if (roleCode == 30) return RemoteDroneOrderStatus.COMPLETED
            if (roleCode == 20 && status == "pending") return RemoteDroneOrderStatus.PENDING
            if (roleCode == 20 && status != "pending") return RemoteDroneOrderStatus.EXECUTING
            return when (status) {
                "pending" -> RemoteDroneOrderStatus.PENDING
                "processing" -> RemoteDroneOrderStatus.PROCESSING
                "completed" -> RemoteDroneOrderStatus.COMPLETED
                else -> RemoteDroneOrderStatus.UNKNOWN
            }
        }

        /**
         * 将字符串类型映射为标记类型
         */
        @JvmStatic
        fun from(value: String): WildReportMarkerKind {
            // Matching ignores surrounding whitespace and case, so " Blue " gives SELF and any
            // unknown value gives WILD.
            return when (value.trim().lowercase()) {
                "yellow" -> WildReportMarkerKind.PROCESSING
                "green" -> WildReportMarkerKind.PEER
                "self" -> WildReportMarkerKind.SELF
                "self_location" -> WildReportMarkerKind.SELF
                "blue" -> WildReportMarkerKind.SELF
                else -> WildReportMarkerKind.WILD
            }
        }

        /**
         * 检查是否为Android环境
         */
        @JvmStatic
        val isAndroid: Boolean
            get() = "Dalvik" == System.getProperty("java.vm.name")

    }

    override fun getTime(): Long {
        // Milliseconds since boot, counting deep sleep, so the value does not jump when the wall
        // clock is changed.
        return SystemClock.elapsedRealtime()
    }

    override fun selectModule(
        context: Context,
        moduleId: String,
        versions: DynamiteModule.VersionPolicy.IVersions
    ): DynamiteModule.VersionPolicy.SelectionResult {
        val result = DynamiteModule.VersionPolicy.SelectionResult()
        
        // 检查远程版本
        result.remoteVersion = versions.zzb(context, moduleId, true)
        // A nonzero remote version wins: selection 1 is returned without querying the local
        // version.
        if (result.remoteVersion != 0) {
            result.selection = 1
            return result
        }
        
        // 检查本地版本
        result.localVersion = versions.zza(context, moduleId)
        // Local is consulted only when remote is 0. If both are 0, selection keeps its default
        // from SelectionResult.
        if (result.localVersion != 0) {
            result.selection = -1
        }
        return result
    }
}
