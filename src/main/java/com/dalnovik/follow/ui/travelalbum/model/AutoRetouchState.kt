package com.dalnovik.follow.ui.travelalbum.model

import kotlinx.serialization.Serializable

/** Where one photo's automatic retouch stands; stored by name with its [AutoRetouchRecord]. */
@Serializable
enum class AutoRetouchState { NONE, PENDING, SUBMITTING, PROCESSING, COMPLETED, FAILED, UNKNOWN }
