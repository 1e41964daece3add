/*
 * Pairs one person with one lead as a single selection value.
 */
package com.dalnovik.follow.ui.order.model

data class OrderSourceSelection(
    val person: OrderSourcePerson,
    val lead: OrderSourceLead,
)
