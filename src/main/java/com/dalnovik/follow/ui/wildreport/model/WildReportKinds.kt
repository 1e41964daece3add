package com.dalnovik.follow.ui.wildreport.model

/** What an attachment is; [fileType] is the code the evidence request and the upload task carry. */
enum class WildReportAttachmentKind(val fileType: Int) {
    IMAGE(1),
    VIDEO(2),
    PAYMENT(5),
}

/** Kind of a risk-map point, from the server's marker colour or type. */
enum class WildReportMarkerKind {
    SELF,
    WILD,
    PROCESSING,
    PEER;

    companion object {
        /** " Blue " gives SELF; empty or unknown values give WILD. */
        fun from(value: String): WildReportMarkerKind = when (value.trim().lowercase()) {
            "yellow" -> PROCESSING
            "green" -> PEER
            "self", "self_location", "blue" -> SELF
            else -> WILD
        }
    }
}

/** Handling state of a report; [code] is the server's handle_status. */
enum class WildReportStatus(val code: Int, val label: String) {
    PENDING(0, "待处理"),
    PROCESSING(1, "处理中"),
    PROCESSED(2, "已处理"),
    REJECTED(3, "已驳回");

    companion object {
        /** The code wins over the trimmed label; when neither matches the result is PENDING. */
        fun from(reportResultCode: Int, fallback: String): WildReportStatus =
            entries.firstOrNull { it.code == reportResultCode }
                ?: entries.firstOrNull { it.label == fallback.trim() }
                ?: PENDING

        /** A non-blank fallback wins; codes "0" to "3" give their labels, other text is kept, blank gives PENDING's. */
        fun textFor(codeOrText: String, fallback: String): String {
            fallback.trim().takeIf { it.isNotEmpty() }?.let { return it }
            return when (codeOrText.trim()) {
                "0" -> PENDING.label
                "1" -> PROCESSING.label
                "2" -> PROCESSED.label
                "3" -> REJECTED.label
                else -> codeOrText.trim().ifEmpty { PENDING.label }
            }
        }
    }
}

/** The list's filter tabs; [handleStatus] is sent as the list's filter, null for all. */
enum class WildReportFilter(val label: String, val handleStatus: Int?) {
    ALL("全部", null),
    PENDING("待处理", 0),
    PROCESSING("处理中", 1),
    PROCESSED("已处理", 2),
}

/** A step of the progress shown after submitting. */
enum class WildReportProgressStepState {
    DONE,
    CURRENT,
    WAITING,
}
