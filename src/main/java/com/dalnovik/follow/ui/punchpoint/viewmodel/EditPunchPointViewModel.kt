/*
 * Backs the punch-point edit screen: it keeps the form fields, the image list and the map
 * selection as StateFlows, draws the original and newly chosen points on an AMap map, and sends
 * the edited point to the server. initializeData seeds the fields and the original coordinates,
 * and setMap attaches the map; until setMap runs, every marker and camera call does nothing
 * because aMap is null. Map clicks and locateToCurrent both go through onMapClick, which updates
 * the selection, the address and the new marker. Picked images are appended to the list and
 * grouped into batches. startPendingUpload and triggerUpload then send them through UploadManager
 * one at a time. deleteImage rewrites the batch indices and uploadingIndex so they stay in step
 * with the list, and submitForReview checks the form and the uploads before sending.
 */
package com.dalnovik.follow.ui.punchpoint.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log

import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.EditPunchPointRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 编辑打卡点 ViewModel。
 */
class EditPunchPointViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val context: Context,
    private val appStore: AppStoreDataSource,
    private val uploadManager: UploadManager

    ) : BaseViewModel(navigator, appState)  {

    private val _name = MutableStateFlow<String>("")
    val name = _name.asStateFlow()

    /**
     * Text form "lat,lng" of the chosen point. submitForReview only checks that it is non-empty;
     * the request itself is built from _selectedLatLng.
     */
    private val _coordinates = MutableStateFlow<String>("")
    val coordinates = _coordinates.asStateFlow()

    private val _address = MutableStateFlow<String>("")
    val address = _address.asStateFlow()

    private val _description = MutableStateFlow<String>("")
    val description = _description.asStateFlow()

    /**
     * Batches, uploadingIndex and every upload callback refer to positions in this list. Removing
     * an entry anywhere other than deleteImage would leave those indices pointing at the wrong
     * image.
     */
    private val _images = MutableStateFlow<List<ImageUploadState>>(emptyList())
    val images = _images.asStateFlow()

    /**
     * Point that will be submitted. fitBoundsWithPadding keeps it in view together with
     * _originalLatLng.
     */
    private val _selectedLatLng = MutableStateFlow<LatLng?>(null)
    val selectedLatLng = _selectedLatLng.asStateFlow()

    /**
     * Coordinates parsed from the data passed to initializeData; they stay null when that parse
     * fails.
     */
    private val _originalLatLng = MutableStateFlow<LatLng?>(null)
    val originalLatLng = _originalLatLng.asStateFlow()


    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting = _isSubmitting.asStateFlow()

    /**
     * A null value means no upload dialog is shown.
     */
    private val _uploadDialogState = MutableStateFlow<UploadDialogState?>(null)
    val uploadDialogState = _uploadDialogState.asStateFlow()
    /**
     * Batches waiting their turn, first in first out; retryUpload pushes onto the front instead of
     * the back.
     */
    private val uploadBatchQueue = ArrayDeque<EditUploadBatch>()
    /**
     * Batch whose position cursor is currently being advanced by startPendingUpload.
     */
    private var currentBatch: EditUploadBatch? = null
    /**
     * Null when no upload is running, otherwise the list index being uploaded, or
     * DELETED_UPLOAD_INDEX if that image was deleted mid-upload. Any non-null value makes
     * startPendingUpload return at once, so only one upload runs at a time.
     */
    private var uploadingIndex: Int? = null

    private var aMap : AMap? = null
    
    /**
     * Each marker is removed before its replacement is added, so the map holds at most one
     * original and one new marker from this class.
     */
    private var originalMarker: Marker? = null
    private var newMarker: Marker? = null
    private var locationClient: AMapLocationClient? = null



    /**
     * Created on first use from fetchAddress. The listener overwrites _address only when rCode is
     * 1000, the result is present and the formatted address is not blank, so a failed or empty
     * lookup keeps the address that was there before.
     */
    private val geocodeSearch: GeocodeSearch by lazy {
        GeocodeSearch(context).apply {
            setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                    if (rCode == 1000 && result != null) {
                        val formatAddress = result.regeocodeAddress?.formatAddress.orEmpty()
                        if (formatAddress.isNotBlank()) {
                            _address.value = formatAddress
                        }
                    } else {
                        Log.d("EditPunchPointViewModel", "逆地理解析失败 rCode=$rCode")
                    }
                }

                // Forward geocoding is never requested here, so this callback has no work to do.
                override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
            })
        }
    }

    /**
     * Builds the location client at construction time; if that fails, autoLocation tries again
     * later.
     */
    init {
        initLocationClient()
    }

    fun zoomIn() { aMap?.animateCamera(CameraUpdateFactory.zoomIn()) }
    fun zoomOut() { aMap?.animateCamera(CameraUpdateFactory.zoomOut()) }



    /**
     * Asks for a single high-accuracy fix with an address, not GPS-first, with a 30 000 ms HTTP
     * timeout and mock locations refused.
     */
    private fun getLocationOption(): AMapLocationClientOption {
        return AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            isOnceLocation = true
            isNeedAddress = true
            isGpsFirst = false
            httpTimeOut = 30000
            isMockEnable = false
        }
    }

    private fun initLocationClient() {
        try {
            // The privacy flags are set before the client is created. Any exception is logged and
            // leaves locationClient null.
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)
            locationClient = AMapLocationClient(context.applicationContext)
            val option = getLocationOption()
            locationClient?.setLocationOption(option)
        } catch (e: Exception) {
            Log.e("EditPunchPointViewModel", "初始化定位客户端失败: ${e.message}")
        }
    }

    /**
     * Downloads the image on the IO dispatcher with 10 000 ms connect and read timeouts, then
     * scales it to 80×80 px and rounds it with radius 12. The descriptor is built on Main. The
     * result is null when decoding yields no bitmap or when any step throws.
     */
    private suspend fun loadBitmapDescriptorFromUrl(url: String): BitmapDescriptor? = withContext(Dispatchers.IO) {
        try {
            val urlConnection = URL(url).openConnection() as HttpURLConnection
            val bitmap = try {
                urlConnection.connectTimeout = 10000
                urlConnection.readTimeout = 10000
                urlConnection.connect()
                urlConnection.inputStream.use { inputStream -> BitmapFactory.decodeStream(inputStream) }
            } finally {
                // Runs in finally so the connection is released even when connecting or decoding
                // throws.
                urlConnection.disconnect()
            }

            bitmap?.let {
                val resizedBitmap = Bitmap.createScaledBitmap(it, 80, 80, true)
                val roundedBitmap = createRoundedBitmap(resizedBitmap, 12f)
                withContext(Dispatchers.Main) {
                    BitmapDescriptorFactory.fromBitmap(roundedBitmap)
                }
            }
        } catch (e: Exception) {
            Log.e("EditPunchPointViewModel", "加载图片失败: ${e.message}")
            null
        }
    }
    /**
     * Paints a white rounded rectangle as a mask, then draws the source with SRC_IN so only pixels
     * inside the rectangle survive. The ARGB_8888 output keeps the cut corners transparent.
     */
    private fun createRoundedBitmap(bitmap: Bitmap, cornerRadius: Float): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint().apply { isAntiAlias = true }
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        paint.color = Color.WHITE
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }

    /**
     * Every map tap is routed to onMapClick with no address, so each tap also triggers reverse
     * geocoding.
     */
    fun setMap(aMap: AMap) {
        this.aMap = aMap
        aMap.setOnMapClickListener { latLng ->
            onMapClick(latLng)
        }
    }

    /**
     * Asynchronous: nothing is returned here. The address arrives later through the geocodeSearch
     * listener, using a search radius of 200. Errors thrown while sending the query are only
     * logged.
     */
    private fun fetchAddress(latLng: LatLng) {
        try {
            val query = RegeocodeQuery(
                LatLonPoint(latLng.latitude, latLng.longitude),
                200f,
                GeocodeSearch.AMAP
            )
            geocodeSearch.getFromLocationAsyn(query)
        } catch (e: Exception) {
            Log.e("EditPunchPointViewModel", "fetchAddress error: ${e.message}")
        }
    }

    /**
     * An address passed in (as locateToCurrent does) is used directly; a null or blank one
     * triggers a reverse lookup instead. For example, LatLng(30.5, 114.3) sets coordinates to
     * "30.5,114.3".
     */
    fun onMapClick(latLng: LatLng, address: String? = null) {
        _selectedLatLng.value = latLng
        _coordinates.value = "${latLng.latitude},${latLng.longitude}"
        if (!address.isNullOrBlank()) {
            _address.value = address
        } else {
            fetchAddress(latLng)
        }
        updateNewMapMarker(latLng)
    }

    /**
     * Replaces the new-position marker, then refits the camera with 56 dp padding so both the
     * original and the new point stay visible.
     */
    private fun updateNewMapMarker(latLng: LatLng) {
        newMarker?.remove()
        newMarker = aMap?.addMarker(MarkerOptions().position(latLng).title("新位置"))
        fitBoundsWithPadding(56)
    }

    /**
     * Shifts indices in the current batch and in every queued batch. Queued batches left empty are
     * dropped. If the current batch empties, it is cleared and the dialog hidden so
     * startPendingUpload picks the next batch.
     */
    private fun adjustBatchAfterDeletion(deletedIndex: Int) {
        adjustBatchIndices(deletedIndex, currentBatch)
        val iterator = uploadBatchQueue.iterator()
        while (iterator.hasNext()) {
            val batch = iterator.next()
            adjustBatchIndices(deletedIndex, batch)
            if (batch.indices.isEmpty()) {
                iterator.remove()
            }
        }
        currentBatch?.let { batch ->
            if (batch.indices.isEmpty()) {
                currentBatch = null
                _uploadDialogState.value = null
            }
        }
    }

    /** 删除图片后修正批次中的索引、进度位置与总数 */
    private fun adjustBatchIndices(deletedIndex: Int, batch: EditUploadBatch?) {
        // Example: indices [3,4,5], position 2, delete image 4. The 4 sits at position 1, which is
        // before the cursor, so removedBefore becomes 1, and 5 becomes 4. The result is indices
        // [3,4] with position 1, pointing at the shifted image that has not been processed yet.
        if (batch == null) return
        val iterator = batch.indices.listIterator()
        var removedBefore = 0
        while (iterator.hasNext()) {
            val position = iterator.nextIndex()
            val value = iterator.next()
            when {
                value == deletedIndex -> {
                    if (position < batch.position) {
                        removedBefore++
                    }
                    iterator.remove()
                    // The total shrinks only while unfinished items remain and never drops below
                    // completedCount, so the "n/m" dialog title never shows n greater than m.
                    if (batch.totalCount > batch.completedCount) {
                        batch.totalCount = (batch.totalCount - 1).coerceAtLeast(batch.completedCount)
                    }
                }
                value > deletedIndex -> iterator.set(value - 1)
            }
        }
        // Keeps the cursor within 0..indices.size after removals.
        batch.position = (batch.position - removedBefore).coerceAtLeast(0)
        if (batch.position > batch.indices.size) {
            batch.position = batch.indices.size
        }
    }

    /**
     * Runs in a coroutine because the icon may be downloaded. A missing URL, or a download that
     * yields null, falls back to the default marker. The bottom-centre anchor puts the image's
     * lower edge on the point.
     */
    fun createOriginalMarker(markerImageUrl: String?, latLng: LatLng) {
        viewModelScope.launch {
            val bitmapDescriptor = if (markerImageUrl.isNullOrBlank()) {
                BitmapDescriptorFactory.defaultMarker()
            } else {
                loadBitmapDescriptorFromUrl(markerImageUrl)
            }
            originalMarker?.remove()
            originalMarker = aMap?.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(bitmapDescriptor ?: BitmapDescriptorFactory.defaultMarker())
                    .anchor(0.5f, 1f)
            )
        }
    }

    /**
     * Includes whichever of the original and selected points exist and does nothing when both are
     * null. Padding is converted to pixels, e.g. 56 dp at density 3.0 gives 168 px.
     */
    fun fitBoundsWithPadding(paddingDp: Int) {
        val map = aMap ?: return
        val builder = LatLngBounds.Builder()
        val oel = _originalLatLng.value
        val sel = _selectedLatLng.value
        oel?.let { builder.include(it) }
        sel?.let { builder.include(it) }
        if (oel != null || sel != null) {
            val density = context.resources.displayMetrics.density
            val paddingPx = (paddingDp * density).toInt()
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), paddingPx))
        }
    }

    /**
     * Does not touch the map; markers and camera are handled by other calls. Existing images are
     * marked uploaded with the URL as localPath, so triggerUpload skips them as remote and
     * submitForReview counts them as done.
     */
    fun initializeData(
        id: Long,
        name: String,
        coordinates: String,
        address: String,
        description: String?,
        imageUrls: List<String>
    ) {
        Log.d("EditPunchPointViewModel", "初始化数据: id=$id, name=$name, coordinates=$coordinates, address=$address, description=$description, imageUrls.size=${imageUrls.size}")

        _punchPointId = id
        _name.value = name
        _coordinates.value = coordinates
        _address.value = address
        _description.value = description ?: ""

        // 解析原始坐标（后端返回格式: "纬度,经度"）
        val parts = coordinates.split(",")
        // "30.1, 120.2" splits into two parts, and trimming lets the space through. Anything other
        // than exactly two parts, or a non-numeric part, leaves both LatLng flows unchanged.
        if (parts.size == 2) {
            try {
                val lat = parts[0].trim().toDouble()
                val lng = parts[1].trim().toDouble()
                val latLng = LatLng(lat, lng)
                _originalLatLng.value = latLng
                _selectedLatLng.value = latLng
                Log.d("EditPunchPointViewModel", "坐标解析成功: lat=$lat, lng=$lng")
            } catch (e: Exception) {
                Log.e("EditPunchPointViewModel", "解析坐标失败: ${e.message}, coordinates=$coordinates")
            }
        } else {
            Log.e("EditPunchPointViewModel", "坐标格式错误: coordinates=$coordinates, parts.size=${parts.size}")
        }

        // 初始化图片列表（URL 图片已上传）
        _images.value = imageUrls.map { url ->
            ImageUploadState(
                uri = url.toUri(),  // 网络URL作为uri
                isUploaded = true,
                uploadedUrl = url,
                localPath = url
            )
        }
        Log.d("EditPunchPointViewModel", "图片列表初始化完成，共${_images.value.size}张")
    }

    fun getCurrentLocation(onLocationResult: (LatLng, String?) -> Unit) {
        autoLocation(onLocationResult)
    }

    /**
     * Reuses the client or tries to create it again. The listener is replaced on each call and
     * stops the client after the first non-null location. If no client can be created, nothing
     * happens and the callback never runs. On an error code the user only sees a toast, and the
     * callback is not called.
     */
    fun autoLocation(onLocationResult: (LatLng, String?) -> Unit) {
        val client = locationClient ?: run {
            initLocationClient()
            locationClient
        }
        client?.setLocationListener(AMapLocationListener { location ->
            if (location != null) {
                if (location.errorCode == 0) {
                    val latLng = LatLng(location.latitude, location.longitude)
                    val addr = location.address
                    onLocationResult(latLng, addr)
                } else {
                    Toaster.show("定位失败: ${location.errorInfo}")
                }
                client.stopLocation()
            }
        })
        client?.startLocation()
    }

    /**
     * Passes the located address through, so onMapClick skips reverse geocoding whenever that
     * address is non-blank.
     */
    fun locateToCurrent() {
        autoLocation { latLng, address ->
            onMapClick(latLng, address)
        }
    }

    /** 选择图片（自动上传） */
    fun selectImages(activity: Activity) {
        // Limits the picker to the free slots, e.g. 7 existing images leave 2.
        val remaining = MAX_IMAGES - _images.value.size
        if (remaining <= 0) {
            Toaster.show("最多只能选择${MAX_IMAGES}张图片")
            return
        }

        ToastUtils.launch(
            activity = activity,
            mediaType = MediaType.IMAGE,
            maxSelectCount = remaining,
            callback = object : MediaPickerCallback {
                override fun onResult(result: ArrayList<PickedMedia>) {
                    val newImages = result.mapNotNull { media ->
                        if (media.path.isEmpty()) {
                            null
                        } else {
                            try {
                                // 文件存在时优先使用File URI
                                val file = File(media.path)
                                val uri = if (file.exists()) {
                                    file.toUri()
                                } else {
                                    ("file://${media.path}").toUri()
                                }
                                ImageUploadState(uri, localPath = media.path)
                            } catch (e: Exception) {
                                Log.e("EditPunchPointViewModel", "构建图片URI失败: ${e.message}")
                                null
                            }
                        }
                    }
                    // New images go to the end, so their indices continue from the old size: 3
                    // existing plus 2 new give batch indices [3,4]. Upload starts at once unless
                    // another upload is running.
                    if (newImages.isNotEmpty()) {
                        val startIndex = _images.value.size
                        _images.value = _images.value + newImages
                        val indices = newImages.indices.map { startIndex + it }.toMutableList()
                        uploadBatchQueue.add(
                            EditUploadBatch(
                                id = System.currentTimeMillis(),
                                totalCount = indices.size,
                                indices = indices
                            )
                        )
                        startPendingUpload()
                    }
                }

                override fun onCancel() {}
            }
        )
    }

    /**
     * Scheduler for the whole upload queue. It drops an exhausted current batch, then takes the
     * first non-empty queued one. It walks the cursor past removed, already uploaded and failed
     * images, and starts the first pending one. When a batch runs out, it is cleared and the
     * method calls itself for the next batch; it stops once the queue is empty, hiding the dialog.
     */
    private fun startPendingUpload() {
        if (uploadingIndex != null) return
        if (currentBatch == null || currentBatch!!.position >= currentBatch!!.indices.size) {
            currentBatch = null
        }
        if (currentBatch == null) {
            while (uploadBatchQueue.isNotEmpty()) {
                val candidate = uploadBatchQueue.removeFirst()
                if (candidate.indices.isNotEmpty()) {
                    currentBatch = candidate
                    break
                }
            }
        }
        val batch = currentBatch ?: run {
            _uploadDialogState.value = null
            return
        }
        while (batch.position < batch.indices.size) {
            val imageIndex = batch.indices[batch.position]
            val state = _images.value.getOrNull(imageIndex)
            if (state == null) {
                batch.indices.removeAt(batch.position)
                if (batch.totalCount > batch.completedCount) {
                    batch.totalCount = (batch.totalCount - 1).coerceAtLeast(batch.completedCount)
                }
                continue
            }
            if (state.isUploaded) {
                batch.position++
                batch.completedCount = (batch.completedCount + 1).coerceAtMost(batch.totalCount)
                continue
            }
            // Failed images are skipped, not retried; only retryUpload, which clears errorMessage
            // and queues a new batch, sends them again.
            if (state.errorMessage != null) {
                batch.position++
                continue
            }
            triggerUpload(imageIndex, batch)
            return
        }
        currentBatch = null
        _uploadDialogState.value = null
        startPendingUpload()
    }

    /**
     * Starts the upload of one image and records it as the one in flight. Blank paths and http(s)
     * paths are treated as already remote, and the method returns without uploading.
     */
    private fun triggerUpload(index: Int, batch: EditUploadBatch) {
        val currentState = _images.value.getOrNull(index) ?: return
        val localPathValue = currentState.localPath
        if (localPathValue.isBlank()) {
            return
        }
        if (localPathValue.startsWith("http://") || localPathValue.startsWith("https://")) {
            return
        }

        val uri = if (localPathValue.startsWith("content://")) {
            localPathValue.toUri()
        } else {
            File(localPathValue).toUri()
        }

        // If the name and size cannot be read, the image is marked failed and scheduling goes on;
        // the next pass steps over it because errorMessage is now set.
        val fileMeta = resolveFileMeta(uri)
        if (fileMeta == null) {
            Toaster.show("无法读取图片信息")
            updateImageState(index) { it.copy(isUploading = false, errorMessage = "无法读取图片信息") }
            startPendingUpload()
            return
        }
        val (displayName, fileSize) = fileMeta
        // The task id is a random UUID with its dashes removed.
        val taskId = UUID.randomUUID().toString().replace("-", "")
        val task = UploadTaskEntity(
            id = taskId,
            fileName = displayName,
            fileType = 2,
            fileSize = fileSize,
            filePath = uri.toString(),
            scenicId = appStore.getCurrentScenicId(),
            folderId = 0,
            status = UploadStatus.PENDING,
            moduleType = "punch_point"
        )
        // The in-flight markers are set before launching, so any startPendingUpload call in the
        // meantime returns early.
        uploadingIndex = index
        currentBatch = batch
        updateImageState(index) { it.copy(isUploading = true, uploadProgress = 0, errorMessage = null) }
        // processed is the 1-based number of this image in its batch: with 1 of 3 completed, the
        // title reads 2/3. Coercing the total to at least 1 keeps the title from showing 0.
        val total = batch.totalCount.coerceAtLeast(1)
        val processed = (batch.completedCount + 1).coerceAtMost(total)
        _uploadDialogState.value = UploadDialogState(
            title = "正在上传($processed/$total)",
            progress = 0
        )

        // Each callback looks up the index when it fires, so a deletion that shifted the image is
        // followed and a deletion of the image drops the callback. The code after uploadOnlyTask
        // runs only once that call returns.
        viewModelScope.launch {
            uploadManager.uploadOnlyTask(
                task = task,
                onProgress = { percent -> liveUploadIndex()?.let { onUploadProgress(it, processed, total, percent) } },
                onError = { error -> liveUploadIndex()?.let { onUploadError(it, batch, error) } },
                onSuccess = { _, remoteUrl -> liveUploadIndex()?.let { onUploadSuccess(it, batch, remoteUrl) } }
            )
            // A deletion during the upload may have cleared or replaced currentBatch, or removed
            // this image. In that case this batch's cursor is left alone.
            if (currentBatch == batch && uploadingIndex != DELETED_UPLOAD_INDEX) {
                // The cursor moves on after both success and error. The batch closes only when the
                // cursor has passed the end and every item is counted as completed.
                batch.position++
                if (batch.position >= batch.indices.size && batch.completedCount >= batch.totalCount) {
                    currentBatch = null
                    _uploadDialogState.value = null
                }
            }
            // Frees the upload slot, including the deleted-image marker, before scheduling the
            // next image.
            uploadingIndex = null
            startPendingUpload()
        }
    }

    /**
     * Returns null when no upload is running or its image was deleted, so callbacks for a removed
     * image touch nothing.
     */
    private fun liveUploadIndex(): Int? = uploadingIndex?.takeIf { it != DELETED_UPLOAD_INDEX }

    /**
     * The processed/total counts captured when the upload started are reused; only the percentage,
     * clamped to 0..100, changes.
     */
    private fun onUploadProgress(index: Int, current: Int, total: Int, percent: Int) {
        val clamped = percent.coerceIn(0, 100)
        updateImageState(index) { state -> state.copy(isUploading = true) }
        _uploadDialogState.value = UploadDialogState(
            title = "正在上传(${current}/${total})",
            progress = clamped
        )
    }

    /**
     * The dialog is closed only if this batch is still current; the error toast is shown either
     * way.
     */
    private fun onUploadError(index: Int, batch: EditUploadBatch, error: String) {
        updateImageState(index) { state ->
            state.copy(
                isUploading = false,
                errorMessage = error
            )
        }
        if (currentBatch == batch) {
            _uploadDialogState.value = null
        }
        Toaster.show(error)
    }

    /**
     * localPath becomes the remote URL, so any later triggerUpload on this image returns early as
     * remote. Completion is counted only while this batch is still current, capped at totalCount.
     */
    private fun onUploadSuccess(index: Int, batch: EditUploadBatch, remoteUrl: String) {
        updateImageState(index) { state ->
            state.copy(
                uploadedUrl = remoteUrl,
                localPath = remoteUrl,
                isUploading = false,
                isUploaded = true,
                errorMessage = null
            )
        }
        if (currentBatch == batch) {
            batch.completedCount = (batch.completedCount + 1).coerceAtMost(batch.totalCount)
            if (batch.totalCount <= batch.completedCount) {
                batch.completedCount = batch.totalCount
            }
            _uploadDialogState.value = null
        }
    }

    private fun resolveFileMeta(uri: Uri): Pair<String, Long>? {
        return when (uri.scheme) {
            "content" -> {
                val resolver = context.contentResolver
                var name: String? = null
                var size = -1L
                resolver.query(
                    uri,
                    arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                            name = cursor.getString(nameIndex)
                        }
                        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                        if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                            size = cursor.getLong(sizeIndex)
                        }
                    }
                }
                if (size <= 0L) {
                    val sizeFromAfd = runCatching {
                        resolver.openAssetFileDescriptor(uri, "r")?.use { afd -> afd.length }
                    }.getOrNull()
                    if (sizeFromAfd != null && sizeFromAfd > 0L) {
                        size = sizeFromAfd
                    }
                }
                val fileName = name ?: "unknown"
                fileName to size.coerceAtLeast(0L)
            }
            else -> {
                val pathValue = uri.path ?: return null
                val file = File(pathValue)
                if (!file.exists()) return null
                file.name to file.length()
            }
        }
    }

    /**
     * Publishes a new list copy so StateFlow emits. An out-of-range index is ignored, which
     * matters because upload callbacks can arrive after deletions.
     */
    private fun updateImageState(index: Int, transform: (ImageUploadState) -> ImageUploadState) {
        val current = _images.value.toMutableList()
        if (index in current.indices) {
            val newState = transform(current[index])
            current[index] = newState
            _images.value = current
        }
    }

    /**
     * Clears the error and queues a single-image batch at the front. It runs right away if idle,
     * or after the in-flight upload ends.
     */
    fun retryUpload(index: Int) {
        val current = _images.value.toMutableList()
        if (index in current.indices) {
            val state = current[index]
            current[index] = state.copy(errorMessage = null)
            _images.value = current
            uploadBatchQueue.addFirst(
                EditUploadBatch(
                    id = System.currentTimeMillis(),
                    totalCount = 1,
                    indices = mutableListOf(index)
                )
            )
            startPendingUpload()
        }
    }

    /** 删除图片 */
    fun deleteImage(index: Int) {
        // Order matters: the list shrinks first, then the batches are re-indexed, then the
        // in-flight index is fixed. Deleting the image being uploaded leaves the slot held by the
        // marker value, so no second upload starts until the first coroutine finishes.
        val current = _images.value.toMutableList()
        if (index in current.indices) {
            current.removeAt(index)
            _images.value = current
            adjustBatchAfterDeletion(index)
            // 如果删除的是正在上传的图片，保留占用标记，待该上传结束后再继续下一个
            if (uploadingIndex == index) {
                uploadingIndex = DELETED_UPLOAD_INDEX
                // 关闭弹窗
                _uploadDialogState.value = null
            } else if (uploadingIndex != null && index < uploadingIndex!!) {
                // 如果删除的是正在上传图片之前的图片，更新索引
                uploadingIndex = uploadingIndex!! - 1
            }
        }
    }

    fun updateName(name: String) { _name.value = name }
    fun updateAddress(address: String) { _address.value = address }
    fun updateDescription(description: String) { _description.value = description }

    companion object {
        /**
         * MAX_IMAGES caps the total image count, existing images included. DELETED_UPLOAD_INDEX is
         * negative, so it can never match a real list index.
         */
        private const val MAX_IMAGES = 9
        private const val DELETED_UPLOAD_INDEX = -1
    }
    /**
     * Set by initializeData and sent as the request id; it stays 0 until initializeData runs.
     */
    private var _punchPointId: Long = 0L
    /**
     * Stops and destroys the location client and drops the map and marker references; the markers
     * are not removed from the map here.
     */
    override fun onCleared() {
        super.onCleared()
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        aMap = null
        originalMarker = null
        newMarker = null
    }

    /** 提交审核 */
    fun submitForReview() {
        // 验证打卡点名称
        if (_name.value.isEmpty()) { Toaster.show("请输入打卡点名称"); return }

        // 验证打卡点坐标
        if (_coordinates.value.isEmpty()) { Toaster.show("请选择打卡点坐标"); return }

        // 验证打卡点地址
        if (_address.value.isEmpty()) { Toaster.show("请输入打卡点地址"); return }

        // 验证图片上传
        if (_images.value.isEmpty()) { Toaster.show("请上传至少一张图片"); return }

        // Set only after the synchronous field checks pass. Every early return inside the
        // coroutine resets it before returning.
        _isSubmitting.value = true

        viewModelScope.launch {
            val currentImages = _images.value

            // 检查图片是否全部上传完成
            if (currentImages.any { it.isUploading }) {
                Toaster.show("图片正在上传，请稍后提交"); _isSubmitting.value = false; return@launch
            }

            // Any image not uploaded, including failed ones, blocks submission until it is retried
            // or deleted.
            if (currentImages.any { !it.isUploaded }) {
                Toaster.show("请先完成图片上传"); _isSubmitting.value = false; return@launch
            }

            // 获取当前景区ID
            val currentScenicId = appStore.getCurrentScenicId()
            if (currentScenicId.isBlank()) {
                Toaster.show("请先选择景区"); _isSubmitting.value = false; return@launch
            }

            // 获取坐标
            val selLatLng = _selectedLatLng.value
            if (selLatLng == null) {
                Toaster.show("请选择打卡点坐标"); _isSubmitting.value = false; return@launch
            }

            // 构建请求
            val imageUrls = currentImages.map { it.uploadedUrl }

            // Longitude goes into lot and latitude into lat. The address fills both region.address
            // and scenic_spot_str, and a blank description is sent as null.
            val submitData = EditPunchPointRequest(
                id = _punchPointId,
                scenic_area_id = currentScenicId,
                name = _name.value,
                description = _description.value.ifBlank { null },
                region = EditPunchPointRequest.Region(
                    lot = selLatLng.longitude,
                    lat = selLatLng.latitude,
                    address = _address.value
                ),
                scenic_spot_str = _address.value,
                guide_imgs = imageUrls
            )

            // Loading is hidden on success before navigating back and again in onComplete, which
            // also clears isSubmitting. onError adds nothing of its own.
            showLoading()
            // 调用编辑接口
            repository.editPunchPoint(submitData)
                .flowOn(Dispatchers.IO)
                .asResult()
                .handleResultWithData(
                    onSuccess = {
                        hideLoading()
                        // 编辑成功，返回上一页
                        navigateBack()
                    },
                    onError = { _, _ -> },
                    onComplete = {
                        hideLoading()
                        _isSubmitting.value = false
                    }
                )
        }
    }
}
