/*
 * Suspends until any operation currently holding ioLock has finished.
 */
package cn.dalnovik.flyotg.vendor.canon

import kotlinx.coroutines.sync.withLock

internal suspend fun CanonEosAdapter.pauseLiveCaptureLocked() {
    ioLock.withLock {
        // 仅等待 ioLock 上正在进行的操作结束，当前不做其他处理。
    }
}
