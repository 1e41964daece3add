package com.dalnovik.follow.ui.scenicselection.scenicapplication.data

/** Cooperation type of a scenic application; [value] is the request's and the pending record's `coop_type`. */
enum class CooperationType(val value: Int) {
    PHOTOGRAPHER(1),
}
