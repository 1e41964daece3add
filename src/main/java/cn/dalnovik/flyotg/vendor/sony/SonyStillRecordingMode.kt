package cn.dalnovik.flyotg.vendor.sony

/** The remote session modes a Sony camera is opened in (see SonyAlphaAdapter.openSonyRemoteSession). */
enum class SonyStillRecordingMode { REMOTE_TRANSFER, LEGACY_REMOTE_TRANSFER }
