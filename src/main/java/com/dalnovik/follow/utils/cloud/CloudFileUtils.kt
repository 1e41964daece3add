/*
 * Builds a one-line summary for a cloud file entry: its creation date, then either a readable size
 * (types 1 and 2) or a count of child items.
 */
package com.dalnovik.follow.utils.cloud

import com.dalnovik.follow.network.model.entity.CloudFileEntity
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object CloudFileUtils {

    /**
     * 获取文件描述
     */
    fun getFileDesc(file: CloudFileEntity): String {
        // 格式化创建时间
        val fileTime = if (file.createdAt.isEmpty()) {
            ""
        } else {
            // createdAt must match yyyy-MM-dd HH:mm:ss exactly, or parsing throws; only the date
            // part is kept.
            val localDate = LocalDate.parse(
                file.createdAt,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            )
            localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        }

        // 计算文件内容描述
        val content = if (file.type == 1 || file.type == 2) {
            // 文件描述
            if (file.fileSize <= 0) {
                "0 B"
            } else {
                val units = arrayOf("B", "KB", "MB", "GB", "TB")
                var size = file.fileSize.toDouble()
                var unitIndex = 0
                // Divides by 1024 until the value is under 1024 or the unit reaches TB; e.g.
                // 1,572,864 bytes gives 1536 KB, then 1.50 MB.
                while (size >= 1024 && unitIndex < units.lastIndex) {
                    size /= 1024
                    unitIndex++
                }
                String.format("%.2f %s", size, units[unitIndex])
            }
        } else {
            // 文件数量
            "${file.childNum}个项目"
        }

        // An empty createdAt still leaves the leading separator.
        return "$fileTime | $content"

    }


}
