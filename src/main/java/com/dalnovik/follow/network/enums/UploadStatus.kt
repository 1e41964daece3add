package com.dalnovik.follow.network.enums

/** 上传任务状态，按名称存入 upload_tasks.status */
enum class UploadStatus { PENDING, UPLOADING, PAUSED, COMPLETED, FAILED }
