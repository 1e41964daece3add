/*
 * Turns the server's wild-report responses into UI models, and packs a submit result into a route
 * segment and back again. List items and detail data both build a WildReportRecord, with status
 * settled by WildReportStatus.from and textFor. Detail also adds media, handler info and
 * attachment counts. Risk-map responses become markers, led by the user's own point, and a marker
 * detail is merged over the marker it was opened from. encodeForRoute and
 * decodeWildReportSubmitResult share one set of JSON keys, so a key changed in one must change in
 * the other.
 */
package com.dalnovik.follow.ui.wildreport.model

import android.util.Base64
import com.dalnovik.follow.network.model.response.WildReportDetailDataResponse
import com.dalnovik.follow.network.model.response.WildReportDetailEvidenceResponse
import com.dalnovik.follow.network.model.response.WildReportListItemResponse
import com.dalnovik.follow.network.model.response.WildReportMarkerDetailResponse
import com.dalnovik.follow.network.model.response.WildReportRiskMapResponse
import com.dalnovik.follow.network.model.response.WildReportTypeResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The report types in server order, one per value; a blank label is left out. */
fun List<WildReportTypeResponse>.toUniqueReportTypes(): List<WildReportType> =
    filter { it.label.isNotBlank() }.distinctBy { it.value }.map { WildReportType(it.value, it.label.trim()) }

/**
 * A non-positive id becomes a null serverId. statusText prefers the server's text and otherwise
 * maps the code: handleStatus 1 with blank text gives PROCESSING's label.
 */
fun WildReportListItemResponse.toRecord(): WildReportRecord = WildReportRecord(
    serverId = id.takeIf { it > 0 },
    complaintNo = complaintNo,
    title = title.ifBlank { reportTypeText },
    reportType = WildReportType(reportType, reportTypeText),
    status = WildReportStatus.from(handleStatus, handleStatusText),
    statusText = WildReportStatus.textFor(handleStatus.toString(), handleStatusText),
    location = locationName.ifBlank { scenicName },
    submitTime = createdAt,
    description = desc,
)

/**
 * The evidence kind text is preferred; the file type text is used only when it is blank.
 */
private fun WildReportDetailEvidenceResponse.toMedia() =
    WildReportMediaItem(fileUrl, fileName, fileType, evidenceKindText.ifBlank { fileTypeText })

/**
 * Builds the detail's record, media, supplements and handler block from one response, with
 * fallbacks wherever a preferred field is blank.
 */
fun WildReportDetailDataResponse.toDetail(): WildReportDetail {
    val media = evidences.map { it.toMedia() }
    // Handler info exists when either the nested handler object or a non-blank top-level
    // handlerName is present. Each nested field that is blank falls back to its top-level twin.
    val handlerInfo = if (handler != null || handlerName.isNotBlank()) {
        WildReportHandlerInfo(
            handlerName = handler?.name?.ifBlank { null } ?: handlerName,
            handlerPhone = handler?.phone?.ifBlank { null } ?: handlerPhone,
            processingAt = handler?.startedAt.orEmpty(),
            processedAt = handler?.finishedAt?.ifBlank { null } ?: handledAt,
            processOpinion = handler?.remark?.ifBlank { null } ?: handleRemark,
            completionMedia = handleEvidences.map { it.fileUrl },
        )
    } else {
        // With no handler object and a blank name, the detail carries no handler block at all.
        null
    }
    // Location tries address, then location name, then scenic name. Server summary counts win over
    // counting the media; images count file types 1 and 5, the IMAGE and PAYMENT codes of
    // WildReportAttachmentKind.
    val record = WildReportRecord(
        serverId = id.takeIf { it > 0 },
        complaintNo = complaintNo,
        title = title.ifBlank { reportTypeText },
        reportType = WildReportType(reportType, reportTypeText),
        status = WildReportStatus.from(handleStatus, handleStatusText),
        statusText = WildReportStatus.textFor(handleStatus.toString(), handleStatusText),
        location = locationAddress.ifBlank { locationName }.ifBlank { scenicName },
        submitTime = createdAt,
        description = desc,
        phoneNumber = contactPhone,
        imageCount = evidenceSummary?.imageCount ?: media.count { it.fileType == 1 || it.fileType == 5 },
        videoCount = evidenceSummary?.videoCount ?: media.count { it.isVideo },
        handlerInfo = handlerInfo,
    )
    // Coordinates that fail to parse become null. The detail route then shows no map.
    return WildReportDetail(
        record = record,
        evidences = media,
        paymentScreenshots = paymentScreenshots.map { it.toMedia() },
        supplements = supplements.map { content ->
            WildReportSupplementRecord(
                content.id.toString(),
                content.time.ifBlank { content.timeLabel },
                content.desc,
                ArrayList(content.evidences.map { it.toMedia() }),
            )
        },
        handleEvidences = handleEvidences.map { it.toMedia() },
        timeline = timeline.map { WildReportTimelineItem(it.time, it.content) },
        latitude = latitude.toDoubleOrNull(),
        longitude = longitude.toDoubleOrNull(),
        handleRemark = handleRemark,
    )
}

/**
 * Formats a distance: 0 or below gives an empty string, 523.7 gives "523m" because toInt
 * truncates, and 1540 gives "1.5km".
 */
private fun distanceText(meters: Double): String = when {
    meters <= 0.0 -> ""
    meters < 1000 -> "${meters.toInt()}m"
    else -> "%.1fkm".format(meters / 1000)
}

/**
 * The server's points, each with a parseable position, led by "my position" when a location is
 * known; a blank scenic name falls back to [fallbackScenicName].
 */
fun WildReportRiskMapResponse.toUiData(
    latitude: Double?,
    longitude: Double?,
    fallbackScenicName: String,
): WildReportRiskMapUiData {
    // The user's own point is added only when both coordinates are known. Its fixed id "self" and
    // serverId 0 keep it apart from server points.
    val self = if (latitude != null && longitude != null) {
        WildReportMapMarker(
            id = "self", serverId = 0, markerType = "self", title = "我的位置", latitude = latitude,
            longitude = longitude, kind = WildReportMarkerKind.SELF, statusText = "", distanceText = "",
            updatedAt = "", summary = "", detail = "", displayTitle = "我的位置", name = "我的位置",
        )
    } else {
        null
    }
    // A server point whose latitude or longitude does not parse is dropped, not placed at a
    // default position.
    val points = markers.mapNotNull { marker ->
        val lat = marker.latitude.toDoubleOrNull() ?: return@mapNotNull null
        val lng = marker.longitude.toDoubleOrNull() ?: return@mapNotNull null
        // The tag decides the kind, and the marker type is read only when the tag is blank.
        // Unknown values give WILD.
        val kind = WildReportMarkerKind.from(marker.tag.ifBlank { marker.markerType })
        // The id joins type and server id, so a marker type "wild" with id 12 gives "wild-12". The
        // click listener matches on this string. completed is true only for handle status "2".
        WildReportMapMarker(
            id = "${marker.markerType}-${marker.id}",
            serverId = marker.id,
            markerType = marker.markerType,
            title = marker.title,
            latitude = lat,
            longitude = lng,
            kind = kind,
            statusText = WildReportStatus.textFor(marker.handleStatus, marker.handleStatusText),
            distanceText = distanceText(marker.distanceM),
            updatedAt = marker.createdAt,
            summary = marker.reportTypeText,
            detail = marker.activityText.ifBlank { marker.locationName },
            displayTitle = marker.title.ifBlank { marker.name.ifBlank { marker.locationName } },
            name = marker.name,
            storeName = marker.storeName,
            avatar = marker.avatar,
            isOnline = marker.online,
            nearestAbnormalText = marker.greenMarkerTip,
            completed = marker.handleStatus.trim() == WildReportStatus.PROCESSED.code.toString(),
        )
    }
    // The user's point, when present, comes first, followed by server points in server order.
    return WildReportRiskMapUiData(scenicName.ifBlank { fallbackScenicName }, greenMarkerTip, listOfNotNull(self) + points)
}

/** [base] with what the marker's detail adds; blank detail fields keep the base's values. */
fun WildReportMarkerDetailResponse.toMapMarker(base: WildReportMapMarker): WildReportMapMarker = base.copy(
    title = title.ifBlank { base.title },
    statusText = handleStatusText.ifBlank { base.statusText },
    distanceText = distanceText(distanceM).ifBlank { base.distanceText },
    updatedAt = createdAt.ifBlank { base.updatedAt },
    summary = reportTypeText.ifBlank { base.summary },
    detail = desc.ifBlank { activityText.ifBlank { base.detail } },
    reporterName = reporterName,
    reporterPhone = reporterPhone.ifBlank { contactPhone },
    images = evidences.filter { it.isImage }.map { it.fileUrl },
    displayTitle = title.ifBlank { base.displayTitle },
    clueId = clueId.ifBlank { base.clueId },
    nearestAbnormalText = greenMarkerTip.ifBlank { base.nearestAbnormalText },
    name = name.ifBlank { base.name },
    storeName = storeName.ifBlank { base.storeName },
    avatar = avatar.ifBlank { base.avatar },
    isOnline = online,
    reportContents = reportContents.map { WildReportRadarContent(it.time.ifBlank { it.timeLabel }, it.desc) },
    processingStarted = base.processingStarted || handleStatus.trim() == WildReportStatus.PROCESSING.code.toString(),
    completed = handleStatus.trim() == WildReportStatus.PROCESSED.code.toString(),
)

/** One path segment (URL-safe Base64 of JSON) that [decodeWildReportSubmitResult] reads back. */
fun WildReportSubmitResult.encodeForRoute(): String {
    // Every key written here is read back by decodeWildReportSubmitResult. A null serverId is
    // written as 0 and read back as null.
    val json = buildJsonObject {
        put("server_id", record.serverId ?: 0)
        put("complaint_no", record.complaintNo)
        put("title", record.title)
        put("type_value", record.reportType.value)
        put("type_label", record.reportType.label)
        put("status", record.status.code)
        put("status_text", record.statusText)
        put("location", record.location)
        put("submit_time", record.submitTime)
        put("description", record.description)
        put("phone", record.phoneNumber)
        put("image_count", imageCount)
        put("video_count", videoCount)
    }
    // URL-safe Base64 without wrapping or padding contains no '/', '+', '=' or newline, so the
    // value fits in one route path segment. The bytes are UTF-8, Kotlin's default.
    return Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}

/** The result [encodeForRoute] wrote, or null for a payload it did not write. */
fun decodeWildReportSubmitResult(payload: String): WildReportSubmitResult? = runCatching {
    // Bad Base64, bad JSON, a missing key, a non-number or an unknown status code all throw.
    // runCatching turns every one of these into null.
    val json: JsonObject = Json.parseToJsonElement(String(Base64.decode(payload, Base64.URL_SAFE))).jsonObject
    fun text(key: String) = json.getValue(key).jsonPrimitive.content
    fun number(key: String) = json.getValue(key).jsonPrimitive.int
    // first throws when no status has the stored code, so an unknown code also yields null.
    val status = WildReportStatus.entries.first { it.code == number("status") }
    WildReportSubmitResult(
        WildReportRecord(
            serverId = json["server_id"]?.jsonPrimitive?.intOrNull?.takeIf { it > 0 },
            complaintNo = text("complaint_no"),
            title = text("title"),
            reportType = WildReportType(number("type_value"), text("type_label")),
            status = status,
            statusText = text("status_text"),
            location = text("location"),
            submitTime = text("submit_time"),
            description = text("description"),
            phoneNumber = text("phone"),
            imageCount = number("image_count"),
            videoCount = number("video_count"),
        ),
        number("image_count"),
        number("video_count"),
    )
}.getOrNull()
