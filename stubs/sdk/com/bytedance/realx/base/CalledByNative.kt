// Stand-in for ByteRTC's CalledByNative marker annotation (com.bytedance.realx, not served).
package com.bytedance.realx.base

annotation class CalledByNative
