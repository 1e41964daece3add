@file:JvmName("VendorCameraAdapterKt")

package cn.dalnovik.flyotg.vendor

import java.util.concurrent.CancellationException

internal suspend fun <T> connectVendorSession(block: suspend () -> Result<T>): Result<T> {
    return try {
        block()
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
}

/**
 * New handles in ascending order, e.g. previous {3,5}, current [5,7,4] gives [4,7]. Empty when
 * discoverHistorical is false.
 */
internal fun <T : Comparable<T>> newlyHistoricalHandles(
    discoverHistorical: Boolean,
    previousHandles: Collection<T>,
    currentHandles: LinkedHashSet<T>,
): List<T> {
    if (!discoverHistorical) return emptyList()
    val previous = previousHandles.toHashSet()
    return currentHandles.asSequence()
        .filterNot(previous::contains)
        .distinct()
        .sorted()
        .toList()
}
