package com.dalnovik.follow.ui.dronedock.media

/** The demo dock's materials: two items (photo and video) for each of the three shooting records. */
fun demoMediaItems(): List<DroneMediaItem> = listOf(
    Triple("point-sanhuang", "三皇寨", "经典航线"),
    Triple("point-jinque", "金阙云宫", "云宫环绕"),
    Triple("point-shaoshi", "少室山", "山峦全景"),
).flatMapIndexed { index, (pointId, pointName, routeName) ->
    val record = index + 1
    listOf(0, 1).map { offset ->
        val number = record * 2 - 1 + offset
        DroneMediaItem(
            id = "${number}m",
            pointId = pointId,
            pointName = pointName,
            routeName = routeName,
            title = "素材 ${number.toString().padStart(2)}",
            record = record,
            capturedAt = "10:${(10 * record + offset).toString().padStart(2, '0')}",
            image = listOf("mountain", "pagoda", "tourists")[index],
            isVideo = offset == 1,
        )
    }
}
