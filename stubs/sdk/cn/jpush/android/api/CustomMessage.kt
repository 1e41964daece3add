// Stand-in for JPush's custom (in-app) message (cn.jpush.android, not served by any registry):
// the fields a message carries; extra is one JSON object string.
package cn.jpush.android.api

class CustomMessage(val messageId: String?, val title: String?, val message: String?, val extra: String?)
