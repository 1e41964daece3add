package com.dalnovik.follow.ui.scenicqueue.viewmodel

/**
 * Merges one loaded page into a paged list: a refresh replaces the list; a later page is appended,
 * dropping items already shown unless [allowDuplicateSignatures] keeps equal rows (two log entries
 * may carry the same content). [pageSize] is the page size the
 * caller asked the server for.
 */
fun <T> mergeListSmart(
    oldList: List<T>,
    newList: List<T>,
    refresh: Boolean,
    pageSize: Int,
    allowDuplicateSignatures: Boolean = false,
): List<T> {
    val page = newList
    if (refresh) return page
    return oldList + if (allowDuplicateSignatures) page else page.filterNot { it in oldList }
}
