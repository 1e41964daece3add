package com.dalnovik.follow.ui.scenicqueue.viewmodel

/**
 * The ticket's phone as shown and as dialled: an 11-digit number shows its first three and last
 * four digits ("138****0001"); any other value shows as given. Both are empty for a blank phone.
 */
fun maskMobile(mobile: String?): Pair<String, String> {
    val dial = mobile.orEmpty().filter { it.isDigit() || it == '+' }
    val digits = dial.filter { it.isDigit() }
    val shown = if (digits.length == 11) "${digits.take(3)}****${digits.takeLast(4)}" else mobile.orEmpty().trim()
    return shown to dial
}

/**
 * The time a ticket row shows: the queue time, else the creation time, as "HH:mm" when it reads
 * "yyyy-MM-dd HH:mm[:ss]", else as given; "—" when neither is there.
 */
fun formatQueueTicketTimeDisplay(queueTime: String?, createdAt: String?): String {
    val time = queueTime?.trim().orEmpty().ifBlank { createdAt?.trim().orEmpty() }
    if (time.isBlank()) return "—"
    val match = Regex("""^\d{4}-\d{2}-\d{2}[ T](\d{2}:\d{2})(:\d{2})?""").find(time)
    return match?.groupValues?.get(1) ?: time
}
