/*
 * Models the two kinds of content a share request can carry: a plain webpage link with fixed
 * default title and description, or a mini program card with routing fields, required thumbnail
 * bytes and forwarding flags. Both variants override the generated equals and hashCode so the
 * thumbnail ByteArray is compared and hashed by its content rather than by array identity.
 */
package com.dalnovik.follow.share.wechat

public sealed class WechatSharePayload {

  public data class Webpage(
    public val webpageUrl: String,
    public val title: String = "随心瞰商家版",
    public val description: String = "邀请你加入随心瞰商家版",
    public val thumbData: ByteArray? = null,
  ) : WechatSharePayload() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // The exact-class check rejects null and any other payload type before the cast below.
      if (javaClass != other?.javaClass) return false

      other as Webpage

      if (webpageUrl != other.webpageUrl) return false
      if (title != other.title) return false
      if (description != other.description) return false
      // contentEquals on nullable arrays treats two nulls as equal and null against any array as
      // unequal.
      if (!thumbData.contentEquals(other.thumbData)) return false

      return true
    }

    /**
     * Hashes the same four fields equals compares, so equal payloads share a hash; a null
     * thumbnail contributes 0.
     */
    override fun hashCode(): Int {
      var result = webpageUrl.hashCode()
      result = 31 * result + title.hashCode()
      result = 31 * result + description.hashCode()
      result = 31 * result + thumbData.contentHashCode()
      return result
    }
  }

  /**
   * Unlike Webpage, every field is required and thumbData cannot be null.
   */
  public data class MiniProgram(
    public val webpageUrl: String,
    public val userName: String,
    public val path: String,
    public val title: String,
    public val description: String,
    public val thumbData: ByteArray,
    public val miniProgramType: Int,
    public val withShareTicket: Boolean,
    public val disableForward: Boolean,
  ) : WechatSharePayload() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as MiniProgram

      if (webpageUrl != other.webpageUrl) return false
      if (userName != other.userName) return false
      if (path != other.path) return false
      if (title != other.title) return false
      if (description != other.description) return false
      // The thumbnail is compared byte by byte, so two copies of the same image stay equal.
      if (!thumbData.contentEquals(other.thumbData)) return false
      if (miniProgramType != other.miniProgramType) return false
      if (withShareTicket != other.withShareTicket) return false
      if (disableForward != other.disableForward) return false

      return true
    }

    override fun hashCode(): Int {
      var result = webpageUrl.hashCode()
      result = 31 * result + userName.hashCode()
      result = 31 * result + path.hashCode()
      result = 31 * result + title.hashCode()
      result = 31 * result + description.hashCode()
      result = 31 * result + thumbData.contentHashCode()
      // The Int type code is folded in directly as its own hash value.
      result = 31 * result + miniProgramType
      result = 31 * result + withShareTicket.hashCode()
      result = 31 * result + disableForward.hashCode()
      return result
    }
  }
}
