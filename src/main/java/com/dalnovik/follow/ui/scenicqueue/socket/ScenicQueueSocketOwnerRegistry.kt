/*
 * Tracks the one owner key that currently holds the queue socket. Writes are synchronized, so
 * release compares and clears in one step. Reads use the volatile field without locking.
 */
package com.dalnovik.follow.ui.scenicqueue.socket

class ScenicQueueSocketOwnerRegistry {

    @Volatile
    private var activeOwnerKey: String? = null

    @Synchronized
    fun claim(ownerKey: String) {
        // Overwrites any earlier owner and does not check or return it.
        activeOwnerKey = ownerKey
    }

    @Synchronized
    fun clear() {
        activeOwnerKey = null
    }

    fun isOwner(ownerKey: String): Boolean {
        return activeOwnerKey == ownerKey
    }

    @Synchronized
    fun release(ownerKey: String): Boolean {
        // A stale or unknown key returns false and leaves the current owner in place.
        if (activeOwnerKey != ownerKey) {
            return false
        }
        activeOwnerKey = null
        return true
    }

    fun currentOwner(): String? {
        return activeOwnerKey
    }
}
