package com.dalnovik.follow.utils

import java.io.File

/** 源解析结果 */
data class PreparedPath(
    /** 上传用本地路径（原生路径或复制后的路径） */
    val localPath: String,
    val fileName: String,
    val fromContentUri: Boolean,
    /** 为 content URI 复制过来的 staging 文件，须删除 */
    val stageFile: File?
)
