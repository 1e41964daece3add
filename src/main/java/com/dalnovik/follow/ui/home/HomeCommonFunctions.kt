package com.dalnovik.follow.ui.home

/** The "more" tile always ends the home grid, so it is the one function that can't be made common. */
fun isCustomizableHomeFunction(uri: String): Boolean = uri.isNotBlank() && uri != "more_functions"

/** Saved common uris in their saved order: the old "training" uri becomes "/training", others out, no repeats. */
fun normalizeHomeCommonUris(uris: List<String>): List<String> =
    uris.map { if (it == "training") "/training" else it }.filter(::isCustomizableHomeFunction).distinct()
