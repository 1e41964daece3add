package cn.dalnovik.flyotg.usb

/** How [UsbDeviceManager] reaches the open device. */
enum class DeviceAccessMode { MTP, FILESYSTEM, VENDOR }
