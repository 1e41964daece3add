package com.dalnovik.follow.ui.maintab.model

/** What a scanned QR code asks for: nothing, a photographer's order check-in, or a write-off check-in. */
enum class ScanType { None, OrderVerify, CheckIn }
