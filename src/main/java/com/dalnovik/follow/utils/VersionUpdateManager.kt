/*
 * Checks a remote version record against the installed app's version code and downloads and
 * installs the newer APK through the system DownloadManager. It exposes the result and the
 * download state as StateFlows for a UI to observe. checkVersionUpdate has to succeed before
 * startDownload, because the download reads the stored version record and returns at once when
 * there is none. The download is polled every 500 ms on an IO coroutine, which updates the
 * progress and flags. On success it opens the package installer, first sending the user to the
 * unknown-sources settings screen when installs are not yet allowed.
 */
package com.dalnovik.follow.utils

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings


import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.response.VersionResponse
import com.dalnovik.follow.network.repository.NetWorkRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Name: VersionUpdateManager
 * Desc: 版本更新管理器
 */
class VersionUpdateManager(
    private val repository: NetWorkRepository,
    private val context: Context
) {
    /**
     * Null until a check succeeds, and startDownload does nothing while it is null.
     */
    private val _latestVersion = MutableStateFlow<VersionResponse?>(null)
    val latestVersion: StateFlow<VersionResponse?> = _latestVersion

    /**
     * Set to true only here when a newer version is found with showDialog on. This class never
     * resets it, so code in the same module clears it directly.
     */
    internal val _showUpdateDialog = MutableStateFlow(false)
    val showUpdateDialog: StateFlow<Boolean> = _showUpdateDialog

    /**
     * Percent from 0 to 100, reset to 0 by each startDownload.
     */
    private val _downloadProgress = MutableStateFlow(0)
    val downloadProgress: StateFlow<Int> = _downloadProgress

    private val _isDownloading = MutableStateFlow(false)
    val isDownloading: StateFlow<Boolean> = _isDownloading

    private val _hasNewVersion = MutableStateFlow(false)
    val hasNewVersion: StateFlow<Boolean> = _hasNewVersion

    /**
     * Overwritten by each startDownload, and the polling loop reads this field again on every
     * pass.
     */
    private var downloadId: Long = 0

    /**
     * 检查版本更新
     */
    fun checkVersionUpdate(scope: CoroutineScope, showDialog: Boolean = true) {
        // The whole check runs on IO, so the StateFlow values are set from that thread.
        scope.launch(Dispatchers.IO) {
            try {
                // Only the first emission is taken, after which collection of the flow stops.
                val response = repository.checkVersion().flowOn(Dispatchers.IO).first()

                if (response.isSucceeded()) {
                    _latestVersion.value = response.data

                    // 判断是否有新版本
                    val hasNew = response.data?.let { data ->
                        getCurrentVersionCode()?.let { data.version_code > it }
                    } ?: false
                    // True only when data is present, the installed code is readable and the
                    // remote code is strictly greater. For example, remote 12 against installed 11
                    // gives true, while 12 against 12 gives false.
                    _hasNewVersion.value = hasNew

                    // With showDialog false, a silent check still updates hasNewVersion but leaves
                    // the dialog flag untouched.
                    if (hasNew && showDialog) {
                        _showUpdateDialog.value = true
                    }
                } else {
                    scope.launch(Dispatchers.Main) {
                    }
                }
            } catch (e: Exception) {
                // Any exception is only printed, so the previous flow values stay as they were.
                e.printStackTrace()
                scope.launch(Dispatchers.Main) {
                }
            }
        }
    }

    /**
     * 开始下载更新
     */
    fun startDownload(scope: CoroutineScope) {
        val updateInfo = _latestVersion.value ?: return

        // The flags are set before enqueue so observers see the download start immediately.
        _isDownloading.value = true
        _downloadProgress.value = 0

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(updateInfo.apk_url)).apply {
            setTitle("更新 ${updateInfo.version} 版本")
            setDescription("正在下载更新...")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file is saved as follow_<version>.apk, so version 1.2.0 becomes
            // follow_1.2.0.apk.
            setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "follow_${updateInfo.version}.apk"
            )
            setAllowedOverMetered(true)
            setAllowedOverRoaming(true)
        }

        // enqueue returns at once while the system performs the transfer, so progress is only
        // known through the polling below.
        downloadId = downloadManager.enqueue(request)

        // 监听下载进度
        scope.launch(Dispatchers.IO) {
            var downloading = true

            while (downloading) {
                val query = DownloadManager.Query().setFilterById(downloadId)
                val cursor = downloadManager.query(query)

                // No row means the id is no longer known, for example after the download was
                // removed, so the loop stops and the downloading flag clears.
                if (cursor.moveToFirst()) {
                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val status = cursor.getInt(statusIndex)

                    when (status) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            downloading = false
                            _isDownloading.value = false
                            _downloadProgress.value = 100
                            cursor.close()

                            // 获取下载的文件URI
                            val uri = downloadManager.getUriForDownloadedFile(downloadId)

                            // 开始安装
                            uri?.let {
                                // The new-task flag lets the intent start from a non-activity
                                // context. The read grant lets the installer open the content URI
                                // that DownloadManager returned.
                                val installIntent = Intent(Intent.ACTION_VIEW).apply {
                                    setDataAndType(
                                        it,
                                        "application/vnd.android.package-archive"
                                    )
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }

                                // 未允许安装未知来源应用时，先跳转到设置页，允许后再安装
                                if (!context.packageManager.canRequestPackageInstalls()) {
                                    // Opens the unknown-sources setting for this package only.
                                    val permissionIntent = Intent(
                                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                        Uri.parse("package:${context.packageName}")
                                    ).apply {
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    }

                                    context.startActivity(permissionIntent)
                                    Toaster.show("请允许安装未知来源应用")
                                    // 与进度一样每0.5秒检查一次，直到用户在设置页允许
                                    while (!context.packageManager.canRequestPackageInstalls()) delay(500)
                                }
                                // Runs immediately when installs are already allowed, otherwise
                                // only after the wait loop above sees permission granted.
                                context.startActivity(installIntent)
                            }
                        }

                        DownloadManager.STATUS_FAILED -> {
                            downloading = false
                            _isDownloading.value = false

                            scope.launch(Dispatchers.Main) {
                                Toaster.show("下载失败")
                            }
                            cursor.close()
                        }

                        // Pending and paused statuses match no branch, so progress holds while
                        // polling continues.
                        DownloadManager.STATUS_RUNNING -> {
                            val totalBytesIndex =
                                cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                            val bytesDownloadedIndex =
                                cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)

                            val totalBytes = cursor.getLong(totalBytesIndex)
                            val downloadedBytes = cursor.getLong(bytesDownloadedIndex)

                            if (totalBytes > 0) {
                                // Multiplying before dividing keeps precision. For example,
                                // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
                                // 25.
                                val progress = (downloadedBytes * 100 / totalBytes).toInt()
                                _downloadProgress.value = progress
                            } else if (downloadedBytes > 0) {
                                // 无法获取总大小时，模拟进度
                                if (_downloadProgress.value < 95) {
                                    // With the total size unknown, progress rises by 1 per poll
                                    // and stops at 95, which takes about 47 seconds. Only success
                                    // sets it to 100.
                                    _downloadProgress.value += 1
                                }
                            }
                        }
                    }
                } else {
                    downloading = false
                    _isDownloading.value = false
                }

                cursor.close()
                // The 500 ms interval sets both the progress refresh rate and the pace of the
                // simulated progress.
                delay(500) // 每0.5秒更新一次进度
            }
        }
    }

    /**
     * 获取当前版本号，获取失败时返回 null
     */
    private fun getCurrentVersionCode(): Int? {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // longVersionCode carries the major version in its high 32 bits, and toInt keeps
                // only the low 32 bits.
                packageInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // Null makes the check report that there is no new version.
            return null
        }
    }
}
