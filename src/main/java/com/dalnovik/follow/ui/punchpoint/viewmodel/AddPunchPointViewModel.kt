/*
 * Backs a form for adding a punch point: it holds the name, coordinates, address, description and
 * picked images as StateFlows, and fills the location from a single AMap location fix, from map
 * taps and from reverse geocoding. Picked images are uploaded one at a time. selectImages appends
 * the images and queues a batch of their list indices. startPendingUpload picks the current batch,
 * skips images that are done or failed, and hands the next one to triggerUpload, which calls
 * startPendingUpload again once the upload returns. uploadingIndex is a single slot that blocks a
 * second upload, and deleteImage shifts every stored index to keep in step with the list.
 * submitForReview validates the form and sends every image's uploadedUrl.
 */
package com.dalnovik.follow.ui.punchpoint.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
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
import com.dalnovik.follow.network.model.request.AddPunchPointRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 添加打卡点 ViewModel。
 *
 * 管理打卡点信息条目、图片上传状态和地图交互逻辑。
 * 图片通过 [UploadManager.uploadOnlyTask] 上传，仅追踪 localPath → uploadedUrl 的映射。
 */
class AddPunchPointViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    @SuppressLint("StaticFieldLeak") private val context: Context,
    private val appStore: AppStoreDataSource,
    private val uploadManager: UploadManager
) : BaseViewModel(navigator, appState) {

    // ===================== State Flows =====================

    private val _name = MutableStateFlow("")
    val name: StateFlow<String> = _name.asStateFlow()

    /**
     * Text form "lat,lng", always written together with _selectedLatLng; submit only checks it is
     * non-empty and takes the real coordinates from _selectedLatLng.
     */
    private val _coordinates = MutableStateFlow("")
    val coordinates: StateFlow<String> = _coordinates.asStateFlow()

    /**
     * Written by the location result, by map taps with an address, by updateAddress, and by the
     * asynchronous geocode listener, which replaces whatever text is present when its reply
     * arrives.
     */
    private val _address = MutableStateFlow("")
    val address: StateFlow<String> = _address.asStateFlow()

    private val _description = MutableStateFlow("")
    val description: StateFlow<String> = _description.asStateFlow()

    /**
     * Batch indices and uploadingIndex point into this list, so removals must go through
     * deleteImage to keep those indices aligned.
     */
    private val _images = MutableStateFlow<List<ImageUploadState>>(emptyList())
    val images: StateFlow<List<ImageUploadState>> = _images.asStateFlow()

    /**
     * Null until the first location fix or map tap; submitForReview refuses to send while it is
     * null.
     */
    private val _selectedLatLng = MutableStateFlow<LatLng?>(null)
    val selectedLatLng: StateFlow<LatLng?> = _selectedLatLng.asStateFlow()

    /**
     * Set to true before the checks inside the submit coroutine, and reset on every early return
     * and in the network finish callback.
     */
    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    /**
     * Null until setMap is called, so marker and camera calls before that do nothing.
     */
    private var aMap: AMap? = null
    /**
     * At most one marker is kept; updateMapMarker removes the old one before adding the next.
     */
    private var marker: Marker? = null

    /**
     * 当前上传批次（一次选择的多张图片）。
     * 顺序消费其中的图片索引，完成一张后自动触发下一张。
     */
    private var currentBatch: UploadBatch? = null

    /**
     * 等待处理的批次队列。
     * 上传中选新图 → 放入队列尾部 → 当前批次完成后自动启动；
     * 重试的图片通过 addFirst 优先处理。
     */
    private val uploadBatchQueue = ArrayDeque<UploadBatch>()

    /**
     * Null means no progress dialog. triggerUpload sets it with "current/total" text. It is
     * cleared when a batch ends, when the queue runs dry, or when the image being uploaded is
     * deleted.
     */
    val _uploadDialogState = MutableStateFlow<UploadDialogState?>(null)
    val uploadDialogState: StateFlow<UploadDialogState?> = _uploadDialogState.asStateFlow()

    /** 当前正在上传的图片在列表中的索引；-1 表示该图片已被删除、上传尚未结束 */
    private var uploadingIndex: Int? = null

    /**
     * Stays null if construction threw; autoLocation then tries to build it once more.
     */
    private var aMapLocationClient: AMapLocationClient? = null

    init {
        // Runs at construction, so a location client exists before the first locate request unless
        // its setup failed.
        initLocationClient()
    }

    // ===================== Geocode =====================

    private val geocodeSearch: GeocodeSearch by lazy {
        // Built on the first fetchAddress call; the listener is registered once and serves every
        // later query.
        GeocodeSearch(context).apply {
            setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
                override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
                        // A missing or blank formatted address leaves the current address
                        // untouched.
                        val address = result.regeocodeAddress?.formatAddress ?: ""
                        if (address.isNotBlank()) {
                            _address.value = address
                        }
                    } else {
                        // On failure only a log line is written; the address field keeps its
                        // previous value.
                        Log.e("AddPunchPointViewModel", "逆地理解析失败 rCode=$rCode")
                    }
                }
            })
        }
    }

    // ===================== Location =====================

    /**
     * 获取定位客户端配置选项。
     */
    private fun getLocationOption(): AMapLocationClientOption {
        // Once-location makes each startLocation deliver a single fix. Address lookup is requested
        // so location.address can be filled. The HTTP timeout of 30000 ms is 30 seconds, and mock
        // locations are rejected.
        return AMapLocationClientOption().apply {
            setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            setOnceLocation(true)
            setNeedAddress(true)
            setGpsFirst(false)
            setHttpTimeOut(30000L)
            setMockEnable(false)
        }
    }

    /**
     * 初始化高德定位客户端。
     */
    private fun initLocationClient() {
        try {
            // Both privacy calls run before the client is constructed. Any exception from them or
            // from construction is caught and leaves aMapLocationClient null.
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)

            // The application context is used, so the client does not hold the context passed to
            // the ViewModel.
            aMapLocationClient = AMapLocationClient(context.applicationContext)
            aMapLocationClient?.setLocationOption(getLocationOption())
        } catch (e: Exception) {
            Log.e("AddPunchPointViewModel", "初始化定位客户端失败: ${e.message}")
        }
    }

    /**
     * 自动定位（按钮点击时触发高精度单次定位）。
     * @param callback 定位成功后回调，参数：位置和地址
     */
    fun getCurrentLocation(callback: (LatLng, String?) -> Unit) {
        // Pure forwarder; locateToCurrent goes through here.
        autoLocation(callback)
    }

    /**
     * 自动定位实现。
     */
    fun autoLocation(callback: (LatLng, String?) -> Unit) {
        // If setup failed earlier, it is retried once; if the client is still null, the method
        // returns without ever calling the callback.
        var locationClient = aMapLocationClient
        if (locationClient == null) {
            initLocationClient()
            locationClient = aMapLocationClient
        }
        val client = locationClient ?: return

        // The listener is replaced on each call, so only the most recent callback receives the
        // next fix.
        client.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                // A null location is ignored and the client is not stopped.
                if (location != null) {
                    // An error code of 0 means success; any other code only shows a toast with
                    // errorInfo, and the callback is not invoked.
                    if (location.errorCode == 0) {
                        val latLng = LatLng(location.latitude, location.longitude)
                        _selectedLatLng.value = latLng
                        _coordinates.value = "${location.latitude},${location.longitude}"
                        _address.value = location.address ?: ""
                        // With no address in the fix, a reverse geocode request is made; its reply
                        // fills the address later, while the callback below still receives the
                        // null or blank value.
                        if (location.address.isNullOrBlank()) {
                            fetchAddress(latLng)
                        }
                        callback(latLng, location.address)
                    } else {
                        val errorMsg = "定位失败: ${location.errorInfo}"
                        Toaster.show(errorMsg)
                    }
                    // Stopped after every non-null result, success or error, so the once-mode fix
                    // is not repeated.
                    client.stopLocation()
                }
            }
        })
        client.startLocation()
    }

    // ===================== Picker API =====================

    /**
     * 选择图片：多选图片后加入批次队列，依次触发上传。
     * 最多 9 张，通过统一的 pending 队列逐张消费。
     */
    fun selectImages(activity: Activity) {
        // The limit is 9 images in total; with 6 already picked, remaining is 3 and is passed to
        // the picker as its maximum count.
        val remaining = 9 - _images.value.size
        if (remaining <= 0) {
            Toaster.show("最多只能选择9张图片")
            return
        }

        /**
         * 将选中的图片转换为 UI 层状态模型并更新列表。
         */
        ToastUtils.launch(activity, MediaType.IMAGE, remaining, false, object : MediaPickerCallback {
            override fun onCancel() {
                // 用户取消选择
            }
            override fun onResult(medias: java.util.ArrayList<PickedMedia>) {
                // Entries with an empty path, or whose URI cannot be built, are dropped without
                // notice beyond the log.
                val newImages = medias.mapNotNull { media ->
                    if (media.path.isNotEmpty()) {
                        try {
                            val file = File(media.path)
                            // Both branches keep localPath; triggerUpload builds its upload URI
                            // from localPath, not from this uri.
                            if (file.exists()) {
                                ImageUploadState(
                                    uri = Uri.fromFile(file),
                                    localPath = media.path
                                )
                            } else {
                                // file 不存在时用 file:// 前缀构造 URI
                                ImageUploadState(uri = Uri.parse("file://${media.path}"), localPath = media.path)
                            }
                        } catch (e: Exception) {
                            Log.e("AddPunchPointViewModel", "构建图片URI失败: ${e.message}")
                            null
                        }
                    } else {
                        null
                    }
                }
                if (newImages.isNotEmpty()) {
                    // New indices continue from the old size: with 2 images and 3 picked, the
                    // batch holds [2, 3, 4].
                    val startIndex = _images.value.size
                    _images.value = _images.value + newImages
                    val batchIndices = (startIndex until startIndex + newImages.size).toMutableList()
                    // 新批次放入待上传队列
                    uploadBatchQueue.add(
                        UploadBatch(System.currentTimeMillis(), totalCount = batchIndices.size, indices = batchIndices)
                    )
                    // If an upload is already running, this returns at once and the new batch
                    // waits in the queue.
                    startPendingUpload()
                }
            }
        }, null)
    }

    // ===================== Batch Adjustment =====================

    /**
     * 删除图片后，同步更新 [currentBatch] 和 [uploadBatchQueue]：
     * 移除被删索引，大于该索引的待用索引减 1，以匹配列表的整体前移。
     */
    private fun adjustBatchAfterDeletion(deletedIndex: Int) {
        // The current batch is adjusted first, then each queued batch; queued batches left empty
        // are dropped.
        adjustBatch(deletedIndex, currentBatch)
        val iter = uploadBatchQueue.iterator()
        while (iter.hasNext()) {
            val batch = iter.next()
            adjustBatch(deletedIndex, batch)
            if (batch.indices.isEmpty()) iter.remove()
        }
        // 当前批次已无图片 → 清除批次并关闭对话框
        val cur = currentBatch
        // An emptied current batch is dropped and its dialog closed; queued batches start on the
        // next startPendingUpload call.
        if (cur != null && cur.indices.isEmpty()) {
            currentBatch = null
            _uploadDialogState.value = null
        }
    }

    /**
     * 调整单个批次：移除 [deletedIndex]，大于的索引整体减 1，position 同步修正。
     * 同时维护 totalCount 不被无效索引拉高。
     */
    private fun adjustBatch(deletedIndex: Int, batch: UploadBatch?) {
        // Example: indices [3, 5, 7] with position 1 and 5 deleted gives [3, 6] with position 1,
        // which now points at the old 7. Deleting 3 instead gives [4, 6] with position 0, since
        // the removed entry lay before the position.
        val b = batch ?: return
        val indices = b.indices
        var removedBeforePosition = 0
        val iter = indices.listIterator()
        while (iter.hasNext()) {
            val pos = iter.nextIndex()
            val cur = iter.next()
            when {
                cur == deletedIndex -> {
                    // 被删的索引：从批次移除，同步减少 totalCount
                    if (pos < b.position) removedBeforePosition++
                    iter.remove()
                    // totalCount never drops below completedCount, so the "current/total" text
                    // cannot show fewer totals than finished images.
                    if (b.totalCount > b.completedCount) {
                        b.totalCount = (b.totalCount - 1).coerceAtLeast(b.completedCount)
                    }
                }
                cur > deletedIndex -> iter.set(cur - 1)
            }
        }
        // position 减去其之前被移除的数量，并限制在 [0, indices.size]
        b.position = (b.position - removedBeforePosition).coerceAtLeast(0)
        if (b.position > indices.size) b.position = indices.size
    }

    // ===================== Reverse Geocode =====================

    /**
     * 根据经纬度逆地理编码获取地址文字，结果在 [geocodeSearch] 的监听中写入地址。
     */
    private fun fetchAddress(latLng: LatLng) {
        try {
            // The search radius is 200 with AMap coordinates; the reply arrives asynchronously in
            // geocodeSearch's listener.
            val query = RegeocodeQuery(
                LatLonPoint(latLng.latitude, latLng.longitude),
                200f,
                GeocodeSearch.AMAP
            )
            geocodeSearch.getFromLocationAsyn(query)
        } catch (e: Exception) {
            // Errors thrown while building or sending the query are only logged; no address is
            // written.
            Log.e("AddPunchPointViewModel", "fetchAddress error: ${e.message}")
        }
    }

    // ===================== Image Upload =====================

    /**
     * 解析文件元数据：获取文件名和文件大小（字节）。
     *
     * - content:// Uri → 查询 OpenableColumns.DISPLAY_NAME / SIZE；SIZE 无效时回退到 openAssetFileDescriptor
     * - 其他 Uri → 按路径用 [File] 取文件名和大小
     */
    private fun resolveFileMeta(uri: Uri): Pair<String, Long>? {
        // A URI with no scheme, such as one parsed from a bare path, takes the file branch.
        return when (uri.scheme) {
            "content" -> resolveContentMeta(uri)
            else -> resolveFileBasedMeta(uri)
        }
    }

    /** 处理 file:// Uri 或纯绝对路径 */
    private fun resolveFileBasedMeta(uri: Uri): Pair<String, Long>? {
        // Null when there is no path or the file is absent; triggerUpload then marks the image as
        // failed.
        val path = uri.path ?: return null
        val file = File(path)
        if (!file.exists()) return null
        return file.name to file.length()
    }

    /**
     * 处理 content:// Uri：通过 ContentResolver 查询 OpenableColumns.DISPLAY_NAME / OpenableColumns.SIZE。
     * SIZE 无效时用 openAssetFileDescriptor 读实际字节数兜底。
     */
    private fun resolveContentMeta(uri: Uri): Pair<String, Long> {
        // Never returns null: the name defaults to "unknown" and the size falls back as below.
        val contentResolver = context.contentResolver
        var fileName = "unknown"
        var fileSize = -1L

        // 1. 查询 DISPLAY_NAME / SIZE
        val cursor = contentResolver.query(
            uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
            null, null, null
        )
        cursor?.use { c ->
            if (c.moveToFirst()) {
                // A missing column (index -1) or a null value keeps the default.
                c.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 && !c.isNull(it) }?.let {
                    fileName = c.getString(it)
                }
                c.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 && !c.isNull(it) }?.let {
                    fileSize = c.getLong(it)
                }
            }
        }

        // 2. SIZE 为 0 或不可信时，用 AssetFileDescriptor 兜底获取实际字节数
        if (fileSize <= 0) {
            @Suppress("TooGenericExceptionCaught")
            fileSize = try {
                // The descriptor's length can be -1 when unknown; that case, like an exception,
                // leaves -1.
                contentResolver.openAssetFileDescriptor(uri, "r")?.use { afd -> afd.length } ?: -1
            } catch (e: Exception) {
                -1
            }
        }

        // Negative sizes are reported as 0, so an unknown size is sent as 0 bytes.
        return fileName to fileSize.coerceAtLeast(0)
    }

    // ===================== Map Interaction =====================

    /**
     * 设置地图实例并注册点击监听：点击时更新坐标、地址和标记。
     */
    fun setMap(aMap: AMap) {
        this.aMap = aMap
        // Each tap updates the coordinates and address first, then moves the marker and camera.
        aMap.setOnMapClickListener { lng ->
            onMapClick(lng)
            updateMapMarker(lng)
        }
    }

    /**
     * 地图点击回调：更新坐标值；若 [address] 非空则直接填入，
     * 否则通过逆地理编码获取地址。
     */
    fun onMapClick(latLng: LatLng, address: String? = null) {
        // When a non-blank address is passed in, no geocode request is made; otherwise the address
        // arrives later from the listener.
        _selectedLatLng.value = latLng
        _coordinates.value = "${latLng.latitude},${latLng.longitude}"

        if (!address.isNullOrBlank()) {
            _address.value = address
        } else {
            fetchAddress(latLng)
        }
    }

    fun updateMapMarker(latLng: LatLng) {
        // Removing the old marker first keeps a single pin on the map. The camera then zooms to
        // level 15 on the new point.
        marker?.remove()
        marker = aMap?.addMarker(
            MarkerOptions()
                .position(latLng)
                .title("打卡点位置")
        )
        aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
    }

    fun updateAddress(address: String) {
        _address.value = address
    }

    fun locateToCurrent() {
        // The callback only runs on a successful fix; with a blank address it sends another
        // reverse geocode request for the same point.
        getCurrentLocation { latLng, address ->
            updateMapMarker(latLng)
            if (address.isNullOrBlank()) {
                fetchAddress(latLng)
            }
        }
    }

    /**
     * Both zoom methods do nothing until setMap has supplied a map.
     */
    fun zoomIn() {
        aMap?.animateCamera(CameraUpdateFactory.zoomIn())
    }

    fun zoomOut() {
        aMap?.animateCamera(CameraUpdateFactory.zoomOut())
    }

    // ===================== Field Update APIs =====================

    fun updateName(name: String) {
        _name.value = name
    }

    fun updateDescription(description: String) {
        _description.value = description
    }

    fun deleteImage(index: Int) {
        val list = _images.value.toMutableList()
        // Out-of-range indices are ignored. The list is updated before the batches and
        // uploadingIndex, so every stored index is shifted against the new list.
        if (index in list.indices) {
            list.removeAt(index)
            _images.value = list

            // 删除图片后调整批次中的索引，使其与前移后的列表保持一致
            adjustBatchAfterDeletion(index)

            // uploadingIndex 同步调整：
            // - uploadingIndex == index → 标记为已删除、关闭对话框，待该上传结束后处理下一张
            // - uploadingIndex > index → 减 1（对应图片被 removeAt 前移）
            uploadingIndex?.let { cur ->
                when {
                    // The removed image was the one uploading. Its slot stays taken until that
                    // upload returns, so no second upload runs beside it.
                    cur == index -> {
                        // Example: deleting image 4 while 4 uploads sets -1, so its callbacks are
                        // dropped. Deleting 2 while 4 uploads sets 3, so progress still reaches
                        // the same image.
                        uploadingIndex = DELETED_UPLOAD_INDEX
                        _uploadDialogState.value = null
                    }
                    cur > index -> uploadingIndex = cur - 1
                }
            }
        }
    }

    /**
     * 重新上传某张图片（优先加入批次队列头部）
     *
     * @param index 图片在列表中的索引
     */
    fun retryUpload(index: Int) {
        val list = _images.value.toMutableList()
        // Clearing errorMessage makes the queue scan treat the image as pending again instead of
        // skipping it.
        if (index in list.indices) {
            // 用 copy() 创建新实例，使 StateFlow 能检测到变化
            list[index] = list[index].copy(errorMessage = null)
            _images.value = list
            // addFirst places it ahead of the other queued batches. It still waits for the current
            // batch, because the queue is only read once that batch is exhausted.
            uploadBatchQueue.addFirst(
                UploadBatch(System.currentTimeMillis(), totalCount = 1, indices = mutableListOf(index))
            )
            startPendingUpload()
        }
    }

    // ===================== Submit & Network =====================

    /**
     * 提交打卡点并发起网络请求。
     * 条目信息 + 已上传图片的 uploadedUrl，整合到同一接口提交。
     */
    fun submitForReview() {
        // 0. 基础必填项校验
        if (_name.value.isEmpty()) {
            // The four synchronous checks run before isSubmitting is set, so failing them never
            // touches the flag.
            Toaster.show("请输入打卡点名称")
            return
        }
        if (_coordinates.value.isEmpty()) {
            Toaster.show("请选择打卡点坐标")
            return
        }
        if (_address.value.isEmpty()) {
            Toaster.show("请输入打卡点地址")
            return
        }
        if (_images.value.isEmpty()) {
            Toaster.show("请上传至少一张图片")
            return
        }

        _isSubmitting.value = true

        viewModelScope.launch {
            // 1. 检查是否有图片正在上传
            val hasUploadingImages = _images.value.any { it.isUploading }
            if (hasUploadingImages) {
                Toaster.show("图片正在上传，请稍后提交")
                _isSubmitting.value = false
                return@launch
            }

            // 2. 检查未上传的图片
            val notUploadedImages = _images.value.filterNot { it.isUploaded }
            // Not uploaded covers both failed images and images still waiting in a batch.
            if (notUploadedImages.isNotEmpty()) {
                Toaster.show("请先完成图片上传")
                _isSubmitting.value = false
                return@launch
            }

            // 3. 校验 currentScenicId 有效性
            val scenicId = appStore.currentScenicId
            // A blank scenic id stops submission; the same id was also stamped on each upload
            // task.
            if (scenicId.isBlank()) {
                Toaster.show("请先选择景区")
                _isSubmitting.value = false
                return@launch
            }

            // 4. 获取地图点位坐标
            val latLng = _selectedLatLng.value
            if (latLng == null) {
                Toaster.show("请选择打卡点坐标")
                _isSubmitting.value = false
                return@launch
            }

            // 5. 构建请求
            val imageUrls = _images.value.map { it.uploadedUrl }

            // lot carries the longitude and lat the latitude. The address fills both
            // region.address and scenic_spot_str, and a blank description is sent as null.
            val request = AddPunchPointRequest(
                scenic_area_id = scenicId,
                name = _name.value,
                description = _description.value.ifBlank { null },
                region = AddPunchPointRequest.Region(
                    lot = latLng.longitude,
                    lat = latLng.latitude,
                    address = _address.value
                ),
                scenic_spot_str = _address.value,
                guide_imgs = imageUrls
            )

            // 6. 发起网络请求
            showLoading()
            // On success, loading is hidden, the flag is reset, and the screen navigates back with
            // a refresh flag for the previous page. The finish callback resets the flag and hides
            // loading too.
            handleResultWithData(
                result = repository.addPunchPoint(request).flowOn(Dispatchers.IO).asResult(),
                success = { value ->
                    hideLoading()
                    _isSubmitting.value = false
                    Toaster.show("提交成功")
                    navigateBack(mapOf("punch_point_refresh" to true))
                },
                cancel = {},
                finish = {
                    hideLoading()
                    _isSubmitting.value = false
                }
            )
        }
    }

    // ===================== Auto & Pending Upload =====================

    /**
     * 批次队列顺序消费器 —— 上传待处理的图片。
     *
     * 加入新批次时或当前图片上传结束时调用。
     */
    private fun startPendingUpload() {
        // 正在上传中 → 不做任何事，等待上传结束后链式消费
        if (uploadingIndex != null) return

        // 当前批次消费完毕 → 尝试启动队列中的下一个批次
        if (currentBatch == null || currentBatch!!.position >= currentBatch!!.indices.size) {
            // An exhausted batch is dropped so the queue can supply the next one.
            currentBatch = null
        }
        if (currentBatch == null) {
            // Queued batches are taken in order; empty ones are discarded until a non-empty one is
            // found or the queue is empty.
            while (uploadBatchQueue.isNotEmpty()) {
                // 跳过空批次
                val next = uploadBatchQueue.removeFirst()
                if (next.indices.isNotEmpty()) {
                    currentBatch = next
                    break
                }
            }
        }
        // With no batch left, the progress dialog is closed and the chain stops.
        val batch = currentBatch ?: run {
            // 所有队列已消费完 → 关闭进度对话框
            _uploadDialogState.value = null
            return
        }

        // 遍历当前批次，跳过已处理的图片，找到第一个待上传的 index
        while (batch.position < batch.indices.size) {
            val index = batch.indices[batch.position]
            val state = _images.value.getOrNull(index)
            // An index past the list end is removed without moving position, so the next entry
            // slides into the same slot.
            if (state == null) {
                // 索引无效 → 移除并补偿 totalCount，否则分母永久偏大
                batch.indices.removeAt(batch.position)
                if (batch.totalCount > batch.completedCount) {
                    batch.totalCount = (batch.totalCount - 1).coerceAtLeast(batch.completedCount)
                }
                continue
            }
            // Images already uploaded count toward completedCount, capped at totalCount.
            if (state.isUploaded) {
                // 已成功 → 跳过，进度+1
                batch.position++
                batch.completedCount = (batch.completedCount + 1).coerceAtMost(batch.totalCount)
                continue
            }
            // Failed images advance the cursor without being counted, so their batch never reaches
            // completedCount equal to totalCount.
            if (state.errorMessage != null) {
                // 已失败（等待用户手动重试）→ 跳过，不阻塞后续
                batch.position++
                continue
            }
            // 找到第一个待上传图片 → 触发上传
            triggerUpload(index, batch)
            return
        }

        // 当前批次全部处理完毕（全部已完成或已失败）
        currentBatch = null
        _uploadDialogState.value = null
        startPendingUpload()
    }

    /**
     * 触发单张图片上传。
     *
     * 构造 UploadTaskEntity（apiPath="punch_point"）并调用 uploadManager.uploadOnlyTask；
     * 上传结束后 position 前移，并链式处理下一张待上传图片。
     */
    private fun triggerUpload(index: Int, batch: UploadBatch) {
        // An image that is gone or has a blank path returns without taking the upload slot.
        val state = _images.value.getOrNull(index) ?: return
        val uriStr = state.localPath
        // Returning here leaves uploadingIndex null and position unchanged. The image stays
        // pending until startPendingUpload runs again.
        if (uriStr.isBlank()) return

        val uri = if (uriStr.startsWith("content://")) Uri.parse(uriStr) else Uri.fromFile(File(uriStr))

        // A metadata failure marks the image as failed and continues the chain. position is not
        // moved, but the new errorMessage makes the scan skip it.
        val (fileName, fileSize) = resolveFileMeta(uri) ?: run {
            Toaster.show("无法读取图片信息")
            updateImageState(index) { it.copy(isUploading = false, errorMessage = "无法读取图片信息") }
            startPendingUpload()
            return
        }

        // The id is a random UUID with its dashes removed, giving 32 hexadecimal characters.
        val task = UploadTaskEntity(
            id = java.util.UUID.randomUUID().toString().replace("-", ""),
            fileName = fileName,
            fileType = 2,
            fileSize = fileSize,
            filePath = uri.toString(),
            scenicId = appStore.currentScenicId,
            folderId = 0,
            status = UploadStatus.PENDING,
            moduleType = "punch_point"
        )

        // 标记当前上传索引 + 保存当前批次引用
        uploadingIndex = index
        // Taking the slot here is what makes startPendingUpload return early until this upload
        // returns.
        currentBatch = batch
        updateImageState(index) { it.copy(isUploading = true, uploadProgress = 0, errorMessage = null) }

        // 更新进度对话框：正在上传第几张 / 该批总数
        val total = batch.totalCount.coerceAtLeast(1)
        val current = (batch.completedCount + 1).coerceAtMost(total)
        _uploadDialogState.value = UploadDialogState("正在上传($current/$total)", 0)

        // The code after uploadOnlyTask treats its return as the end of this upload.
        viewModelScope.launch {
            uploadManager.uploadOnlyTask(
                task = task,
                onProgress = { pct ->
                    liveUploadIndex()?.let { i -> updateImageState(i) { it.copy(uploadProgress = pct) } }
                },
                onSuccess = { _, url ->
                    liveUploadIndex()?.let { i ->
                        updateImageState(i) {
                            it.copy(isUploading = false, isUploaded = true, uploadedUrl = url)
                        }
                        // Only successes that land on a still-present image are counted; errors
                        // leave completedCount unchanged.
                        batch.completedCount++
                    }
                },
                onError = { err ->
                    liveUploadIndex()?.let { i -> updateImageState(i) { it.copy(isUploading = false, errorMessage = err) } }
                }
            )
            // 批次全部完成 → 关闭进度对话框（图片上传中被删除时游标已由删除调整）
            if (currentBatch == batch && uploadingIndex != DELETED_UPLOAD_INDEX && ++batch.position >= batch.indices.size &&
                batch.completedCount >= batch.totalCount
            ) {
                currentBatch = null
                _uploadDialogState.value = null
            }
            // The slot is released before chaining; otherwise startPendingUpload would return at
            // once.
            uploadingIndex = null
            // 链式消费下一个待处理图片
            startPendingUpload()
        }
    }

    /**
     * Maps the deleted marker to null, so callbacks for a removed image update nothing.
     */
    private fun liveUploadIndex(): Int? = uploadingIndex?.takeIf { it != DELETED_UPLOAD_INDEX }

    // ===================== State Update =====================

    fun updateImageState(index: Int, transform: (ImageUploadState) -> ImageUploadState) {
        // Works on a copy so the StateFlow sees a new list; indices out of range are ignored.
        val list = _images.value.toMutableList()
        if (index in list.indices) {
            list[index] = transform(list[index])
            _images.value = list
        }
    }

    // ===================== Lifecycle =====================

    override fun onCleared() {
        // The location client is stopped and destroyed, and the map and marker references are
        // dropped.
        super.onCleared()
        // 清理地图资源
        marker = null
        aMap = null

        // 清理高德定位客户端
        aMapLocationClient?.let {
            it.stopLocation()
            it.onDestroy()
        }
        aMapLocationClient = null
    }

    private companion object {
        /**
         * Kept distinct from null: a non-null slot still blocks new uploads until the deleted
         * image's upload returns.
         */
        const val DELETED_UPLOAD_INDEX = -1
    }
}
