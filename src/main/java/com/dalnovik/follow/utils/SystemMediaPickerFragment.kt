/*
 * Lets the user pick images or videos from the system photo picker or the camera, then notifies
 * the parent fragment manager. The picker's working data lives in a MediaPickerState view model,
 * and its progress flow decides which dialog is on screen. SOURCE shows a source chooser, WAITING
 * shows a progress dialog, DONE publishes state.items to CurrentMediaPreview and sends
 * MEDIA_PICKER_RESULT, and ERROR shows a toast and cancels. Launcher callbacks send the chosen
 * URIs through onSelectionResult, and onStop drops the dialogs so the next resume can rebuild them
 * from the current phase.
 */
package com.dalnovik.follow.utils

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.hjq.toast.Toaster
import com.dalnovik.follow.R
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class SystemMediaPickerFragment : Fragment() {
    /**
     * Kept in a view model so the capture file, pending flags and phase survive recreation and are
     * still there when a result callback arrives.
     */
    internal lateinit var state: MediaPickerState
    var batchLimit = 1
    /**
     * Read from the arguments on every access, so it throws if "type" is missing or is not a
     * MediaType name.
     */
    val type: MediaType get() = MediaType.valueOf(requireArguments().getString("type")!!)
    var sourceDialog: AlertDialog? = null
    var progressDialog: AlertDialog? = null

    lateinit var single: ActivityResultLauncher<PickVisualMediaRequest>
    lateinit var multiple: ActivityResultLauncher<PickVisualMediaRequest>
    lateinit var photo: ActivityResultLauncher<Uri>
    lateinit var video: ActivityResultLauncher<Uri>
    lateinit var cameraPermission: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        state = ViewModelProvider(this)[MediaPickerState::class]
        // Falls back to the requested count where the system limit cannot be queried.
        val max = runCatching { MediaStore.getPickImagesMaxLimit() }
            .getOrElse { requireArguments().getInt("count") }
        // Takes the smaller of the requested count and the system cap, with the cap raised to at
        // least 1. For example, count 200 with a cap of 100 gives 100, and count 5 with a cap of
        // 100 gives 5.
        batchLimit = requireArguments().getInt("count").coerceAtMost(max.coerceAtLeast(1))
        // Launchers must be registered here, before the fragment starts. A dismissed single picker
        // yields null, which becomes an empty list, so onSelectionResult cancels.
        single = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            onSelectionResult(listOfNotNull(uri))
        }
        // PickMultipleVisualMedia rejects a maxItems below 2, so the value is raised to 2. When
        // batchLimit is 1, openPicker uses the single launcher instead.
        multiple = registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(maxItems = batchLimit.coerceAtLeast(2)),
        ) { uris -> onSelectionResult(uris) }
        // Both capture launchers share captureResult, which finds the target file through
        // state.capture rather than the callback.
        photo = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved -> captureResult(saved) }
        video = registerForActivityResult(ActivityResultContracts.CaptureVideo()) { saved -> captureResult(saved) }
        // The photo-or-video choice is read back from state because the fragment may have been
        // recreated while the permission prompt was open. On denial, shows a toast and returns to
        // SOURCE.
        cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            state.permissionPending = false
            if (granted) capture(state.captureVideo) else {
                Toaster.show("\u672a\u83b7\u5f97\u76f8\u673a\u6743\u9650\uff0c\u4ecd\u53ef\u4ece\u76f8\u518c\u9009\u62e9")
                state.progress.value = PickerProgress(PickerPhase.SOURCE)
            }
        }
        // Collection runs only while resumed and restarts on each resume, which is how dialogs
        // come back after onStop removed them.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                yield()
                // With uninitialized state, shows a toast and cancels before collecting.
                if (!state.initialized) {
                    Toaster.show("\u9009\u62e9\u5df2\u7ed3\u675f\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u7167\u7247\u6216\u89c6\u9891")
                    state.cancel()
                }
                state.progress.collect { when (it.phase) {
                    PickerPhase.SOURCE -> {
                        progressDialog?.dismiss()
                        progressDialog = null
                        // Index 0 opens the picker, index 1 takes a photo or records a video
                        // depending on type, and index 2 always records video.
                        sourceDialog = AlertDialog.Builder(requireContext())
                            .setTitle(if (type == MediaType.VIDEO) R.string.settings_source_video else R.string.settings_source_image)
                            .setItems(
                                arrayOf(
                                    getString(R.string.settings_source_gallery),
                                    getString(
                                        if (type == MediaType.VIDEO) R.string.settings_source_record_video
                                        else R.string.settings_source_take_photo,
                                    ),
                                    getString(R.string.settings_source_choose_media),
                                ),
                            ) { _, index ->
                                sourceDialog = null
                                if (index == 0) {
                                    openPicker()
                                } else {
                                    // For example, type IMAGE with index 1 takes a photo, while
                                    // index 2 or type VIDEO records a video.
                                    val wantVideo = type == MediaType.VIDEO || index == 2
                                    state.captureVideo = wantVideo
                                    // Setting WAITING first makes the collector dismiss the
                                    // chooser and show the progress dialog while the camera or
                                    // permission prompt is open.
                                    state.progress.value = PickerProgress(PickerPhase.WAITING)
                                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) ==
                                        PackageManager.PERMISSION_GRANTED
                                    ) {
                                        capture(wantVideo)
                                    } else {
                                        // Recorded in state so the pending request is known across
                                        // recreation until the permission callback clears it.
                                        state.permissionPending = true
                                        cameraPermission.launch(Manifest.permission.CAMERA)
                                    }
                                }
                            }
                            .setNegativeButton(android.R.string.cancel) { _, _ -> state.cancel() }
                            .setOnCancelListener { state.cancel() }
                            .show()
                    }
                    PickerPhase.DONE -> {
                        // Replaces the preview contents with the picked items. Setting delivered
                        // makes onSelectionResult ignore any later callbacks.
                        CurrentMediaPreview.clear()
                        CurrentMediaPreview.items += state.items
                        state.delivered = true
                        // The result bundle is empty, so the listener is only told that picking
                        // finished.
                        parentFragmentManager.setFragmentResult(MEDIA_PICKER_RESULT, bundleOf())
                        close()
                    }
                    PickerPhase.ERROR -> {
                        progressDialog?.dismiss(); progressDialog = null
                        // Uses the error text from the state when present, otherwise a generic
                        // string resource.
                        Toaster.show(it.error ?: getString(R.string.settings_picker_copy_failed))
                        state.cancel()
                    }
                    else -> {
                        sourceDialog?.dismiss(); sourceDialog = null
                        // Any phase other than SOURCE, DONE, ERROR and WAITING just clears both
                        // dialogs and skips the rest of this value.
                        if (it.phase != PickerPhase.WAITING) { progressDialog?.dismiss(); progressDialog = null; return@collect }
                        // Built only once, so repeated WAITING values reuse the same dialog.
                        if (progressDialog == null) progressDialog = AlertDialog.Builder(requireContext())
                            .setTitle(R.string.settings_picker_waiting)
                            .setMessage(R.string.settings_picker_waiting_message)
                            .setNegativeButton(android.R.string.cancel) { _, _ -> state.cancel() }
                            .setOnCancelListener { state.cancel() }
                            .setCancelable(false).show()
                    }
                } }
            }
        }
    }

    fun openPicker() {
        state.progress.value = PickerProgress(PickerPhase.WAITING)
        // Each MediaType maps to the matching picker filter: images only, videos only, or both.
        val media = when (type) { MediaType.IMAGE -> ActivityResultContracts.PickVisualMedia.ImageOnly; MediaType.VIDEO -> ActivityResultContracts.PickVisualMedia.VideoOnly; MediaType.MIXED -> ActivityResultContracts.PickVisualMedia.ImageAndVideo }
        try {
            // Warns only when the system cap lowered the batch below the requested count.
            if (batchLimit < requireArguments().getInt("count")) {
                Toaster.show("\u672c\u6b21\u6700\u591a\u9009\u62e9 " + batchLimit + " \u9879\uff0c\u53ef\u5206\u6279\u6dfb\u52a0")
            }
            val request = PickVisualMediaRequest(media)
            // A launch that throws, for example when no picker can be opened, is caught below and
            // cancels the pick.
            if (batchLimit == 1) single.launch(request) else multiple.launch(request)
        } catch (_: Exception) {
            Toaster.show("\u65e0\u6cd5\u6253\u5f00\u7cfb\u7edf\u9009\u62e9\u5668\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            state.cancel()
        }
    }

    fun capture(isVideo: Boolean) {
        try {
            // Capture files go in the cache dir under a per-session folder. The mkdirs result is
            // not checked.
            val dir = File(requireContext().cacheDir, "picker_capture/${MediaPickerFiles.session}").apply { mkdirs() }
            val file = File(dir, "${UUID.randomUUID()}.${if (isVideo) "mp4" else "jpg"}")
            // Stored before launching so captureResult can find the file after recreation, and so
            // the catch block can delete it.
            state.capture = file
            // getUriForFile throws if the path is not covered by the provider's paths. In that
            // case the catch deletes the file and returns to SOURCE.
            val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", file)
            state.progress.value = PickerProgress(PickerPhase.WAITING)
            if (isVideo) video.launch(uri) else photo.launch(uri)
        } catch (_: Exception) {
            state.capture?.delete(); state.capture = null
            Toaster.show("\u65e0\u6cd5\u6253\u5f00\u76f8\u673a\uff0c\u4ecd\u53ef\u4ece\u76f8\u518c\u9009\u62e9")
            state.progress.value = PickerProgress(PickerPhase.SOURCE)
        }
    }

    fun captureResult(saved: Boolean) {
        val file = state.capture
        // A saved capture is turned back into a content URI and handled like a picker result. A
        // cancelled or failed capture deletes the file and cancels the pick.
        if (saved && file != null) onSelectionResult(listOf(FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", file)))
        else { file?.delete(); state.capture = null; state.cancel() }
    }

    internal fun onSelectionResult(result: List<Uri>) {
        // Drops callbacks that arrive before initialization or after DONE was already delivered.
        if (!state.initialized || state.delivered) return
        if (result.isEmpty()) return state.cancel()
        // Duplicates are removed before the size check, so three URIs with one repeat count as 2.
        val limited = result.distinct()
        // Checked against the requested count, not batchLimit. Too many items returns the user to
        // the source chooser.
        if (limited.size > requireArguments().getInt("count")) {
            Toaster.show("\u6700\u591a\u9009\u62e9 " + requireArguments().getInt("count") + " \u9879\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9")
            state.progress.value = PickerProgress(PickerPhase.SOURCE)
            return
        }
        // With uriResult set, the raw URIs are stored and DONE is sent directly. Otherwise the
        // URIs go to state.import with the context and media type.
        if (state.uriResult != null) {
            state.uris = limited
            state.progress.value = PickerProgress(PickerPhase.DONE)
        } else {
            state.import(requireContext(), limited, type)
        }
    }

    fun close() {
        sourceDialog?.dismiss(); sourceDialog = null
        progressDialog?.dismiss(); progressDialog = null
        // Removal is skipped once state is saved, because committing after that throws.
        if (isAdded && !parentFragmentManager.isStateSaved) {
            parentFragmentManager.commit { remove(this@SystemMediaPickerFragment) }
        }
    }

    /**
     * Dismissing here keeps dialog windows from outliving the visible fragment. The resume
     * collector recreates whatever the current phase needs.
     */
    override fun onStop() {
        sourceDialog?.dismiss(); sourceDialog = null
        progressDialog?.dismiss(); progressDialog = null
        super.onStop()
    }

}
