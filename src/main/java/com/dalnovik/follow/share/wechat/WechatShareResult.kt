/*
 * Lists the outcomes a share attempt can report: success with an optional transaction string,
 * fixed cases such as cancellation, denial, missing app id, not installed or unsupported version,
 * and failures carrying a reason or a numeric code with message.
 */
package com.dalnovik.follow.share.wechat

public sealed class WechatShareResult {

  public data class Success(public val transaction: String?) : WechatShareResult()

  public data object Cancelled : WechatShareResult()

  public data object Denied : WechatShareResult()

  public data object MissingAppId : WechatShareResult()

  public data object NotInstalled : WechatShareResult()

  public data object UnsupportedVersion : WechatShareResult()

  public data class InvalidPayload(public val reason: String) : WechatShareResult()

  public data class SendFailed(public val reason: String?) : WechatShareResult()

  public data class Unknown(public val code: Int, public val message: String?) : WechatShareResult()
}
