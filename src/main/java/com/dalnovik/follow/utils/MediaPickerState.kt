package com.dalnovik.follow.utils

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.io.deleteRecursively

/**
 * Holds one picking session as a ViewModel: the picked results, an in-flight
 * import and its progress. Copies that were not delivered are deleted when
 * the ViewModel is cleared.
 */
internal class MediaPickerState : ViewModel() {

    internal val progress = MutableStateFlow(PickerProgress())

    internal var items: ArrayList<PickedMedia> = ArrayList()
    internal var uris: List<Uri> = emptyList()

    internal var capture: File? = null
    internal var uriResult: ((List<Uri>) -> Unit)? = null
    internal var callback: MediaPickerCallback? = null
    internal var captureVideo: Boolean = false

    internal var initialized: Boolean = false
    internal var delivered: Boolean = false
    internal var permissionPending: Boolean = false

    private var importJob: Job? = null

    /**
     * Copies the picked [selected] into the app-private cache and reports
     * progress as [progress]. On completion [items] holds the outcome.
     */
    internal fun import(context: Context, selected: List<Uri>, type: MediaType) {
        val appContext = context.applicationContext
        // Seed with the total before the copy starts.
        progress.value = PickerProgress(PickerPhase.IMPORTING, total = selected.size)
        importJob = viewModelScope.launch {
            val copied = ArrayList<PickedMedia>()
            var handedOff = false
            try {
                withContext(Dispatchers.IO) {
                    val dest = File(File(appContext.filesDir, "picked_media"), MediaPickerFiles.session)
                    val writer = MediaImportStorage(dest, ResolverMediaSource(appContext))
                    var skipped = 0
                    selected.forEachIndexed { index, uri ->
                        try {
                            // Cancellation is rethrown so that a cancelled import stops here and
                            // is not counted as a skipped item.
                            copied.add(writer.copy(uri.toString(), type))
                        } catch (ce: kotlin.coroutines.cancellation.CancellationException) {
                            throw ce
                        } catch (_: Exception) {
                            skipped++
                        }
                        // Progress is published after every URI, including skipped ones. With 3
                        // selected and the second failing, this ends at 3 of 3 with skipped = 1.
                        progress.value = PickerProgress(
                            PickerPhase.IMPORTING, index + 1, selected.size, skipped = skipped,
                        )
                    }
                }
                items = copied
                // This is set only once [items] owns the copies, so the cleanup below never
                // deletes files that were already handed over.
                handedOff = true
                progress.value = progress.value.copy(PickerPhase.DONE)
            } catch (e: Throwable) {
                // Copies that never reached [items] would otherwise stay on disk.
                if (!handedOff) {
                    // NonCancellable lets the deletion finish even when the failure is the job's
                    // own cancellation.
                    withContext(NonCancellable + Dispatchers.IO) {
                        // Each copy is removed together with its parent directory.
                        copied.forEach { File(it.path).parentFile?.deleteRecursively() }
                    }
                }
                throw e
            } finally {
                // This runs on success, failure and cancellation alike.
                capture?.delete()
                capture = null
            }
        }
    }

    internal fun cancel() {
        importJob?.cancel()
        callback?.onCancel()
        callback = null
        uriResult = null
        progress.value = progress.value.copy(PickerPhase.CANCELLED)
    }

    public override fun onCleared() {
        importJob?.cancel()
        // Undelivered copies and the unused capture file are removed in the background.
        val abandoned = if (!delivered) items.toList() else emptyList()
        val unusedCapture = capture
        // viewModelScope is already cancelled by now, so the deletion runs in a separate scope.
        // The snapshots above keep it independent of later changes to [items] and [capture].
        MediaPickerFiles.ioScope.launch {
            abandoned.forEach { File(it.path).parentFile?.deleteRecursively() }
            unusedCapture?.delete()
        }
        callback = null
        uriResult = null
    }
}
