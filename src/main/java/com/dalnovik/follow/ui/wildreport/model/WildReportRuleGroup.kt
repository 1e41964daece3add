/*
 * Pairs a rule group's title with a mutable ArrayList of item strings, which equality compares by
 * contents.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportRuleGroup(
    val title: String,
    val items: ArrayList<String>
)
