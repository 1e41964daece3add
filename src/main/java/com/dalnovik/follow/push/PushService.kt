/*
 * Subclasses the JPush SDK's common service with no added behavior.
 */
package com.dalnovik.follow.push

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
