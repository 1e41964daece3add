package com.dalnovik.follow.ui.deregistration

/** What the last status check of a restricted store identity decided. */
enum class DeregistrationAccessDecision { NOT_CHECKED, CHECKING, COOLING, ALLOWED, UNRESOLVED, OBSOLETE, FAILED }
