package cn.dalnovik.flyotg.vendor

/** The vendor adapter factories, tried in order; the first that supports a device opens it. */
class VendorCameraRegistry(val factories: List<VendorCameraAdapterFactory>)
