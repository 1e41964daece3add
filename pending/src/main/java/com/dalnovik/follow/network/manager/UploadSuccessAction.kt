/*
 * After a file is uploaded, sends its URL to the server with the task's scenic and folder ids,
 * then removes that task's checkpoint file.
 */
package com.dalnovik.follow.network.manager

import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.cloud.`UploadRepository$start$job$1$1` as UploadResultCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal class UploadSuccessAction(
    private val manager: UploadManager,
    private val task: UploadTaskEntity,
    private val fileUrl: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun CoroutineScope.invoke() {

        // The push runs on the IO dispatcher, and each emission, wrapped by asResult, goes to the
        // collector with the URL, manager and task.
        manager.networkRepository.pushUrlByAliyun(
            scenicid = task.scenicId,
            folderId = task.folderId,
            url = fileUrl
        )
            .flowOn(Dispatchers.IO)
            .asResult()
            .collect(UploadResultCollector(fileUrl, manager, task))
        // Runs only once collect returns, after the push flow has completed.
        manager.aliyunOSSUtil.cleanCheckpointFileForTask(
            manager.context,
            task.id
        )
    }
}
