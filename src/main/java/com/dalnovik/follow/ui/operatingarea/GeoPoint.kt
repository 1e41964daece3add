package com.dalnovik.follow.ui.operatingarea

/** One fence vertex in degrees, as the backend's business area gives it. */
data class GeoPoint(val latitude: Double, val longitude: Double)
