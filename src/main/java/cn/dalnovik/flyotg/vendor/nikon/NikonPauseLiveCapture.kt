package cn.dalnovik.flyotg.vendor.nikon

import kotlinx.coroutines.sync.withLock

/** 暂停 live 取景：在 ioLock 上排队，等待进行中的 I/O 结束。 */
internal suspend fun NikonCameraAdapter.pauseLiveCaptureLock() = ioLock.withLock {
}
